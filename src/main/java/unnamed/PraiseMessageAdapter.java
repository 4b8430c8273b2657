/*
 * Feeds a RecyclerView with a list of praise messages followed by a single footer row. Rows come
 * from the message list inside an inbox response, first through the constructor and later through
 * appendPage, which adds to the same list and tells the view which range was inserted. itemCount
 * mirrors the list size and also marks where the footer sits. Each message row shows the time, the
 * title, the liker's avatar and name and a post thumbnail, and taps open the post detail screen or
 * the liker's home. setShowNoMore toggles the footer's no-more text, which shows only once at
 * least one message is loaded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageAdapter extends RecyclerView.Adapter<PraiseMessageAdapter.PraiseViewHolder> {
    private Context context;
    private List<InboxListResponse.MessageItem> items;  //点赞
    /**
     * Cached size of items, updated after each load or clear. It is both the number of message
     * rows and the adapter position of the footer, and it stays 0 when the constructor gets no
     * list.
     */
    private int itemCount;

    /**
     * Read only when the footer is bound, and combined there with itemCount > 0, so an empty list
     * never shows the no-more text.
     */
    private boolean showNoMore;


    public PraiseMessageAdapter(Context context, InboxListResponse response) {
        this.context = context;
        // A null response or null data leaves items null and itemCount 0, so only the footer is
        // shown. If getList() returns null, size() throws and the empty catch leaves itemCount at
        // 0.
        if (response != null) {
            try {
                InboxListResponse.MessageListData data = response.getData();
                if (data != null) {
                    items = data.getList();
                    itemCount = items.size();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * @param page 刚刚请求的页数
     */
    public void appendPage(InboxListResponse response, int page) {
        // Adds to the existing list, creating it when the constructor got none, rather than
        // replacing it. Example: with 20 rows shown and a page of 10, oldCount is 20, itemCount
        // becomes 30 and positions 20 to 29 are inserted, which moves the footer from 20 to 30. A
        // null list from getList() makes addAll throw before anything changes, and the catch drops
        // the error.
        if (response != null) {
            try {
                InboxListResponse.MessageListData data = response.getData();
                if (data != null) {
                    List<InboxListResponse.MessageItem> list = data.getList();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    int oldCount = itemCount;
                    items.addAll(list);
                    itemCount = items.size();
                    // The new rows are inserted after the rows already shown, ahead of the footer,
                    // whatever the page's length.
                    notifyItemRangeInserted(oldCount, itemCount - oldCount);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the list in place and resets itemCount to 0. The list object itself is kept, so
        // later appendPage calls add to it.
        if (items != null) {
            items.clear();
            itemCount = items.size();
        }
    }

    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        // The footer sits at position itemCount, so only that row is rebound.
        notifyItemChanged(itemCount);
    }

    /**
     * The one extra row is the footer, so an empty list still yields a count of 1.
     */
    @Override
    public int getItemCount() {
        return itemCount + 1; //底部状态视图
    }

    /**
     * Example: with 3 messages, positions 0 to 2 are type 1 and position 3, equal to itemCount, is
     * the footer of type 2.
     */
    @Override
    public int getItemViewType(int position) {
        //注意点赞不需要第0Item
        return position == itemCount ? 2 : 1;
    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return buildViewHolder(parent, type);
    }

    /**
     * Inflates the footer layout for type 2 and the praise row layout for any other type. The type
     * is passed to the holder so that it looks up only that layout's views.
     */
    public PraiseViewHolder buildViewHolder(ViewGroup parent, int type) {
        PraiseViewHolder holder;
        if (type == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new PraiseViewHolder(view, 2);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_praise, parent, false);
            holder = new PraiseViewHolder(view, 1);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(PraiseViewHolder holder, int position) {
        // Message rows index items directly by adapter position, because this adapter has no
        // header row.
        if (holder.getItemViewType() == 1) {
            if (items != null && itemCount > 0) {
                final InboxListResponse.MessageItem item = items.get(position);
                if (item != null) {
                    holder.timeText.setText(DateUtils.formatRelativeTime(item.getCreateTime()));
                    holder.contentText.setText(item.getTitle());
                    InboxListResponse.MessageContent content = item.getContent();
                    if (content != null) {
                        final InboxListResponse.PostInfo postInfo = content.getPostInfo();
                        if (postInfo != null) {
                            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the post detail screen with the post id, forum name
                                    // and forum code as extras.
                                    Intent intent = new Intent(context, PostsDetailActivity.class);
                                    intent.putExtra("postId", postInfo.getPostId());
                                    intent.putExtra("forumName", postInfo.getForumName());
                                    intent.putExtra("forumCode", postInfo.getForumCode());
                                    context.startActivity(intent);
                                }
                            });
                            // A non-empty post content string is turned into an image URL for the
                            // thumbnail, with the default figure as placeholder and failure image.
                            // An empty one shows the default figure directly.
                            if (!TextUtils.isEmpty(postInfo.getContent())) {
                                holder.postImage.setPlaceholderFailImage(R.drawable.community_msg_center_posts_def_figure);
                                holder.postImage.setImageUrl(ImageUrlUtil.getImageUrl(postInfo.getContent()));
                            }else {
                                holder.postImage.setImageResUrl(R.drawable.community_msg_center_posts_def_figure);
                            }
                        }
                        final InboxListResponse.UserInfo2 userInfo = content.getUserInfo();
                        if (userInfo != null) {
                            holder.headImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfo.getHeadIcon()));
                            holder.nameText.setText(userInfo.getNickName());
                            holder.headImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the avatar or the name opens that user's home unless
                                    // it is the signed-in user. The cast requires context to be an
                                    // Activity.
                                    if (!UserSession.isCurrentUser(userInfo.getUid())) {
                                        UserSession.openUserHome((Activity)context, userInfo.getUid());
                                    }
                                }
                            });
                            holder.nameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!UserSession.isCurrentUser(userInfo.getUid())) {
                                        UserSession.openUserHome((Activity)context, userInfo.getUid());
                                    }
                                }
                            });
                        }else {
                            // Without user info, the listeners, avatar and name are cleared so a
                            // recycled row does not keep the previous user's data.
                            holder.headImage.setOnClickListener(null);
                            holder.nameText.setOnClickListener(null);
                            holder.headImage.setImageUrlAsCircle(null);
                            holder.nameText.setText("");
                        }
                    }
                }

            }
        } else if (holder.getItemViewType() == 2) {
            // Shown only when requested and when at least one message is loaded.
            holder.noMoreText.setVisibility(showNoMore && itemCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One holder class serves both row types. Only the views of the type passed in are looked up,
     * and the other fields stay null.
     */
    public class PraiseViewHolder extends RecyclerView.ViewHolder {
        private AutoLoadImager headImage;  //头像
        private EmojiconTextView nameText;  //昵称
        private TextView timeText;   //点赞时间
        private EmojiconTextView contentText; //点赞内容
        private RelativeLayout praiseLayout;
        private TextView noMoreText;
        private AutoLoadImager postImage;

        public PraiseViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 2) {
                noMoreText = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
            } else {
                praiseLayout = (RelativeLayout) itemView.findViewById(R.id.community_msg_center_praise_total_layout);
                headImage = (AutoLoadImager) itemView.findViewById(R.id.community_msg_center_praise_head);
                nameText = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_praise_name);
                timeText = (TextView) itemView.findViewById(R.id.community_msg_center_praise_time);
                contentText = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_praise_content);
                postImage = (AutoLoadImager) itemView.findViewById(R.id.community_msg_center_praise_postimg);
            }
        }
    }


}
