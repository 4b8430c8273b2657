/*
 * Shows a list of country or area entries as rows displaying each entry's name. Through
 * EfficientAdapter, initView builds a holder for a row view and stores it as the view's tag, and
 * bindView reads that tag back to set the text. Item ids are simply positions.
 */
package com.prirator.yohobuy.loginandregister.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.CountryAndAres;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class SortGroupMemberAdapter extends EfficientAdapter<CountryAndAres.CountryAndAreInfo> {
	private List<CountryAndAres.CountryAndAreInfo> list = null;
	private Context mContext;

	public SortGroupMemberAdapter(Context mContext,
			List<CountryAndAres.CountryAndAreInfo> list) {
		super(mContext, list);
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	protected void bindView(View convertView, CountryAndAres.CountryAndAreInfo countryAndAreInfo, int position) {
		// A null entry leaves the row's text untouched.
		if (countryAndAreInfo != null) {
			// Relies on initView having tagged this view with its holder.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvTitle.setText(countryAndAreInfo.getName());
		}
	}

	@Override
	protected int getItemLayout() {
		return R.layout.activity_group_member_item;
	}

	@Override
	protected void initView(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
		convertView.setTag(holder);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow positions rather than entries when the list
		// changes.
		return position;
	}
	static final class ViewHolder {
		TextView tvTitle;
	}
}
