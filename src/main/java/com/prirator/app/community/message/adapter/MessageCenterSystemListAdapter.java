/*
 * Shows system-message rows in a RecyclerView, followed by one footer row that can say there is no
 * more to load. The constructor and addAll copy rows from
 * MessageCenterReplyList.getData().getList() into mList. mListSize mirrors mList.size(), so
 * getItemCount, getItemViewType and showNoMore agree that the footer sits at position mListSize.
 * Each row binds a title, a relative time and a sub-title. When post info is present, a row also
 * gets a forum link and a tap target that open ForumHomeActivity or PostsDetailActivity.
 */
package com.prirator.app.community.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterSystemListAdapter  extends RecyclerView.Adapter<MessageCenterSystemListAdapter.ViewHolder> {

    /**
     * View-type codes: NORMAL for a message row, NO_MORE for the single footer row after the rows.
     */
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;

    private Context mContext;
    private MessageCenterHomeInfo mInfo;
    /**
     * Rows being shown. This may stay null until addAll creates it, so the binder checks for null
     * before indexing.
     */
    private List<MessageCenterReplyList.MessageCenterReplyDetail> mList;
    /**
     * Cached row count, set right after each change to mList. The item count and the footer
     * position come from it, so it must not fall out of step with mList.
     */
    private int mListSize=0;
    /**
     * Whether the footer may show its text. It is read only when the footer binds, so set it
     * through showNoMore, which also re-binds the footer.
     */
    private boolean mIsShowNoMore;

    public MessageCenterSystemListAdapter(Context context, MessageCenterReplyList messageCenterReplyList) {
        mContext = context;
        // A null at any step of the chain leaves mList null and mListSize 0, which still gives one
        // item, the footer. The catch swallows any error, so construction always completes.
        try {
            if (messageCenterReplyList != null) {
                MessageCenterReplyList.MessageCenterReplyListData data = messageCenterReplyList.getData();
                   if (data != null) {
                        mList = data.getList();
                       if(mList != null){
                           mListSize = mList.size();
                       }
                   }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Appends one page to the list, creating mList if it was null. The page's rows are notified as
     * inserted after the rows already shown, whatever the page's length. A null data.getList()
     * makes addAll throw, and the catch drops that page silently.
     */
    public void addAll(MessageCenterReplyList messageCenterReplyList, int pageIndex) {
        if (messageCenterReplyList != null) {
            try {
                MessageCenterReplyList.MessageCenterReplyListData data = messageCenterReplyList.getData();
                if (data != null) {
                    List<MessageCenterReplyList.MessageCenterReplyDetail> list = data.getList();
                    if(mList == null){
                        mList = new ArrayList<>();
                    }
                    // Example: with 10 rows shown and a page of 5, oldSize is 10 and the new size
                    // is 15. Rows 10 to 14 are then inserted, and the footer moves from position
                    // 10 to position 15.
                    int oldSize = mListSize;
                    mList.addAll(list);
                    mListSize = mList.size();
                    // the new rows go in ahead of the footer
                    notifyItemRangeInserted(oldSize, mListSize - oldSize);
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Empties mList in place and resets mListSize to 0, which leaves only the footer position; no
     * notify call is made here.
     */
    public void clearPostList() {
        if(mList != null){
            mList.clear();
            mListSize = mList.size();
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra slot for the footer, so an empty or null list still gives a count of 1.
        return mListSize+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the row count is the footer. For example, with 3 rows,
        // positions 0 to 2 are NORMAL and position 3 is NO_MORE.
        if (position == mListSize) {
            return NO_MORE;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position)
    {
        if (holder.getItemViewType() == NORMAL) {
            // A NORMAL position is always below mListSize, so it indexes mList directly.
            if((mList != null) && (mListSize > 0)) {
                final MessageCenterReplyList.MessageCenterReplyDetail replyDetail = mList.get(position);
                if(replyDetail != null) {
                    holder.vTitle.setText(replyDetail.getTitle());
                    holder.vTime.setText(DateUtils.formatRelativeTime(replyDetail.getCreateTime()));
                    MessageCenterReplyList.MessageCenterReplyDetailContent content = replyDetail.getContent();
                    if(content != null) {
                        final MessageCenterReplyList.MessageCenterReplyDetailContentPostInfo postInfo = content.getPostInfo();
                        if(postInfo != null){
                            // Holders are reused, so each branch sets visibility and the click
                            // listener explicitly, clearing whatever an earlier row left behind.
                            if(!TextUtils.isEmpty(postInfo.getForumName())){
                                holder.vForumName.setVisibility(View.VISIBLE);
                                holder.vForumName.setText(postInfo.getForumName());
                                holder.vForumName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the forum code under the key forum_id, together
                                        // with the forum name.
                                        Intent intent = new Intent(mContext, ForumHomeActivity.class);
                                        intent.putExtra("forum_id", postInfo.getForumCode());
                                        intent.putExtra("forum_name", postInfo.getForumName());
                                        mContext.startActivity(intent);

                                    }
                                });
                            }else {
                                holder.vForumName.setVisibility(View.GONE);
                            }

                            // The whole row opens the post when the content type is "1" or a post
                            // id is present. Otherwise the listener is removed, so a recycled row
                            // cannot open an earlier row's post.
                            if(TextUtils.equals(content.getType(),"1") || !TextUtils.isEmpty(postInfo.getPostId())){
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
                            }else {
                                holder.vTotalLayout.setOnClickListener(null);
                            }
                            // The quoted post text is hidden when it is null or has length 0.
                            if(TextUtils.isEmpty(postInfo.getContent())){
                                holder.vReply.setVisibility(View.GONE);
                            }else {
                                holder.vReply.setVisibility(View.VISIBLE);
                                holder.vReply.setText(postInfo.getContent());
                            }
                        } else {
                            // Without post info, the row shows no forum link and no quoted text,
                            // and it is not tappable.
                            holder.vReply.setVisibility(View.GONE);
                            holder.vForumName.setVisibility(View.GONE);
                            holder.vTotalLayout.setOnClickListener(null);
                        }
                        holder.vContent.setText(content.getSubTitle());
                    }
                }
            }

        } else if (holder.getItemViewType() == NO_MORE) {
            // The footer text shows only after showNoMore(true) and only while at least one row
            // exists; an empty list keeps it hidden.
            holder.vNoMore.setVisibility(mIsShowNoMore && mListSize > 0 ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        // Each view type inflates its own layout, and the type goes to ViewHolder so that it looks
        // up only that layout's views.
        if (viewType == NO_MORE) {
            View footerView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_list_footer, viewGroup, false);
            viewHolder = new ViewHolder(footerView, NO_MORE);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_message_center_system, viewGroup, false);
            viewHolder = new ViewHolder(itemView, NORMAL);
        }
        return viewHolder;
    }

    /**
     * Holds the views for either kind of row. A footer holder sets only vNoMore and leaves the row
     * fields null, while a row holder leaves vNoMore null, so binding must branch on the view type
     * first.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout vTotalLayout;
        private EmojiconTextView vTitle;
        private TextView vTime;
        private TextView vNoMore;
        private EmojiconTextView vContent;
        private EmojiconTextView vReply;
        private TextView vForumName;


        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == NO_MORE) {
                vNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
            } else {
                vTotalLayout = (LinearLayout) itemView.findViewById(R.id.community_msg_center_system_total_layout);
                vTitle = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_name);
                vTime = (TextView) itemView.findViewById(R.id.community_msg_center_system_time);
                vContent = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_content);
                vReply = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_original_content);
                vForumName = (TextView) itemView.findViewById(R.id.community_msg_center_system_section_name);
            }
        }
    }

    /**
     * Stores the flag, then re-binds only the footer, which sits at position mListSize.
     */
    public void showNoMore(boolean isShowNoMore) {
        mIsShowNoMore = isShowNoMore;
        notifyItemChanged(mListSize);
    }
}
