/*
 * Adapts group and child map lists to an expandable list, and supplies the data and state for the
 * pinned header that YohoListView draws over the list. Group maps hold an image source under "g",
 * a name under "gn" and sub-category names under "0", "1", …. getGroupView and configureYOHOHeader
 * build the same " | "-joined sub-category line from those keys. Views are filled here first, and
 * then passed to the superclass to bind the from/to columns.
 */
package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.widget.YohoListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list adapter that also supplies the pinned group header for YohoListView.
 */
public class YOHOListAdapter extends SimpleExpandableListAdapter implements
		YohoListView.YOHOHeaderAdapter {

	/**
	 * Click status per group position, kept only through setGroupClickStatus and
	 * getGroupClickStatus. Unknown positions read as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
	public Context context;
	public List<? extends List<? extends Map<String, ?>>> childData;
	public YohoListView listView;
	public List<? extends Map<String, ?>> groupData;

	public YOHOListAdapter(Context context, YohoListView listView,
			List<? extends Map<String, ?>> groupData,
			int expandedGroupLayout, String[] groupFrom, String gnameFrom[],
			int[] groupTo,

			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, String childsFrom[],
			int[] childTo) {
		super(context, groupData, expandedGroupLayout, groupFrom, groupTo,
				childData, childLayout, childFrom, childTo);
		this.context = context;
		this.listView = listView;
		this.groupData = groupData;
		this.childData = childData;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Empty or null data yields 0 counts without calling the superclass.
		if (childData == null || childData.size() == 0) {
			return 0;
		} else {
			return super.getChildrenCount(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		if (groupData == null || groupData.size() == 0) {
			return 0;
		} else {
			return super.getGroupCount();
		}
	}

	@Override
	public int getYOHOHeaderState(int groupPosition, int childPosition) {
		// Returns 2 when the row is the group's last child and 0 when the row is the header of a
		// collapsed group (childPosition -1). Every other case returns 1, including an expanded
		// group's header and middle children.
		int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureYOHOHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		Map<String, String> groupData = (Map<String, String>) getGroup(groupPosition);
		((TextView) (header.findViewById(R.id.groupName)))
				.setText((CharSequence) groupData
						.get("gn"));
		((AsyncImageView) (header.findViewById(R.id.groupIcon))).setSource(
				groupData
						.get("g"),
				R.drawable.default_loading, false);
		String hotsubName = "";
		// Size minus 2 leaves out the "g" and "gn" keys. A map with g, gn, "0", "1" and "2" gives
		// "a | b | c", with no separator after the last name.
		for (int i = 0, size = groupData.size() - 2; i < size; i++) {
			hotsubName += groupData.get("" + i);
			if (i != size - 1) {
				hotsubName += " | ";
			}
		}
		((TextView) header.findViewById(R.id.hotsub))
				.setText(hotsubName);
	}

	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent){
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group,null);
		}
		AsyncImageView iv = (AsyncImageView) convertView
				.findViewById(R.id.groupIcon);
		TextView CatorgName = (TextView) convertView
				.findViewById(R.id.groupName);
		TextView hotSub = (TextView) convertView.findViewById(R.id.hotsub);
		RelativeLayout reloayout = (RelativeLayout) convertView
				.findViewById(R.id.relative);
		String str = (String) groupData.get(
				groupPosition).get("g");
		String name = (String) groupData.get(
				groupPosition).get("gn");
		String hotsubName = "";
		for (int i = 0, size = groupData.get(groupPosition)
				.size() - 2; i < size; i++) {
			hotsubName += groupData.get(groupPosition).get("" + i);
			if (i != size - 1) {
				hotsubName += " | ";
			}
		}
		hotSub.setText(hotsubName);
		CatorgName.setText(name);
		// An empty image source hides the icon and uses a flat background colour. Otherwise the
		// image is loaded, showing a loading drawable meanwhile.
		if ("".equals(str)) {
			iv.setVisibility(View.GONE);
			reloayout.setBackgroundResource(R.color.all_goods);
		} else {
			iv.setSource(str,
					R.drawable.default_loading, false);
			iv.setVisibility(View.VISIBLE);
			reloayout.setBackgroundResource(R.drawable.selector_sharelist_item);

		}
		if (groupPosition >= groupData.size()) {
			return null;
		}
		// The superclass reuses the filled convertView and binds the groupFrom keys into groupTo
		// views on top of it.
		return super.getGroupView(groupPosition, isExpanded, convertView,
				parent);

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent){
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child,null);
		}
		ImageView CatorgImg = (ImageView) convertView.findViewById(R.id.img);
		// A child whose "cn" value is the string "false" hides its image view, and any other value
		// shows it.
		String name = (String) childData.get(groupPosition).get(
				childPosition).get("cn");
		if ("false".equals(name)) {

			CatorgImg.setVisibility(View.GONE);
		} else {

			CatorgImg.setVisibility(View.VISIBLE);
		}
		return super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);

	}

}
