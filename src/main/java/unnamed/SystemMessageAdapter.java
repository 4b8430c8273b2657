/*
 * Feeds a RecyclerView with message rows followed by a single footer row. The constructor and
 * appendData take the list out of an InboxListResponse and keep messageCount equal to its size;
 * getItemCount adds one row for the footer, and getItemViewType marks position messageCount as the
 * footer. onCreateViewHolder and onBindViewHolder hand off to createItemView and bindItemView,
 * which fill in title, time, subtitle, forum name and post text, and set taps that open
 * ForumHomeActivity or PostsDetailActivity. setFooterVisible toggles the footer's no-more text,
 * which shows only when at least one message exists.
 */
package unnamed;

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
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {
	/**
	 * Equals messageList's size and is also the footer's position, so it must be updated on every
	 * list change.
	 */
	private int messageCount;
	private List<InboxListResponse.MessageItem> messageList;
	private Context context;
	private boolean footerVisible;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemView((MessageViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
		// RecyclerView passes the view type in this parameter despite its name, so createItemView
		// receives 1 or 2.
		return createItemView(group, position);
	}

	public SystemMessageAdapter(Context context, InboxListResponse response) {
		this.context = context;
		// With a null response, data or list, messageCount stays 0 and only the footer row exists.
		try {
			if (response != null) {
				final InboxListResponse.MessageListData data = response.getData();
				if (data != null) {
					messageList = data.getList();
					if (messageList != null) {
						messageCount = messageList.size();
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	public void appendData(InboxListResponse response, int currentPage) {
		try {
			if (response != null) {
				final InboxListResponse.MessageListData data = response.getData();
				if (data != null) {
					final List<InboxListResponse.MessageItem> list = data.getList();

					// The list is created only when none exists yet; otherwise appends go into the
					// list object taken from the first response.
					if (messageList == null) {
						messageList = new ArrayList<InboxListResponse.MessageItem>();
					}

					int oldCount = messageCount;
					// A null page list makes addAll throw; the catch swallows it, so nothing is
					// added or notified.
					messageList.addAll(list);
					// With 20 rows shown and a 10-item page, rows 20 to 29 are inserted and the
					// footer moves to 30.
					messageCount = messageList.size();
					// The new rows are inserted after the rows already shown, ahead of the footer,
					// whatever the page's length.
					notifyItemRangeInserted(oldCount, messageCount - oldCount);
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Empties the list and resets messageCount; no notify call is made here.
	 */
	public void clearData() {
		if (messageList != null) {
			messageList.clear();
			messageCount = messageList.size();
		}
	}

	public void setFooterVisible(boolean visible) {
		footerVisible = visible;
		// The footer sits at index messageCount, so only that row is rebound: with 20 messages,
		// position 20 refreshes.
		notifyItemChanged(messageCount);
	}

	@Override
	public int getItemCount() {
		// One extra row for the footer, so an empty list still reports 1.
		return messageCount + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// 2: footer, 1: message item
		return position == messageCount ? 2
				: 1;
	}

	public MessageViewHolder createItemView(ViewGroup group, int type) {
		if (type == 2) {
			final View view = LayoutInflater.from(group.getContext()).inflate(
					R.layout.view_list_footer, group, false);
			return new MessageViewHolder(view,
					2);
		} else {
			final View view = LayoutInflater.from(group.getContext()).inflate(
					R.layout.item_message_center_system, group,
					false);
			return new MessageViewHolder(view,
					1);
		}
	}

	public void bindItemView(MessageViewHolder viewHolder, final int position) {
		if (viewHolder.getItemViewType() == 1) {
			// position is below messageCount here, because index messageCount holds the footer.
			if (messageList != null && messageCount > 0) {
				final InboxListResponse.MessageItem messageItem = messageList.get(position);
				if (messageItem != null) {
					viewHolder.nameView.setText(messageItem.getTitle());
					viewHolder.timeView.setText(DateUtils
							.formatRelativeTime(messageItem
									.getCreateTime()));

					final InboxListResponse.MessageContent content = messageItem
							.getContent();
					
					// 系统消息的内容
					if (content != null) {
						final InboxListResponse.PostInfo postInfo = content.getPostInfo();
						if (postInfo != null) {
							// The label and its tap target are set or hidden on every bind,
							// because a recycled holder keeps the previous row's state.
							if (!TextUtils.isEmpty(postInfo.getForumName())) {
								viewHolder.sectionView.setVisibility(View.VISIBLE);
								viewHolder.sectionView.setText(postInfo.getForumName());
								viewHolder.sectionView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, ForumHomeActivity.class);
										intent.putExtra("forum_id", postInfo.getForumCode());
										intent.putExtra("forum_name", postInfo.getForumName());
										context.startActivity(intent);
									}
								});
							} else {
								viewHolder.sectionView.setVisibility(View.GONE);
							}
							// A post link is attached when type is "1" or a post id exists;
							// otherwise the listener is cleared, so a recycled row cannot open the
							// previous post.
							if (TextUtils.equals(content.getType(), "1") || !TextUtils.isEmpty(postInfo.getPostId())) {
								viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, PostsDetailActivity.class);
										intent.putExtra("postId", postInfo.getPostId());
										intent.putExtra("forumName", postInfo.getForumName());
										intent.putExtra("forumCode", postInfo.getForumCode());
										context.startActivity(intent);
									}
								});
							} else {
								viewHolder.totalLayout.setOnClickListener(null);
							}
							// 帖子的内容
							if (TextUtils.isEmpty(postInfo.getContent())) {
								viewHolder.originalContentView.setVisibility(View.GONE);
							} else {
								viewHolder.originalContentView.setVisibility(View.VISIBLE);
								viewHolder.originalContentView.setText(postInfo.getContent());
							}
						} else {
							// Without post info, all post-specific views are reset for the same
							// recycling reason.
							viewHolder.originalContentView.setVisibility(View.GONE);
							viewHolder.sectionView.setVisibility(View.GONE);
							viewHolder.totalLayout.setOnClickListener(null);
						}
						
						// The subtitle is set whether or not post info exists.
						viewHolder.contentView.setText(content.getSubTitle());
					}						
				}
			}
		} else if (viewHolder.getItemViewType() == 2) {
			// Shown only when footerVisible is set and at least one message exists, so an empty
			// list shows nothing even after setFooterVisible(true).
			viewHolder.noMoreView
					.setVisibility((footerVisible && messageCount > 0) ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * Holds the views of either layout; only those for its type are looked up, so the others stay
	 * null and binding must branch on view type first.
	 */
	public class MessageViewHolder extends RecyclerView.ViewHolder {
		private TextView noMoreView;
		private EmojiconTextView nameView;
		private TextView timeView;
		private EmojiconTextView contentView;
		private EmojiconTextView originalContentView;
		private TextView sectionView;
		private LinearLayout totalLayout;

		public MessageViewHolder(View itemView, int type) {
			super(itemView);
			if (type == 2) {
				noMoreView = (TextView) itemView
						.findViewById(R.id.view_list_footer_no_more);
			} else {
				totalLayout = (LinearLayout) itemView.findViewById(R.id.community_msg_center_system_total_layout);
				nameView = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_name);
				timeView = (TextView) itemView.findViewById(R.id.community_msg_center_system_time);
				contentView = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_content);
				originalContentView = (EmojiconTextView) itemView.findViewById(R.id.community_msg_center_system_original_content);
				sectionView = (TextView) itemView.findViewById(R.id.community_msg_center_system_section_name);
			}
		}
	}
}
