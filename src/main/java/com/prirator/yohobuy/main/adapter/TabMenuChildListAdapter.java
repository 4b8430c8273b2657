/*
 * Binds second-level menu entries, showing each entry's Chinese and English names. initView looks
 * up the two text views once per inflated row and stores them as the view tag, which bindView
 * reads back to fill them from the entry.
 */
package com.prirator.yohobuy.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.model.TabMainMenuList;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class TabMenuChildListAdapter extends EfficientAdapter<TabMainMenuList.SecondMenu> {
	private List<TabMainMenuList.SecondMenu> secondMenuList;
	private Context mContext;

	public TabMenuChildListAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected void bindView(View view, TabMainMenuList.SecondMenu data, int position) {
		// The tag is the holder set in initView; a view inflated elsewhere would fail this cast.
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.vTextView.setText(data.getSort_name());
		holder.vTextView_en.setText(data.getSort_name_en());
	}
	
	@Override
	public List<TabMainMenuList.SecondMenu> getDataSource() {
		return super.getDataSource();
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_fragment_second_navigation_bar;
	}

	@Override
	protected void initView(View view) {
		ViewHolder holder = new ViewHolder();
		holder.vTextView_en = (TextView) view.findViewById(R.id.item_second_navigation_bar_textView_en);
		holder.vTextView = (TextView) view
				.findViewById(R.id.item_second_navigation_bar_textView);
		view.setTag(holder);
	}

	@Override
	public void setDataSource(List<TabMainMenuList.SecondMenu> dataSource) {
		// Keeps its own reference to the list before the base class receives it.
		this.secondMenuList = dataSource;
		super.setDataSource(dataSource);
	}
	
	class ViewHolder {
		TextView vTextView_en;
		TextView vTextView;
	}
	
}
