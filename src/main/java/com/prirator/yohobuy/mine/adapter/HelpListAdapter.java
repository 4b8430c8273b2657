/*
 * Shows each help entry's caption as one text row. The constructor gives the list to the base
 * class with setList and keeps the result of getList in mDetails, which getExView then indexes by
 * position.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.HelpDetail;

import java.util.List;

/**
 * @title 帮助中心目录列表显示
 */
public class HelpListAdapter extends AbstractBaseAdapter<HelpDetail>{

	private List<HelpDetail> mDetails;
	public HelpListAdapter(Context context, List<HelpDetail> details) {
		super(context);
		setList(details);
		// mDetails is assigned only here, so getExView keeps reading the list reference it got at
		// construction.
		mDetails = getList();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_help_list, null);
			holder.vNameTxt = (TextView) convertView.findViewById(R.id.item_help_list_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position comes from the list view and is expected to be below the base-class count of
		// the same list.
		String titles = mDetails.get(position).getCaption();
		holder.vNameTxt.setText(titles);
		return convertView;
	}

	public static class ViewHolder {
		TextView vNameTxt;
	}
}
