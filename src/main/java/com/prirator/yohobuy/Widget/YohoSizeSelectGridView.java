/*
 * Shows the sizes of one colour as a four-column grid of text cells, each entry pairing a size id
 * with its Size. setSource copies the entries and then selects an index, and taps go through the
 * same select path. Each accepted selection redraws the grid and passes the whole entry to the
 * listener. Unselected sizes whose stock count is not a positive number are drawn grey, but they
 * can still be tapped and selected.
 */
package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.yohobuy.Model.Size;
import com.prirator.yohobuy.widget.YohoGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Size picker of the old buy screen: one cell per size of the chosen colour (size id to Size),
 * sizes without stock greyed. Selecting a size, by a tap or by setSource, is reported to
 * SizeOnItemClickListener.
 */
public class YohoSizeSelectGridView extends YohoGridView {

	private final List<Map.Entry<Long, Size>> mSizeList = new ArrayList<Map.Entry<Long, Size>>();
	/**
	 * -1 means nothing is highlighted; setSource resets it before each new list.
	 */
	private int mSelectIndex = -1;
	private SizeOnItemClickListener mListener;
	private final SizeAdapter mAdapter = new SizeAdapter();

	public YohoSizeSelectGridView(Context context) {
		super(context);
		init();
	}

	public YohoSizeSelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setNumColumns(4);
		setAdapter(mAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
	}

	/** Shows the sizes and selects the one at index (nothing when index is out of range). */
	public void setSource(List<Map.Entry<Long, Size>> sizeList, int index) {
		mSizeList.clear();
		if (sizeList != null) {
			mSizeList.addAll(sizeList);
		}
		// Cleared first so that an out-of-range index leaves no highlight carried over from the
		// previous sizes.
		mSelectIndex = -1;
		mAdapter.notifyDataSetChanged();
		select(index);
	}

	public void setItemSelectListener(SizeOnItemClickListener listener) {
		mListener = listener;
	}

	private void select(int index) {
		// Rejects -1 and indexes past the end, so neither the highlight nor the listener is
		// touched for them.
		if (index < 0 || index >= mSizeList.size()) {
			return;
		}
		mSelectIndex = index;
		mAdapter.notifyDataSetChanged();
		if (mListener != null) {
			mListener.itemSelected(mSizeList.get(index));
		}
	}

	/**
	 * mStorageNum is text: "3" counts as in stock. "0", a negative number, a null Size, or text
	 * that does not parse as an int all count as out of stock.
	 */
	private static boolean inStock(Size size) {
		try {
			return size != null && Integer.parseInt(size.mStorageNum) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public interface SizeOnItemClickListener {
		void itemSelected(Map.Entry<Long, Size> itemInfo);
	}

	private class SizeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSizeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSizeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id passed to onItemClick is this map key, the size id, not the position.
			return mSizeList.get(position).getKey();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(8, 16, 8, 16);
			Size size = mSizeList.get(position).getValue();
			cell.setText(size == null ? "" : size.mSizeName);
			boolean selected = position == mSelectIndex;
			// The selected style overrides the stock grey, so a selected out-of-stock size looks
			// like any other selected size.
			if (selected) {
				cell.setTextColor(Color.WHITE);
				cell.setBackgroundColor(Color.BLACK);
			} else {
				cell.setTextColor(inStock(size) ? Color.BLACK : Color.LTGRAY);
				cell.setBackgroundColor(Color.WHITE);
			}
			return cell;
		}
	}
}
