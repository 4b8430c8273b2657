/*
 * Shows the message center's reply messages in a RecyclerView, with a header row at position 0 and
 * a footer row after the last reply. The header summarises the latest system message and the
 * latest praise message with unread badges; notifyHead supplies that data, and addAll appends
 * pages of replies. Each list index is shifted by one for the header, so reply i sits at position
 * i + 1 and the footer at mListSize + 1. getItemCount, getItemViewType, addAll, onBindViewHolder
 * and showNoMore all rely on mListSize matching the list's size. Tapping an entry marks it read in
 * memory, hides its unread marks and opens the matching screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetail;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContent;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContentPostInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyDetailContentUserInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList.MessageCenterReplyListData;
import com.prirator.app.community.message.ui.MessageCenterPraiseActivity;
import com.prirator.app.community.message.ui.MessageCenterSystemActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterReplyListAdapter extends RecyclerView.Adapter<MessageCenterReplyListAdapter.ViewHolder> {
    private Context mContext;
    private List<MessageCenterReplyDetail> mList;
    /**
     * Row count, reset to mList.size() after each change. The footer's position is this count plus
     * one.
     */
    private int mListSize;
    private boolean mIsShowNoMore;

    /**
     * Header data set by notifyHead. While it is null, the header keeps its layout's default
     * texts, but its taps are still wired.
     */
    private MessageCenterHomeInfo mInfo;

    /**
     * View types: the header is always at position 0 and the footer is always the last position.
     */
    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;
    /**
     * Side padding for a badge, in pixels converted from 2dp; it is applied only to counts above
     * 99.
     */
    private int paddingNumTips;

    /**
     * Starts with an empty list, so only the header and footer show until addAll is called.
     */
    public MessageCenterReplyListAdapter(Context context) {
        super();
        mContext = context;
        mList = new ArrayList<MessageCenterReplyDetail>();
        paddingNumTips = DensityUtils.dip2px(mContext, 2f);
    }

    /**
     * Opens the user's page unless the uid is the current user's. The context is cast to Activity,
     * so the adapter needs an Activity context.
     */
    private void jumpToUserHome(String uid){
        if(!ConfigManager.isSelf(uid)){
            ConfigManager.jumpToUserCenter((Activity)mContext, uid);
        }
    }

    /**
     * Same paging as the praise adapter, shifted by one for the header: the page's rows are
     * notified as inserted after the rows already shown. Exceptions, including a null page list,
     * are swallowed.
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
                    int oldSize = mListSize;
                    mList.addAll(oldList);
                    mListSize = mList.size();
                    // Example: with 3 replies shown and a page of 4 added, oldSize is 3 and 4 rows
                    // are inserted from position 4, after the header and the old rows 1 to 3; the
                    // footer moves from position 4 to 8.
                    notifyItemRangeInserted(oldSize + 1, mListSize - oldSize);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Empties the replies and resets the count, but notifies no change, so the view keeps the old
     * rows until the adapter is told of the change.
     */
    public void clearPostList() {
        if (mList != null) {
            mList.clear();
            mListSize = mList.size();
        }
    }

    @Override
    public int getItemCount() {
        // Header plus replies plus footer: 3 replies give 5 items.
        return mListSize + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, mListSize + 1 is the footer, and every position in between is
        // a reply.
        if(position == 0){
            return HEADER;
        } else if (position == (mListSize + 1)) {
            return NO_MORE;
        } else {
            return NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_message_center, parent, false);
            holder = new ViewHolder(view, HEADER);
        } else if(viewType == NO_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new ViewHolder(view, NO_MORE);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_reply, parent, false);
            holder = new ViewHolder(view, NORMAL);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == HEADER) {
            // Declared outside the null check so the click listeners below can capture them even
            // when no header data has arrived; in that case both stay null.
            MessageCenterHomeInfo.PraiseSystemMessage systemDetail = null;
            MessageCenterHomeInfo.PraiseSystemMessage praiseDatail = null;
            if(mInfo != null && mInfo.getData() != null){
                int systemNoReadCount = mInfo.getData().getSystemNoReadMsgCount();
                systemDetail = mInfo.getData().getSystemMsg();
                if(systemDetail != null){
                    // An empty title stands for no system message. The placeholder text is shown
                    // in the time colour, and the time and both unread marks are hidden.
                    if (TextUtils.isEmpty(systemDetail.getTitle())){
                        holder.vSystemContent.setText(R.string.community_message_center_system_none);
                        holder.vSystemContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                        holder.vSystemTime.setVisibility(View.GONE);
                        holder.vSystemRedpoint.setVisibility(View.GONE);
                        holder.vSystemMsgCountTv.setVisibility(View.GONE);
                    }else {
                        holder.vSystemContent.setText(systemDetail.getTitle());
                    }
                    // Set in both branches; after an empty title the time view is already hidden,
                    // so this text does not show.
                    holder.vSystemTime.setText(DateUtils.formatRelativeTime(systemDetail.getCreateTime()));
                    // Only an isRead of exactly "N" shows the unread marks; null or any other
                    // value hides them.
                    if(TextUtils.equals(systemDetail.getIsRead(), "N")){
                        holder.vSystemMsgCountTv.setText(StringUtils.formatBadge(systemNoReadCount+""));
                        // Counts above 99 get side padding and the black background. For example,
                        // 150 unread uses the black background with 2dp on each side, while 42
                        // uses the round background.
                        if(systemNoReadCount > 99) {
                            holder.vSystemMsgCountTv.setPadding(paddingNumTips, 0, paddingNumTips, 0);
                            holder.vSystemMsgCountTv.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else {
                            holder.vSystemMsgCountTv.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.vSystemRedpoint.setVisibility(View.VISIBLE);
                        holder.vSystemMsgCountTv.setVisibility(View.VISIBLE);
                    }else {
                        holder.vSystemMsgCountTv.setVisibility(View.GONE);
                        holder.vSystemRedpoint.setVisibility(View.GONE);
                    }
                } else {
                    // With no system message object at all, the placeholder is shown in the time
                    // colour and the time is hidden.
                    holder.vSystemContent.setText(R.string.community_message_center_system_none);
                    holder.vSystemContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                    holder.vSystemTime.setVisibility(View.GONE);
                }

                // The praise entry follows the same rules as the system entry, using its own
                // unread count.
                praiseDatail = mInfo.getData().getPraiseMsg();
                if(praiseDatail != null){
                    int praiseNoReadCount = mInfo.getData().getPraiseNoReadMsgCount();
                    if (TextUtils.isEmpty(praiseDatail.getTitle())){
                        holder.vPraiseContent.setText(R.string.community_message_center_praise_none);
                        holder.vPraiseContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                        holder.vPraiseTime.setVisibility(View.GONE);
                    }else {
                        holder.vPraiseContent.setText(praiseDatail.getTitle());
                    }
                    holder.vPraiseTime.setText(DateUtils.formatRelativeTime(praiseDatail.getCreateTime()));
                    if(TextUtils.equals(praiseDatail.getIsRead(), "N")){
                        holder.vPraiseMsgCountTv.setText(StringUtils.formatBadge(praiseNoReadCount+""));
                        if(praiseNoReadCount > 99) {
                            holder.vPraiseMsgCountTv.setPadding(paddingNumTips, 0, paddingNumTips, 0);
                            holder.vPraiseMsgCountTv.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else {
                            holder.vPraiseMsgCountTv.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.vPraiseMsgCountTv.setVisibility(View.VISIBLE);
                        holder.vPraiseRedpoint.setVisibility(View.VISIBLE);
                    }else {
                        holder.vPraiseMsgCountTv.setVisibility(View.GONE);
                        holder.vPraiseRedpoint.setVisibility(View.GONE);
                    }
                }else {
                    holder.vPraiseContent.setText(R.string.community_message_center_praise_none);
                    holder.vPraiseContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                    holder.vPraiseTime.setVisibility(View.GONE);
                }
            }

            // Final copies so the listeners can reach the details; each listener holds the objects
            // from this bind, not later ones passed to notifyHead.
            final MessageCenterHomeInfo.PraiseSystemMessage finalSystemDetail = systemDetail;
            final MessageCenterHomeInfo.PraiseSystemMessage finalPraiseDetail = praiseDatail;
            holder.vSystemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the marks on screen at once, then sets isRead to "Y" on the held
                    // object so that a later rebind from the same data keeps the marks hidden.
                    holder.vSystemRedpoint.setVisibility(View.GONE);
                    holder.vSystemMsgCountTv.setVisibility(View.GONE);
                    Tracker.onEvent(mContext, "YB_COMMUNITY_SYSTEM_NEWS_C");
                    if(finalSystemDetail!= null){
                        finalSystemDetail.setIsRead("Y");
                    }
                    Intent intent = new Intent(mContext, MessageCenterSystemActivity.class);
                    mContext.startActivity(intent);
                }
            });

            holder.vPraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the system tap, but leading to the praise screen; here the
                    // event is sent before the marks are hidden.
                    Tracker.onEvent(mContext, "YB_COMMUNITY_RECEIVED_PRAISE_C");
                    holder.vPraiseRedpoint.setVisibility(View.GONE);
                    holder.vPraiseMsgCountTv.setVisibility(View.GONE);
                    if (finalPraiseDetail!= null){
                        finalPraiseDetail.setIsRead("Y");
                    }
                    Intent intent = new Intent(mContext, MessageCenterPraiseActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder.getItemViewType() == NO_MORE){
            // The footer text shows only after showNoMore(true) and with at least one reply
            // loaded.
            holder.vNoMore.setVisibility(mIsShowNoMore && (mListSize > 0) ? View.VISIBLE : View.GONE);
        } else {
            if (mList != null && mListSize > 0) {
                // Subtracts one for the header, so position 1 reads list index 0.
                final MessageCenterReplyDetail msgDetail = mList.get(position - 1);
                if (msgDetail != null) {
                    MessageCenterReplyDetailContent content = msgDetail.getContent();
                    if(content != null){
                        final MessageCenterReplyDetailContentUserInfo user = content.getUserInfo();
                        if (user != null) {
                            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(user.getHeadIcon()));
                            holder.vName.setText(user.getNickName());
                            holder.vHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both the avatar and the name route through jumpToUserHome,
                                    // which skips the current user.
                                    jumpToUserHome(user.getUid());
                                }
                            });

                            holder.vName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToUserHome(user.getUid());
                                }
                            });
                        } else {
                            // Clears the user's image, name and taps so a recycled holder does not
                            // keep the previous reply's user.
                            holder.vHead.setImageUrlAsCircle(null);
                            holder.vName.setText("");
                            holder.vHead.setOnClickListener(null);
                            holder.vName.setOnClickListener(null);
                        }
                        final MessageCenterReplyDetailContentPostInfo postInfo = content.getPostInfo();
                        if (postInfo != null) {
                            // The forum label shows only when a forum name is present. Tapping it
                            // opens the forum home with forum_id and forum_name extras, keys that
                            // differ from the postId, forumName and forumCode sent to the post
                            // screen.
                            if (!TextUtils.isEmpty(postInfo.getForumName())) {
                                holder.vForumName.setVisibility(View.VISIBLE);
                                holder.vForumName.setText(postInfo.getForumName());
                                holder.vForumName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ForumHomeActivity.class);
                                        intent.putExtra("forum_id",postInfo.getForumCode());
                                        intent.putExtra("forum_name",postInfo.getForumName());
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                holder.vForumName.setVisibility(View.GONE);
                            }
                            // The row tap hides the red point and sets isRead to "Y" on the reply
                            // itself, so the check below keeps the point hidden on rebind; it then
                            // opens the post.
                            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.vRedPoint.setVisibility(View.GONE);
                                    msgDetail.setIsRead("Y");
                                    Intent intent = new Intent(mContext, PostsDetailActivity.class);
                                    intent.putExtra("postId", postInfo.getPostId());
                                    intent.putExtra("forumName", postInfo.getForumName());
                                    intent.putExtra("forumCode", postInfo.getForumCode());
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            holder.vForumName.setOnClickListener(null);
                        }
                        holder.vReply.setText(content.getSubTitle());
                    }

                    holder.vTime.setText(DateUtils.formatRelativeTime(msgDetail.getCreateTime()));
                    // The red point is hidden only when isRead is exactly "Y"; null or any other
                    // value shows it. This is the opposite default of the header's "N" test.
                    if(TextUtils.equals(msgDetail.getIsRead(), "Y")){
                        holder.vRedPoint.setVisibility(View.GONE);
                    }else {
                        holder.vRedPoint.setVisibility(View.VISIBLE);
                    }

                    holder.vContent.setText(msgDetail.getTitle());
                }
            }
        }
    }

    /**
     * Counts replies only, without the header and footer rows.
     */
    public int getListSize(){
        return mListSize;
    }

    /**
     * Replaces the header data and refreshes position 0 only; the reply rows are not rebound.
     */
    public void notifyHead(MessageCenterHomeInfo head){
        this.mInfo = head;
        notifyItemChanged(0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vSystemContent;
        private TextView vSystemTime;
        private ImageView vSystemRedpoint;
        private RelativeLayout vSystemLayout;
        private TextView vPraiseContent;
        private TextView vPraiseTime;
        private ImageView vPraiseRedpoint;
        private RelativeLayout vPraiseLayout;
        private LinearLayout vTotalLayout;
        private AutoLoadImager vHead;
        private ImageView vRedPoint;
        private EmojiconTextView vName;
        private TextView vTime;
        private EmojiconTextView vContent;
        private TextView vForumName;
        private EmojiconTextView vReply;
        private TextView vNoMore;
        private TextView vSystemMsgCountTv,vPraiseMsgCountTv;

        /**
         * Looks up only the views of the given type and leaves the rest null, so binding must
         * branch on the view type before touching a field.
         */
        public ViewHolder(View view, int type) {
            super(view);
            if(type == HEADER) {
                this.vSystemContent = (TextView)view.findViewById(R.id.community_message_center_system_content);
                this.vSystemTime = (TextView)view.findViewById(R.id.community_message_center_system_time);
                this.vSystemRedpoint = (ImageView)view.findViewById(R.id.community_msg_center_system_icon_red_point);
                this.vSystemLayout = (RelativeLayout)view.findViewById(R.id.community_msg_center_system_layout);

                this.vPraiseContent = (TextView)view.findViewById(R.id.community_message_center_praise_content);
                this.vPraiseTime = (TextView)view.findViewById(R.id.community_message_center_praise_time);
                this.vPraiseRedpoint = (ImageView)view.findViewById(R.id.community_msg_center_praise_icon_red_point);
                this.vPraiseLayout = (RelativeLayout)view.findViewById(R.id.community_msg_center_praise_layout);
                this.vSystemMsgCountTv = (TextView) view.findViewById(R.id.community_msg_textCountTip);
                this.vPraiseMsgCountTv = (TextView) view.findViewById(R.id.community_msg_praise_textCountTip);
            } else if(type == NO_MORE) {
                this.vNoMore = (TextView)view.findViewById(R.id.view_list_footer_no_more);
            } else{
                this.vTotalLayout = (LinearLayout) view.findViewById(R.id.community_msg_center_reply_total_layout);
                this.vHead = (AutoLoadImager) view.findViewById(R.id.community_msg_center_reply_head);
                this.vRedPoint = (ImageView) view.findViewById(R.id.community_msg_center_reply_head_red_point);
                this.vName = (EmojiconTextView) view.findViewById(R.id.community_msg_center_reply_name);
                this.vTime = (TextView) view.findViewById(R.id.community_msg_center_reply_time);
                this.vContent = (EmojiconTextView) view.findViewById(R.id.community_msg_center_reply_content);
                this.vReply = (EmojiconTextView) view.findViewById(R.id.community_msg_center_reply_original_content);
                this.vForumName = (TextView) view.findViewById(R.id.community_msg_center_reply_section_name);

            }
        }
    }
    /**
     * Refreshes only the footer row, at mListSize + 1 because of the header.
     */
    public void showNoMore(boolean isShowNoMore){
        mIsShowNoMore = isShowNoMore;
        notifyItemChanged(mListSize + 1);
    }
}
