/*
 * Shows each filter choice as a row with its name and a selection mark. initView builds a
 * HolderView per new row and stores it as the view's tag, which bindView reads back, so initView
 * must run on a row before it is bound. The title given to the constructor decides whether items
 * are read as Sort or Screen. The selected name, sort id and optional CurrentItem callback decide
 * which rows are marked.
 */
package com.prirator.yohobuy.sort.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.Screen;
import com.prirator.yohobuy.publicmodel.Sort;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class SelectConditionAdatpter<T> extends EfficientAdapter<T> {
	
	/**
	 * Told the icon view and position of each row that bindView marks as selected.
	 */
	public interface CurrentItem {
		void currentItem(View v,int i);
	}
	
	private String mSelectedName;
	private String mTitle;
    private Context mContext;
    private CurrentItem mCurrentItem;
    private String SelectedMsort;
	
	/**
	 * Leaves the title and selected name null, so bindView reads items as Screen and marks no row.
	 */
	public SelectConditionAdatpter(Context context,List<T> list) {
		super(context, list);
		mContext = context;
	}
	
	public SelectConditionAdatpter(Context context,List<T> list, String slectedName,String title) {
		super(context, list);
		mSelectedName = slectedName;
		mTitle = title;
		mContext = context;
	}
	
	public SelectConditionAdatpter(Context context,List<T> list, String slectedName,String title,String selectedMsort) {
		super(context, list);
		SelectedMsort = selectedMsort;
		mSelectedName = slectedName;
		mTitle = title;
		mContext = context;
	}

	
	public SelectConditionAdatpter(Context context, List<T> list,
			String slectedName, String title, String selectedMsort,
			CurrentItem c) {
		super(context, list);
		SelectedMsort = selectedMsort;
		mSelectedName = slectedName;
		mTitle = title;
		mContext = context;
		mCurrentItem = c;
		
	}

	@Override
	protected void bindView(View view, T item, int position) {
		HolderView hv = (HolderView) view.getTag();
		// Only a title equal to the choose_category string makes items be cast to Sort; any other
		// title casts them to Screen, so the list's element type must match the title given.
		if (mContext.getResources().getString(R.string.choose_category).equals(mTitle)) {
		Sort sort = (Sort) item;
		hv.itemName.setText(sort.getSort_name());
			// A row is marked when the selection is "ALL" in any case and this is row 0, when the
			// name matches, or when the id equals SelectedMsort.
			if (("ALL".equalsIgnoreCase(mSelectedName) && position == 0)
					|| mSelectedName.equals(sort.getSort_name())
					|| (SelectedMsort != null && SelectedMsort.equals(sort.getId()))) {

				hv.mSelectStatus.setVisibility(View.VISIBLE);
				// Fires on every bind of a marked row, including rebinds of the same position.
				if (mCurrentItem != null) {
					mCurrentItem.currentItem(hv.selectIconImg,position);
				}
			}else {
				hv.mSelectStatus.setVisibility(View.GONE);
			}
		}else {
		Screen screen = (Screen) item;
			hv.itemName.setText(screen.getName());
			if (mSelectedName!=null && ((mSelectedName.equalsIgnoreCase("ALL") && position == 0)
					|| mSelectedName.equals(screen.getName()))) {
				hv.mSelectStatus.setVisibility(View.VISIBLE);
			}else {
				hv.mSelectStatus.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_select_condition;
	}

	@Override
	protected void initView(View view) {
		HolderView hv = new HolderView();
		hv.mSelectStatus = (ImageView) view.findViewById(R.id.selectcondition_select_highlighted);
		hv.itemName = (TextView) view.findViewById(R.id.selectcondition_text);
		hv.selectIconImg=(ImageView)view.findViewById(R.id.select_icon_img);
		view.setTag(hv);
	}

	class HolderView {
		private ImageView mSelectStatus;
		private TextView itemName;
		private ImageView selectIconImg;
	}

}
