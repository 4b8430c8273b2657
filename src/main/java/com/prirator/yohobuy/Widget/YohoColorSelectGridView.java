/*
 * Shows a product's colours as a four-column grid of text cells and keeps one of them highlighted.
 * setSource copies the list and then selects an index, and a tap on a cell goes through the same
 * select path. Every accepted selection redraws the grid and reports the chosen Goods to the
 * listener. mSelectIndex is the only selection state, and the adapter reads it on each redraw to
 * invert the colours of the selected cell.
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

import com.prirator.yohobuy.Model.Goods;
import com.prirator.yohobuy.widget.YohoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour picker of the old buy screen: one cell per colour (Goods) of the product, one of them
 * selected. Selecting a colour, by a tap or by setSource, is reported to ColorItemClickListener.
 */
public class YohoColorSelectGridView extends YohoGridView {

	private final List<Goods> mGoodsList = new ArrayList<Goods>();
	/**
	 * -1 means no cell is highlighted; only select stores a real index.
	 */
	private int mSelectIndex = -1;
	private ColorItemClickListener mListener;
	private final ColorAdapter mAdapter = new ColorAdapter();

	public YohoColorSelectGridView(Context context) {
		super(context);
		init();
	}

	public YohoColorSelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setNumColumns(4);
		setAdapter(mAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps reuse select, so tapping the cell that is already selected reports it to
				// the listener again.
				select(position);
			}
		});
	}

	/** Shows the colours and selects the one at index (nothing when index is out of range). */
	public void setSource(List<Goods> goodsList, int index) {
		mGoodsList.clear();
		if (goodsList != null) {
			mGoodsList.addAll(goodsList);
		}
		// Cleared before select so that an out-of-range index leaves no highlight from the old
		// list. The listener must already be set for this first selection to be reported.
		mSelectIndex = -1;
		mAdapter.notifyDataSetChanged();
		select(index);
	}

	public void setItemSelectListener(ColorItemClickListener listener) {
		mListener = listener;
	}

	private void select(int index) {
		// Ignores -1 and indexes past the end: index 4 on a three-colour list changes nothing and
		// calls no listener.
		if (index < 0 || index >= mGoodsList.size()) {
			return;
		}
		mSelectIndex = index;
		mAdapter.notifyDataSetChanged();
		if (mListener != null) {
			mListener.itemSelected(mGoodsList.get(index));
		}
	}

	public interface ColorItemClickListener {
		void itemSelected(Goods goodsInfo);
	}

	private class ColorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGoodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused only if it is a TextView. Every property is set again
			// below because a recycled cell may still show another colour or the selected style.
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(8, 16, 8, 16);
			Goods goods = mGoodsList.get(position);
			cell.setText(goods == null ? "" : goods.getmColorName());
			boolean selected = position == mSelectIndex;
			cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
			cell.setBackgroundColor(selected ? Color.BLACK : Color.WHITE);
			return cell;
		}
	}
}
