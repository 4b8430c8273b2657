/*
 * Shows a paged list of praise messages in a RecyclerView, with one footer row after the messages.
 * The constructor takes the first page, and addAll appends later pages to the same list. mListSize
 * is kept equal to the list's size, so getItemCount, getItemViewType and showNoMore all agree that
 * the footer sits at position mListSize. Each message row shows its time, its title, the praised
 * post's image and the user who gave the praise. Tapping the row opens the post, and tapping the
 * avatar or name opens that user's page unless it is the current user.
 */
package com.prirator.app.community.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetail;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContent;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContentPostInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContentUserInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyListData;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPraiseListAdapter extends RecyclerView.Adapter<MessageCenterPraiseListAdapter.ViewHolder> {
    private Context mContext;
    private List<MessageCenterReplyDetail> mList;
    /**
     * Cached row count, reset to mList.size() after each change. It is also the footer's position,
     * so a stale value would misplace the footer.
     */
    private int mListSize;
    /**
     * Changed only through showNoMore and false until then, so the footer text starts hidden.
     */
    private boolean mIsShowNoMore;
    /**
     * View types returned by getItemViewType; onCreateViewHolder and the ViewHolder constructor
     * use them to pick a layout and its views.
     */
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;
    private MessageCenterHomeInfo mInfo;

    /**
     * Takes the first page. A null page list leaves mList null and makes size() throw; the catch
     * then leaves mListSize at zero, and addAll creates the list later.
     */
    public MessageCenterPraiseListAdapter(Context context, MessageCenterReplyList result) {
        super();
        mContext = context;
        if (result != null) {
            try {
                MessageCenterReplyListData data = result.getData();
                if (data != null) {
                    mList = data.getList();
                    mListSize = mList.size();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Appends one page to the list. Its rows are notified as inserted after the rows already
     * shown, whatever the page's length. Any exception is swallowed, and the rows are then left
     * unchanged.
     */
    public void addAll(MessageCenterReplyList result, int pagenum) {
        if (result != null) {
            try {
                MessageCenterReplyListData data = result.getData();
                if (data != null) {
                    List<MessageCenterReplyDetail> oldList = data.getList();
                    if (mList == null) {
                        mList = new ArrayList<MessageCenterReplyDetail>();
                    }
                    // Example: with 10 rows shown and a page of 5 added, oldSize is 10, the new
                    // rows take positions 10 to 14, and the footer moves to 15.
                    int oldSize = mListSize;
                    mList.addAll(oldList);
                    mListSize = mList.size();
                    // The new rows go in ahead of the footer, which moves down past them.
                    notifyItemRangeInserted(oldSize, mListSize - oldSize);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Empties the rows and resets the count, but notifies no change, so the view keeps showing the
     * old rows until the adapter is told of the change.
     */
    public void clearPostList() {
        if (mList != null) {
            mList.clear();
            mListSize = mList.size();
        }
    }

    @Override
    public int getItemCount() {
        // One row per message plus the footer: 10 messages give 11 items, with the footer at
        // position 10.
        return mListSize + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no header, so every position below mListSize is a message and equals its list
        // index.
        if (position == mListSize) {
            return NO_MORE;
        } else {
            return NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == NO_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new ViewHolder(view, NO_MORE);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_praise, parent, false);
            holder = new ViewHolder(view, NORMAL);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == NORMAL) {
            if (mList != null && mListSize > 0) {
                // The position is used directly as the list index because message rows start at
                // position 0.
                MessageCenterReplyDetail detail = mList.get(position);
                if (detail != null) {
                    holder.vTime.setText(DateUtils.formatRelativeTime(detail.getCreateTime()));
                    holder.vContent.setText(detail.getTitle());
                    MessageCenterReplyDetailContent contentDetail = detail.getContent();
                    if (contentDetail != null) {
                        final MessageCenterReplyDetailContentPostInfo postInfo = contentDetail.getPostInfo();
                        if (postInfo != null) {
                            // The listener captures this row's postInfo, so the post it opens is
                            // the one from the holder's latest bind.
                            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, PostsDetailActivity.class);
                                    intent.putExtra("postId", postInfo.getPostId());
                                    intent.putExtra("forumName", postInfo.getForumName());
                                    intent.putExtra("forumCode", postInfo.getForumCode());
                                    mContext.startActivity(intent);
                                }
                            });
                            // Empty post content gets the default figure directly. Otherwise the
                            // content is turned into an image URL, with the same figure set as the
                            // fallback if loading fails.
                            if (!TextUtils.isEmpty(postInfo.getContent())) {
                                holder.vPostImg.setPlaceholderFailImage(R.drawable.community_msg_center_posts_def_figure);
                                holder.vPostImg.setImageUrl(ImageUrlUtil.getImageUrl(postInfo.getContent()));
                            } else {
                                holder.vPostImg.setImageResUrl(R.drawable.community_msg_center_posts_def_figure);
                            }
                        }
                        final MessageCenterReplyDetailContentUserInfo userInfo = contentDetail.getUserInfo();
                        if (userInfo != null) {
                            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfo.getHeadIcon()));
                            holder.vName.setText(userInfo.getNickName());
                            holder.vHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on one's own avatar does nothing. The context is cast
                                    // to Activity here, so these taps need the adapter to be built
                                    // with an Activity context.
                                    if (!ConfigManager.isSelf(userInfo.getUid())) {
                                        ConfigManager.jumpToUserCenter((Activity)mContext, userInfo.getUid());
                                    }
                                }
                            });

                            holder.vName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ConfigManager.isSelf(userInfo.getUid())) {
                                        ConfigManager.jumpToUserCenter((Activity)mContext, userInfo.getUid());
                                    }
                                }
                            });
                        } else {
                            // Clears the user's taps, image and name so that a recycled holder
                            // does not keep the previous row's user.
                            holder.vHead.setOnClickListener(null);
                            holder.vName.setOnClickListener(null);
                            holder.vHead.setImageUrlAsCircle(null);
                            holder.vName.setText("");
                        }
                    }
                }
            }
        } else if (holder.getItemViewType() == NO_MORE) {
            // The footer text shows only when showNoMore(true) was called and at least one message
            // is loaded; an empty list hides it.
            holder.vNoMore.setVisibility(mIsShowNoMore && (mListSize > 0) ? View.VISIBLE : View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vNoMore;
        private RelativeLayout vTotalLayout;
        private AutoLoadImager vHead;
        private EmojiconTextView vName;
        private TextView vTime;
        private EmojiconTextView vContent;
        private AutoLoadImager vPostImg;

        /**
         * Looks up only the views of the given type and leaves the others null, so binding must
         * check the view type first, as onBindViewHolder does.
         */
        public ViewHolder(View view, int type) {
            super(view);
            if (type == NO_MORE) {
                this.vNoMore = (TextView)view.findViewById(R.id.view_list_footer_no_more);
            } else {
                this.vTotalLayout = (RelativeLayout) view.findViewById(R.id.community_msg_center_praise_total_layout);
                this.vHead = (AutoLoadImager) view.findViewById(R.id.community_msg_center_praise_head);
                this.vName = (EmojiconTextView) view.findViewById(R.id.community_msg_center_praise_name);
                this.vTime = (TextView) view.findViewById(R.id.community_msg_center_praise_time);
                this.vContent = (EmojiconTextView) view.findViewById(R.id.community_msg_center_praise_content);
                this.vPostImg = (AutoLoadImager) view.findViewById(R.id.community_msg_center_praise_postimg);

            }
        }
    }
    /**
     * Refreshes only the footer row, which sits at position mListSize.
     */
    public void showNoMore(boolean isShowNoMore){
        mIsShowNoMore = isShowNoMore;
        notifyItemChanged(mListSize);
    }
}
