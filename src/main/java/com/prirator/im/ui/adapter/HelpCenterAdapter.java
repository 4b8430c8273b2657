/*
 * Shows a help-center list in which each row is a category with an icon, a main title and a
 * subtitle, and beneath it a nested non-scrolling list of its sub questions. The outer adapter
 * keeps a single expanded position. Tapping a row toggles that position and calls
 * notifyDataSetChanged, so every visible row rebinds and shows or hides its nested list and
 * divider. Each bind builds a new HelpCenterSubInfoAdapter for that row's sub data. That adapter
 * draws each question with a divider and swaps in a separate last-line divider for the final item.
 */
package com.prirator.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.im.R;
import com.prirator.im.serviceapi.model.HelpCenterInfo;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends AbstractBaseAdapter<HelpCenterInfo> {
	private List<HelpCenterInfo> mHelpCenterInfoList = new ArrayList<>();
	/**
	 * Shared across binds and overwritten with the sub list of the row currently being bound; it
	 * is read only to decide whether that row is enabled.
	 */
	private List<HelpCenterInfo.SubData> mHelpCenterSubInfoList = new ArrayList<>();
	/**
	 * -1 means no row is expanded; otherwise it holds the one expanded position, so at most one
	 * row is open at a time.
	 */
	private int mCurrentListPosition = -1;


	public HelpCenterAdapter(Context ctx, List<HelpCenterInfo> list) {
		super(ctx);
		// The constructor argument replaces the field's empty initial list and may be null;
		// getCount then reports zero rows, so getExView is never reached.
		mHelpCenterInfoList = list;
	}

	@Override
	public int getCount() {
		return this.mHelpCenterInfoList != null && this.mHelpCenterInfoList.size() > 0 ? this.mHelpCenterInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mHelpCenterInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View getExView(final int position, View view, ViewGroup group) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_sub_category_view, null);
			viewHolder.centerHelpView = (RelativeLayout) view.findViewById(R.id.center_help_view);
			viewHolder.categoryLeftIcon = (SimpleImageView) view.findViewById(R.id.category_left_icon);
			viewHolder.mainTitle = (TextView) view.findViewById(R.id.main_title);
			viewHolder.subTitle = (TextView) view.findViewById(R.id.sub_title);
			viewHolder.subItemDetailList = (NoScrollListview) view.findViewById(R.id.sub_item_detail_list);
			viewHolder.bottomSplitLine = view.findViewById(R.id.mine_widget_view_split_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.categoryLeftIcon.requestResDrawable(R.drawable.tt_e0);
		viewHolder.mainTitle.setText(mHelpCenterInfoList.get(position).getMainTitle());
		viewHolder.subTitle.setText(mHelpCenterInfoList.get(position).getSubTitle());
		if(mHelpCenterInfoList != null && mHelpCenterInfoList.get(position) != null) {
			mHelpCenterSubInfoList = mHelpCenterInfoList.get(position).getSubDataList();
		}
		//如果没有数据，那么就不可点击
		if(mHelpCenterSubInfoList != null && mHelpCenterSubInfoList.size() > 0) {
			viewHolder.centerHelpView.setEnabled(true);
		} else {
			viewHolder.centerHelpView.setEnabled(false);
		}
		// A fresh sub-adapter on every bind means a recycled row view never keeps another
		// category's questions.
		final HelpCenterSubInfoAdapter mHelpCenterAdapter = new HelpCenterSubInfoAdapter(mContext);
		mHelpCenterAdapter.setList(mHelpCenterInfoList.get(position).getSubDataList());
        viewHolder.subItemDetailList.setAdapter(mHelpCenterAdapter);

		if(mCurrentListPosition == position) {
            viewHolder.subItemDetailList.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subItemDetailList.setVisibility(View.GONE);
        }

		// The divider is hidden on the last row and on the expanded row, whose open list sits
		// below it. For example, with 5 rows and row 2 expanded, rows 2 and 4 have no divider.
		if((this.mHelpCenterInfoList != null
				&& position == this.mHelpCenterInfoList.size() - 1) || mCurrentListPosition == position) {
            viewHolder.bottomSplitLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomSplitLine.setVisibility(View.VISIBLE);
        }

		// The listener is set again on each bind so it captures this bind's position even when the
		// view is recycled. With nothing open, a tap on row 3 sets it to 3, and a second tap
		// resets it to -1. A tap on row 1 while row 3 is open moves the expansion to row 1.
		viewHolder.centerHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mCurrentListPosition == position) {
                    mCurrentListPosition = -1;
                } else {
                    mCurrentListPosition = position;
                }
                HelpCenterAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}

	class ViewHolder {
		SimpleImageView categoryLeftIcon;
		TextView mainTitle;
		TextView subTitle;
		NoScrollListview subItemDetailList;
		RelativeLayout centerHelpView;
		View bottomSplitLine;
	}

	public static class HelpCenterSubInfoAdapter extends AbstractBaseAdapter<HelpCenterInfo.SubData> {
		/**
		 * Only showWhiteBg sets this, and nothing clears it, so once on it stays on. While off,
		 * rows keep their layout's background.
		 */
		private boolean mShowWhiteBg = false;

		public HelpCenterSubInfoAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		protected View getExView(final int position, View view, ViewGroup group) {
			ViewHolder holder = null;
			if (null == view) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_normal_question_view, null);
				holder.normalQuestionView = (RelativeLayout) view.findViewById(R.id.normal_question_item_view);
				holder.context = (TextView) view.findViewById(R.id.normal_question_context);
				holder.bottomSplitLine = view.findViewById(R.id.mine_widget_view_split_line);
				holder.lastSplitLine = view.findViewById(R.id.last_split_line);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if(mShowWhiteBg) {
				holder.normalQuestionView.setBackgroundResource(R.color.default_bk);
			}

			holder.context.setText(mList.get(position).getSubContext());
			// For 3 questions, position 2 hides the normal divider and shows the last-line
			// divider; positions 0 and 1 do the reverse.
			if (position == this.mList.size() - 1) {
				holder.bottomSplitLine.setVisibility(View.GONE);
				holder.lastSplitLine.setVisibility(View.VISIBLE);
			} else {
				holder.bottomSplitLine.setVisibility(View.VISIBLE);
				holder.lastSplitLine.setVisibility(View.GONE);
			}

			holder.normalQuestionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toast shows the zero-based position within this category's questions.
					Toast.makeText(mContext, "item" + position + " is clicked", Toast.LENGTH_SHORT).show();

				}
			});
			return view;
		}

		class ViewHolder {
			RelativeLayout normalQuestionView;
			TextView context;
			View bottomSplitLine;
			View lastSplitLine;
		}

		/**
		 * Takes effect only on rows bound after the call, so call it before the list is drawn or
		 * refresh the list afterward.
		 */
		public void showWhiteBg() {
			mShowWhiteBg = true;
		}

	}

}
