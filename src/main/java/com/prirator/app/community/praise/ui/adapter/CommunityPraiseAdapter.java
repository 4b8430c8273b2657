/*
 * RecyclerView adapter for a list of likers, plus one trailing footer row that can show a "no
 * more" label. Items come from a CommunityPraiseModel at construction and are appended page by
 * page through addAll. mListSize tracks the item count and marks the footer position. Tapping a
 * liker's name or avatar opens that user's user center.
 */
package com.prirator.app.community.praise.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.praise.ui.model.CommunityPraiseModel;
import com.prirator.app.community.praise.ui.model.CommunityPraiseModel.CommunityPraiseDetial;
import com.prirator.app.community.praise.ui.model.CommunityPraiseModel.CommunityPraiseListData;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class CommunityPraiseAdapter extends RecyclerView.Adapter<CommunityPraiseAdapter.ViewHolder> {

	/**
	 * View-type codes; NO_MORE marks the single footer row at position mListSize.
	 */
	private static final int NORMAL = 3;
	private static final int NO_MORE = 2;

	private Context mContext;
	private List<CommunityPraiseDetial> mList;
	/**
	 * Kept equal to mList's size by the constructor, addAll and clearPraiseList, and read by
	 * getItemViewType to find the footer.
	 */
	private int mListSize;
	private boolean mIsShowNoMore;

	/**
	 * If the model, its data or its list is null, mList stays null and mListSize stays 0, so only
	 * the footer row appears; exceptions such as one from a null model are swallowed.
	 */
	public CommunityPraiseAdapter(Context context,CommunityPraiseModel communityPraiseModel) {
		mContext = context;
		try {
			CommunityPraiseListData data = communityPraiseModel.getData();
			if (data != null) {
				List<CommunityPraiseDetial> list = data.getList();
				if (list != null) {
					mList = list;
					mListSize = mList.size();
				}
			}
		} catch (Exception e) {

		}

	}
	/**
	 * Listeners are replaced on every bind, so a recycled row always opens the uid of the item it
	 * now shows.
	 */
	private void  praiseClick(TextView textViewName,AutoLoadImager autoLoadImager,String uid){
		textViewName.setOnClickListener(new PraiseCliclListener(uid));
		autoLoadImager.setOnClickListener(new PraiseCliclListener(uid));
	}
	class PraiseCliclListener implements  View.OnClickListener{
		private String uid;
		PraiseCliclListener(String uid) {
			this.uid = uid;
		}
		@Override
		public void onClick(View view) {
			// The adapter's context must be a CommunityPraiseAtivity, or this cast throws on
			// click.
			ConfigManager.jumpToUserCenter((CommunityPraiseAtivity)mContext,uid);
		}
	}

	public void addAll(CommunityPraiseModel communityPraiseModel) {
		try {
			CommunityPraiseListData data = communityPraiseModel.getData();
			if (data != null) {
				List<CommunityPraiseDetial> list = data.getList();
				if (list != null) {
					int oldSize = mListSize;
					// Needs mList from the constructor; with a null mList this throws and the
					// catch leaves the adapter unchanged.
					mList.addAll(list);
					mListSize = mList.size();
					// The new rows are inserted after the rows already shown, ahead of the footer;
					// for example, 10 old plus 10 new items inserts rows 10 to 19.
					notifyItemRangeInserted(oldSize, mListSize - oldSize);
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Observers are not notified here, so the shown rows change only when the caller triggers a
	 * refresh.
	 */
	public void clearPraiseList(){
		if (mList != null) {
			mList.clear();
			mListSize = mList.size();
		}
	}

	@Override
	public int getItemCount() {
		// one extra row for the "no more" footer
		return (mList == null ? 0 : mList.size()) + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 5 items, positions 0 to 4 are normal rows and position 5 is the footer; with no
		// items, position 0 is the footer.
		return position == mListSize ? NO_MORE : NORMAL;
	}

	public int getListSize() {
		return mListSize;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder.getItemViewType() == NO_MORE) {
			// The label shows only after showNoMore(true) and only when at least one item exists.
			holder.vNoMore.setVisibility(mIsShowNoMore && mListSize > 0 ? View.VISIBLE : View.GONE);
		}else if (holder.getItemViewType() == NORMAL && mList != null && mList.size() >0 && mList.get(position) != null) {
			holder.textViewName.setText(mList.get(position).getNickName());
			// The avatar is requested resized to 80 by 80 and drawn as a circle.
			holder.imageViewIcon.setImageUrlAsCircle(ImageUrlUtil.getResizedImageUrl(mList.get(position).getHeadIcon(), 80, 80));
			praiseClick(holder.textViewName,holder.imageViewIcon,mList.get(position).getUid());
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder = null;
		if (viewType == NORMAL) {
			View viewNormal = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_praise, parent, false);
			viewHolder = new ViewHolder(viewNormal,NORMAL);
		} else if (viewType == NO_MORE) {
			View viewNoMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
			viewHolder = new ViewHolder(viewNoMore,NO_MORE);
		}
		return viewHolder;
	}

	public void showNoMore(boolean show) {
		mIsShowNoMore = show;
		// Rebinds just the footer, whose position equals the current list size.
		notifyItemChanged(mListSize);
	}

	/**
	 * Holds either the footer text or the name and avatar views, chosen by type; the fields for
	 * the other type stay null.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private AutoLoadImager imageViewIcon;
		private TextView textViewName;
		private TextView vNoMore;

		public ViewHolder(View itemView,int type) {
			super(itemView);
			if (type == NO_MORE) {
				vNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
			}else if (type == NORMAL) {
				textViewName = (TextView) itemView.findViewById(R.id.community_praise_right_name);
				imageViewIcon =(AutoLoadImager) itemView.findViewById(R.id.community_praise_left_icon);
			}
		}
	}
}
