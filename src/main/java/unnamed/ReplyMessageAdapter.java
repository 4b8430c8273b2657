/*
 * Feeds the message-center RecyclerView with a header row at position 0, then the loaded reply
 * messages, then a footer row. The header shows the system and praise summaries from an
 * InboxIndexResponse given through setMessageCenterData. Replies accumulate through appendReplies,
 * and replyCount mirrors that list and fixes the footer at position replyCount + 1. Header taps
 * mark the matching summary read and open the system or praise message screens. Taps on a reply
 * mark it read and open its post, its forum or its author's home, while setShowFooter toggles the
 * footer's no-more text.
 */
package unnamed;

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

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.ui.MessageCenterPraiseActivity;
import com.prirator.app.community.message.ui.MessageCenterSystemActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageAdapter extends RecyclerView.Adapter<ReplyMessageAdapter.MessageViewHolder> {
    /**
     * Used to start screens, read colors and report click events. The user-home calls cast it to
     * Activity.
     */
    private Context context;
    private List<InboxListResponse.MessageItem> replies;  //回复
    /**
     * Source for the header row. It is null until setMessageCenterData is called, and while it is
     * null the header keeps its layout defaults.
     */
    private InboxIndexResponse messageCenterData;

    /**
     * Kept equal to replies.size() after each append or clear. Reply i sits at adapter position i
     * + 1 and the footer at replyCount + 1.
     */
    private int replyCount;
    private boolean showFooter;
    /**
     * Horizontal padding in pixels, converted once from 2dp, applied to a count badge when its
     * count exceeds 99.
     */
    private int badgePadding;

    public ReplyMessageAdapter(Context context) {
        this.context = context;
        // The list starts empty, so the adapter shows just the header and the footer until replies
        // are appended.
        replies = new ArrayList<>();
        badgePadding= DensityUtils.dpToPx(context,2.0f);
    }

    /**
     * 设置消息中心数据
     */
    public void setMessageCenterData(InboxIndexResponse messageCenterData) {
        this.messageCenterData = messageCenterData;
        // The header is always at position 0, so only it is rebound.
        notifyItemChanged(0);
    }

    /**
     * 设置消息数据
     *
     * @param page     刚刚请求的页数
     */
    public void appendReplies(InboxListResponse response, int page) {
        // Adds the page to the end of the list. Example: with 5 replies loaded and a page of 10,
        // oldCount is 5, replyCount becomes 15 and positions 6 to 15 are inserted, which moves the
        // footer from 6 to 16. A null list from getList() makes addAll throw before anything
        // changes, and the catch drops the error.
        if (response != null) {
            try {
                InboxListResponse.MessageListData data = response.getData();
                if (data != null) {
                    List<InboxListResponse.MessageItem> list = data.getList();
                    if (replies == null) {
                        replies = new ArrayList<>();
                    }
                    int oldCount = replyCount;
                    replies.addAll(list);
                    replyCount = replies.size();
                    // The +1 skips the header. The new rows are inserted after the rows already
                    // shown, whatever the page's length.
                    notifyItemRangeInserted(oldCount + 1, replyCount - oldCount);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the list in place and resets replyCount to 0. The list object is kept for later
        // appends.
        if (replies != null) {
            replies.clear();
            replyCount = replies.size();
        }
    }

    /**
     * Number of loaded replies, not counting the header and footer rows.
     */
    public int getReplyCount() {
        return replyCount;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // The footer position is replyCount + 1, one past the last reply.
        notifyItemChanged(replyCount + 1);
    }

    /**
     * An empty reply list still yields 2 rows, the header and the footer.
     */
    @Override
    public int getItemCount() {
        return replyCount + 2; //头部视图和底部状态视图
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 replies, position 0 is type 0, positions 1 to 3 are type 1 and position
        // 4 is the footer of type 2.
        return position == 0 ? 0 : (position == replyCount + 1 ? 2 : 1);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return buildViewHolder(parent, type);
    }

    /**
     * Inflates the header layout for type 0, the footer layout for type 2 and the reply layout for
     * any other type. The type is passed on so the holder looks up only that layout's views.
     */
    public MessageViewHolder buildViewHolder(ViewGroup parent, int type) {
        MessageViewHolder holder;
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_message_center, parent, false);
            holder = new MessageViewHolder(view, 0);
        } else if (type == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new MessageViewHolder(view, 2);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_reply, parent, false);
            holder = new MessageViewHolder(view, 1);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final MessageViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            InboxIndexResponse.MessageSummary systemMsg= null;
            InboxIndexResponse.MessageSummary praiseMsg = null;
            //消息中心数据
            if(messageCenterData != null && messageCenterData.getData()!=null) {
                // The unread count is read before the summary is checked, so it is ready to fill
                // the badge when the summary is flagged "N".
                int systemNoReadMsgCount  = messageCenterData.getData().getSystemNoReadMsgCount();
                systemMsg = messageCenterData.getData().getSystemMsg();
                if (systemMsg != null) {
                    // An empty title shows the fallback text in the time color and hides the time,
                    // dot and badge. The time text is still set just below, and the "N" check that
                    // follows can make the dot and badge visible again.
                    if (TextUtils.isEmpty(systemMsg.getTitle())) {
                        holder.systemContentText.setText(R.string.community_message_center_system_none);
                        holder.systemContentText.setTextColor(context.getResources().getColor(R.color.time_color));
                        holder.systemTimeText.setVisibility(View.GONE);
                        holder.systemRedDot.setVisibility(View.GONE);
                        holder.systemCountTip.setVisibility(View.GONE);
                    } else {
                        holder.systemContentText.setText(systemMsg.getTitle());
                    }
                    holder.systemTimeText.setText(DateUtils.formatRelativeTime(systemMsg.getCreateTime()));
                    // Only the value "N" shows the badge and red dot, and any other value, null
                    // included, hides both.
                    if (TextUtils.equals(systemMsg.getIsRead(),"N")) {
                        holder.systemCountTip.setText(StringUtils.formatBadge(""+systemNoReadMsgCount));
                        // Example: a count of 120 gets the padded black background, while a count
                        // of 5 gets the round one. Padding is set only in the case above 99.
                        if(systemNoReadMsgCount > 99){
                            holder.systemCountTip.setPadding(badgePadding,0,badgePadding,0);
                            holder.systemCountTip.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else{
                            holder.systemCountTip.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.systemRedDot.setVisibility(View.VISIBLE);
                        holder.systemCountTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.systemCountTip.setVisibility(View.GONE);
                        holder.systemRedDot.setVisibility(View.GONE);
                    }
                } else {
                    // A missing system summary shows the fallback text in the time color and hides
                    // the time.
                    holder.systemContentText.setText(R.string.community_message_center_system_none);
                    holder.systemContentText.setTextColor(context.getResources().getColor(R.color.time_color));
                    holder.systemTimeText.setVisibility(View.GONE);
                }

                // The praise summary follows the same steps as the system one, except that an
                // empty title does not hide its dot or badge. Only the isRead flag decides those.
                praiseMsg = messageCenterData.getData().getPraiseMsg();
                if (praiseMsg != null) {
                    int praiseNoReadMsgCount = messageCenterData.getData().getPraiseNoReadMsgCount();
                    if (TextUtils.isEmpty(praiseMsg.getTitle())) {
                        holder.praiseContentText.setText(R.string.community_message_center_praise_none);
                        holder.praiseContentText.setTextColor(context.getResources().getColor(R.color.time_color));
                        holder.praiseTimeText.setVisibility(View.GONE);
                    } else {
                        holder.praiseContentText.setText(praiseMsg.getTitle());
                    }
                    holder.praiseTimeText.setText(DateUtils.formatRelativeTime(praiseMsg.getCreateTime()));
                    if (TextUtils.equals(praiseMsg.getIsRead(), "N")) {
                        holder.praiseCountTip.setText(StringUtils.formatBadge(""+praiseNoReadMsgCount));
                        if(praiseNoReadMsgCount > 99){
                            holder.praiseCountTip.setPadding(badgePadding,0,badgePadding,0);
                            holder.praiseCountTip.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else{
                            holder.praiseCountTip.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.praiseCountTip.setVisibility(View.VISIBLE);
                        holder.praiseRedDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.praiseCountTip.setVisibility(View.GONE);
                        holder.praiseRedDot.setVisibility(View.GONE);
                    }
                } else {
                    holder.praiseContentText.setText(R.string.community_message_center_praise_none);
                    holder.praiseContentText.setTextColor(context.getResources().getColor(R.color.time_color));
                    holder.praiseTimeText.setVisibility(View.GONE);
                }
            }
            // Copied into final locals so the anonymous click listeners can capture them. Either
            // one may be null when the summary data, or that summary, is missing.
            final InboxIndexResponse.MessageSummary finalSystemMsg = systemMsg;
            final InboxIndexResponse.MessageSummary finalPraiseMsg = praiseMsg;
            //系统消息
            holder.systemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the dot and badge at once and sets the cached summary to "Y", so if
                    // the header is rebound before new data arrives it shows as read.
                    holder.systemRedDot.setVisibility(View.GONE);
                    holder.systemCountTip.setVisibility(View.GONE);
                    EventTracker.reportEvent(context, "YB_COMMUNITY_SYSTEM_NEWS_C");
                    //如果消息中心没有系统消息，也会跳转到系统消息列表，所以需要判断是否为null
                    if (finalSystemMsg != null) {
                        finalSystemMsg.setIsRead("Y");
                    }
                    Intent intent = new Intent(context, MessageCenterSystemActivity.class);
                    context.startActivity(intent);
                }
            });
            //点赞消息
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same steps as the system click, but opens the praise message
                    // list.
                    EventTracker.reportEvent(context, "YB_COMMUNITY_RECEIVED_PRAISE_C");
                    holder.praiseRedDot.setVisibility(View.GONE);
                    holder.praiseCountTip.setVisibility(View.GONE);
                    if (finalPraiseMsg != null) {
                        finalPraiseMsg.setIsRead("Y");
                    }
                    Intent intent2 = new Intent(context, MessageCenterPraiseActivity.class);
                    context.startActivity(intent2);
                }
            });
        } else if (holder.getItemViewType() == 2) {
            // Shown only when requested and when at least one reply is loaded.
            holder.footerNoMoreText.setVisibility(showFooter && replyCount > 0 ? View.VISIBLE : View.GONE);
        } else {//回复消息
            // Reply rows start at position 1 because of the header, so each one reads list index
            // position - 1.
            if (replies != null && replyCount > 0) {
                //message中 data ---> list
                // 消息中的item  其中有MessageContent对象
                final InboxListResponse.MessageItem item = replies.get(position - 1);
                if (item != null) {
                    InboxListResponse.MessageContent content = item.getContent();
                    if (content != null) {
                        final InboxListResponse.UserInfo2 userInfo = content.getUserInfo();
                        // Avatar and name taps both go through openUserProfile. Without user info,
                        // both views are cleared and their listeners removed, so a recycled row
                        // shows no earlier user.
                        if (userInfo != null) {
                            holder.replyHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfo.getHeadIcon()));
                            holder.replyName.setText(userInfo.getNickName());
                            holder.replyHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openUserProfile(userInfo.getUid());
                                }
                            });
                            holder.replyName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openUserProfile(userInfo.getUid());
                                }
                            });
                        }else {
                            holder.replyHead.setImageUrlAsCircle(null);
                            holder.replyName.setText("");
                            holder.replyHead.setOnClickListener(null);
                            holder.replyName.setOnClickListener(null);
                        }
                        final InboxListResponse.PostInfo postInfo = content.getPostInfo();
                        if (postInfo!=null) {
                            // The forum label shows only for a non-empty forum name. Tapping it
                            // opens the forum home with the forum code and name as extras.
                            if(!TextUtils.isEmpty(postInfo.getForumName())){
                                holder.replySectionName.setVisibility(View.VISIBLE);
                                holder.replySectionName.setText(postInfo.getForumName());
                                holder.replySectionName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, ForumHomeActivity.class);
                                        intent.putExtra("forum_id",postInfo.getForumCode());
                                        intent.putExtra("forum_name",postInfo.getForumName());
                                        context.startActivity(intent);
                                    }
                                });
                            }else{
                                holder.replySectionName.setVisibility(View.GONE);
                            }
                            holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides the dot and marks the item "Y" in the list, so the dot
                                    // stays hidden when the row is rebound, then opens the post
                                    // detail screen.
                                    holder.replyRedDot.setVisibility(View.GONE);
                                    item.setIsRead("Y");
                                    Intent intent = new Intent(context, PostsDetailActivity.class);
                                    intent.putExtra("postId", postInfo.getPostId());
                                    intent.putExtra("forumName", postInfo.getForumName());
                                    intent.putExtra("forumCode", postInfo.getForumCode());
                                    context.startActivity(intent);
                                }
                            });
                        }else{
                            holder.replySectionName.setOnClickListener(null);
                        }
                        holder.replyOriginalText.setText(content.getSubTitle());
                    }
                    holder.replyTimeText.setText(DateUtils.formatRelativeTime(item.getCreateTime()));
                    // The red dot follows the item's isRead flag: it is hidden for "Y" and shown
                    // for any other value, including null.
                    if (TextUtils.equals(item.getIsRead(), "Y")) {
                        holder.replyRedDot.setVisibility(View.GONE);
                    } else {
                        holder.replyRedDot.setVisibility(View.VISIBLE);
                    }
                    holder.replyContentText.setText(item.getTitle());
                }
            }
        }
    }

    /**
     * One holder class serves all three row types. The constructor looks up only the views of the
     * given type's layout, so the fields of the other types stay null and are used only for rows
     * of their own type.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout systemLayout;
        private TextView systemTimeText;   //系统消息时间
        private TextView systemContentText;  //系统消息内容
        private ImageView systemRedDot;
        private TextView systemCountTip;   //系统消息计数
        private RelativeLayout praiseLayout;
        private TextView praiseTimeText; //点赞时间
        private TextView praiseContentText;
        private ImageView praiseRedDot;
        private TextView praiseCountTip;

        private TextView footerNoMoreText;

        private LinearLayout replyLayout;
        private AutoLoadImager replyHead;  //头像
        private  ImageView replyRedDot; //回复小红点
        private EmojiconTextView replyName;  //昵称
        private TextView replyTimeText;   //回复时间
        private EmojiconTextView replyContentText; //回复内容
        private EmojiconTextView replyOriginalText;  //原始内容
        private TextView replySectionName; //版块名称

        public MessageViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                //消息中心头部视图
                systemContentText = (TextView) itemView.findViewById(R.id.community_message_center_system_content);
                systemTimeText = (TextView) itemView.findViewById(R.id.community_message_center_system_time);
                systemRedDot = (ImageView) itemView.findViewById(R.id.community_msg_center_system_icon_red_point);
                systemLayout = (RelativeLayout) itemView.findViewById(R.id.community_msg_center_system_layout);

                praiseContentText = (TextView) itemView.findViewById(R.id.community_message_center_praise_content);
                praiseTimeText = (TextView) itemView.findViewById(R.id.community_message_center_praise_time);
                praiseRedDot = (ImageView) itemView.findViewById(R.id.community_msg_center_praise_icon_red_point);
                praiseLayout = (RelativeLayout) itemView.findViewById(R.id.community_msg_center_praise_layout);

                systemCountTip = (TextView) itemView.findViewById(R.id.community_msg_textCountTip);
                praiseCountTip = (TextView) itemView.findViewById(R.id.community_msg_praise_textCountTip);
            } else if (type == 2) {
                //脚部视图
                footerNoMoreText = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
            } else {
                //列表子项视图
                replyLayout = (LinearLayout) itemView.findViewById(R.id.community_msg_center_reply_total_layout);
                replyHead = (AutoLoadImager) itemView.findViewById(R.id.community_msg_center_reply_head);
                replyRedDot = (ImageView) itemView.findViewById(R.id.community_msg_center_reply_head_red_point);
                replyName = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_reply_name);
                replyTimeText = (TextView) itemView.findViewById(R.id.community_msg_center_reply_time);
                replyContentText = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_reply_content);
                replyOriginalText = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_reply_original_content);
                replySectionName = (TextView) itemView.findViewById(R.id.community_msg_center_reply_section_name);
            }
        }
    }

    /**
     * Opens the given user's home unless it is the signed-in user. The cast requires context to be
     * an Activity.
     */
    private void openUserProfile(String userId) {
        if (!UserSession.isCurrentUser(userId)) {
            UserSession.openUserHome((Activity)context, userId);
        }
    }


}
