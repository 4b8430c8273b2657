/*
 * Binds community post summaries to list rows, reusing each row's views through a holder stored in
 * the view tag. For each post it fills the author avatar and name, a relative time, a pinned
 * marker, the forum name, a title line, a text preview and up to three rows of image thumbnails.
 * Clicks on the row, title, text or comment count open the post detail screen, and clicks on the
 * avatar or name open the author's home. A click on the forum name opens that forum. The praise
 * count toggles the post's praise state in place, then sends an add or cancel request in the
 * background.
 */
package unnamed;

import com.prirator.app.community.model.PostList;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class HomePostsAdapter extends AbstractBaseAdapter<PostList.Post> {

	/**
	 * Adapter's own reference to the constructor's Context. It starts the detail and forum
	 * screens, is cast for author links and is passed to ImageGrid.bind.
	 */
	private Context context;

	/**
	 * Caches a row's child views, found once at inflation, so rebinding a recycled row skips
	 * findViewById. The B and C fields are the second and third rows of three thumbnails, and each
	 * row sits inside its own picLayout.
	 */
	private class HomePostsViewHolder {
		LinearLayout totalLayout;
		AutoLoadImager head;
		TextView name;
		TextView time;
		EmojiconTextView title;
		EmojiconTextView content;
		LinearLayout picCountLayout;
		AutoLoadImager picOne;
		AutoLoadImager picTwo;
		AutoLoadImager picThree;
		TextView comment;
		TextView praise;
		TextView sticky;
		TextView sectionName;
		LinearLayout picLayout;
		LinearLayout picLayoutB;
		LinearLayout picLayoutC;
		AutoLoadImager picOneB;
		AutoLoadImager picTwoB;
		AutoLoadImager picThreeB;
		AutoLoadImager picOneC;
		AutoLoadImager picTwoC;
		AutoLoadImager picThreeC;
	}

	public HomePostsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		HomePostsViewHolder holder;
		// A null view means there is nothing to recycle, so the row is inflated and each child is
		// looked up once; otherwise the holder attached as the tag is reused.
		if (view == null) {
			holder = new HomePostsViewHolder();
			view = mInflater.inflate(
					R.layout.item_community_home_postslist, null);
			holder.head = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_head);
			holder.name = (TextView) view
					.findViewById(R.id.postslist_item_name);
			holder.time = (TextView) view
					.findViewById(R.id.postslist_item_time);
			holder.title = (EmojiconTextView) view
					.findViewById(R.id.postslist_item_posts_title);
			holder.content = (EmojiconTextView) view
					.findViewById(R.id.postslist_item_posts_content);
			holder.picCountLayout = (LinearLayout) view
					.findViewById(R.id.postslist_item_content_piccount_layout);
			holder.picOne = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_one);
			holder.picTwo = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_two);
			holder.picThree = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_three);
			holder.comment = (TextView) view
					.findViewById(R.id.postslist_item_section_comment);
			holder.praise = (TextView) view
					.findViewById(R.id.postslist_item_section_praise);
			holder.sticky = (TextView) view
					.findViewById(R.id.postslist_item_sticky);
			holder.totalLayout = (LinearLayout) view
					.findViewById(R.id.post_content_total_layout);
			holder.sectionName = (TextView) view
					.findViewById(R.id.postslist_item_section_name);
			holder.picOneB = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_one2);
			holder.picTwoB = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_two2);
			holder.picThreeB = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_three2);
			holder.picOneC = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_one3);
			holder.picTwoC = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_two3);
			holder.picThreeC = (AutoLoadImager) view
					.findViewById(R.id.postslist_item_content_pic_three3);

			holder.picLayout = (LinearLayout) view
					.findViewById(R.id.postslist_item_content_pic_layout);
			holder.picLayoutB = (LinearLayout) view
					.findViewById(R.id.postslist_item_content_pic_layout2);
			holder.picLayoutC = (LinearLayout) view
					.findViewById(R.id.postslist_item_content_pic_layout3);
			// The tag must hold the holder, since the else branch casts getTag back to
			// HomePostsViewHolder.
			view.setTag(holder);
		} else {
			holder = (HomePostsViewHolder) view.getTag();
		}

		// Recycled rows keep earlier values, so each field below is reset or set for this post. A
		// null post leaves the row as it was and attaches no listeners.
		final PostList.Post post = mList.get(position);
		if (post != null) {
			PostList.AuthorInfo authorInfo = post.getAuthorInfo();
			String authorUid = null;
			// The placeholder and empty name are set first, so a post with no author info, or one
			// whose loading throws, never shows the previous row's author.
			holder.head.setImageWithPlaceholderImage(R.drawable.community_head_def);
			holder.name.setText("");
			if (authorInfo != null) {
				// Any exception while loading the avatar or name is swallowed, and the row keeps
				// the placeholder and possibly the empty name.
				try {
					holder.head.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo
							.getHeadIcon()));
					holder.name.setText(authorInfo.getName());

				} catch (Exception e) {
				}

			}
			holder.time.setText(DateUtils.formatRelativeTime(post
					.getCreateTime()));

			// The sticky marker shows only for posts flagged as forum top.
			holder.sticky.setVisibility(post.isForumTop() ? View.VISIBLE
					: View.GONE);
			if (!TextUtils.isEmpty(post.getForumName())) {
				holder.sectionName.setVisibility(View.VISIBLE);
				holder.sectionName.setText(post.getForumName());
			} else {
				holder.sectionName.setVisibility(View.GONE);
			}

			// The title starts hidden and reappears only for a non-empty title here or for the
			// text fallback below.
			boolean hasTitle = false;
			holder.title.setVisibility(View.GONE);
			String tmpContentStr = null;
			try {
				if (!TextUtils.isEmpty(post.getPostsTitle())) {
					hasTitle = true;
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(post.getPostsTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
				hasTitle = false;
			}
			// With a block list, the text preview and images come from its blocks; without one,
			// the content and image areas are hidden.
			if (post.getBlocks() != null) {
				// 帖子内容
				boolean hasContent = false;
				boolean hasImage = false;
				int count = 0;
				List<PostList.Block> imgList = new ArrayList<PostList.Block>();
				holder.content.setText("");
				// Each "text" block with data overwrites the content view and tmpContentStr, so
				// the last non-empty text block wins. Each "image" block is collected in order.
				// Example: blocks text "a", image, text "b" give content "b" and one entry in
				// imgList.
				for (int i = 0; i < post.getBlocks().size(); i++) {
					PostList.Block postBlock = post
							.getBlocks().get(i);
					if (TextUtils.equals(postBlock.getTemplateKey(), "text")) {
						hasContent = true;
						try {
							if (!TextUtils.isEmpty(postBlock.getContentData())) {
								tmpContentStr = StringUtils.identity(postBlock
										.getContentData());
								holder.content.setText(tmpContentStr);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (TextUtils
							.equals(postBlock.getTemplateKey(), "image")) {
						hasImage = true;
						count++;
						imgList.add(postBlock);
					}
				}

				if (hasContent) {
					holder.content.setVisibility(View.VISIBLE);
				} else {
					holder.content.setVisibility(View.GONE);

				}
				// 没有标题显示内容
				if (hasTitle == false && hasContent
						&& !TextUtils.isEmpty(tmpContentStr)) {
					// Reached only when there is no title but a non-empty text block. The text
					// moves into the title view and the content view is hidden, so the row shows a
					// single line.
					holder.title.setVisibility(View.VISIBLE);
					holder.content.setVisibility(View.GONE);
					holder.title.setText(tmpContentStr);
				}

				// picCountLayout shows only when at least one image block exists.
				if (hasImage) {
					holder.picCountLayout.setVisibility(View.VISIBLE);
				} else {
					holder.picCountLayout.setVisibility(View.GONE);
				}
				int picSize = 0;
				for (int i = 0; i < post.getBlocks().size(); i++) {
					PostList.Block postBlock = post
							.getBlocks().get(i);
					if (TextUtils
							.equals(postBlock.getTemplateKey(), "image")) {
						picSize = picSize + 1;
					}
				}
				// ImageGrid.bind receives the image blocks in block order, the three rows of three
				// thumbnail views and their three row layouts. An empty imgList is still passed
				// when the post has no images.
				ImageGrid.bind(context, imgList, new AutoLoadImager[]{holder.picOne,holder.picTwo,holder.picThree}, new AutoLoadImager[]{holder.picOneB,holder.picTwoB,holder.picThreeB}, new AutoLoadImager[]{holder.picOneC, holder.picTwoC, holder.picThreeC},
						new LinearLayout[]{holder.picLayout, holder.picLayoutB, holder.picLayoutC});
			} else {
				// 内容列表为空
				holder.content.setVisibility(View.GONE);
				holder.picCountLayout.setVisibility(View.GONE);
			}

			// Comment and praise counts are shown through StringUtils.formatCount when the row is
			// bound.
			holder.comment.setText(StringUtils.formatCount(post
					.getComment()));
			// 设置点赞初始显示
			holder.praise.setCompoundDrawablesWithIntrinsicBounds(
					TextUtils.equals(post.getHasPraise(), "Y") ? R.drawable.community_home_posts_thumbsup_bg_pre
							: R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0,
					0);
			holder.praise.setText(StringUtils.formatCount(post
					.getPraise()));
			// The holder is copied into a final local so the anonymous listener can update this
			// row's praise view.
			final HomePostsViewHolder praiseHolder = holder;

			// 点赞
			holder.praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state string "Y" means praised, and any other value, including null,
					// counts as not praised. Clicks do nothing unless the user is logged in. In
					// both directions the post model, icon and count change before the request is
					// sent, and the empty request callbacks leave them as set whatever the answer.
					if (TextUtils.equals(post.getHasPraise(), "Y")) {
						if (UserSession.isLoggedIn()) {
							post.setHasPraise("N");
							// adjustCount is called with false when removing a praise and with
							// true when adding one. The resulting string is shown directly by
							// setText.
							post.setPraise(StringUtils.adjustCount(
									post.getPraise(), false));
							praiseHolder.praise
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.community_home_posts_thumbsup_bg_nor,
											0, 0, 0);
							praiseHolder.praise.setText(post.getPraise());
							cancelPraise(post.getId(), post.getForumCode());
						}
					} else {
						if (UserSession.isLoggedIn()) {
							post.setHasPraise("Y");
							post.setPraise(StringUtils.adjustCount(
									post.getPraise(), true));
							praiseHolder.praise
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.community_home_posts_thumbsup_bg_pre,
											0, 0, 0);
							praiseHolder.praise.setText(post.getPraise());
							addPraise(post.getId(), post.getForumCode());
						}
					}
				}
			});

			// The author uid stays null when there is no author info. It is copied into a final
			// local for the avatar and name listeners and passed to openUserHome as is.
			if (authorInfo != null) {
				authorUid = authorInfo.getUid();
			}
			final String bodyAuthorUid = authorUid;
			holder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openUserHome(bodyAuthorUid);
				}
			});

			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openUserHome(bodyAuthorUid);
				}
			});
			// The title, content, whole row and comment count all open the same post detail. Every
			// listener is set again on each bind, so a recycled row always points at the post now
			// shown.
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
				}
			});
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
				}
			});
			holder.totalLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
				}
			});

			holder.comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
				}
			});
			// The forum name opens the forum home with the post's forum code and name.
			holder.sectionName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openForumHome(post.getForumCode(), post.getForumName());
				}
			});

		}

		return view;
	}

	/**
	 * Starts PostsDetailActivity with the extras "postId", "forumName" and "forumCode". The intent
	 * is built with the application context but started from the adapter's context.
	 */
	private void openPostDetail(String postId, String forumName,
			String forumCode) {
		Intent postDetailIntent = new Intent(
				CommunityApplication.getContext(),
				PostsDetailActivity.class);
		postDetailIntent.putExtra("postId", postId);
		postDetailIntent.putExtra("forumName", forumName);
		postDetailIntent.putExtra("forumCode", forumCode);
		context.startActivity(postDetailIntent);
	}

	/**
	 * Casts the adapter's context to FragmentActivity, so avatar and name clicks need the adapter
	 * to be built with one; any other context type throws ClassCastException here.
	 */
	private void openUserHome(String userId) {
		UserSession.openUserHome((FragmentActivity) context, userId);
	}

	/**
	 * The forum code goes under the "forum_id" extra and the name under "forum_name".
	 */
	private void openForumHome(String forumCode, String forumName) {
		Intent intent = new Intent(context, ForumHomeActivity.class);
		intent.putExtra("forum_id", forumCode);
		intent.putExtra("forum_name", forumName);
		context.startActivity(intent);
	}


	/**
	 * 添加点赞
	 */
	private void addPraise(final String id, final String forumCode) {
		// Builds and starts a background HTTP task whose onInBackground calls requestAddPraise.
		// That sends the post id, forum code and a fixed string argument to addPostPraise. The
		// success and fail handlers are empty, so nothing on screen reacts to the answer.
		new HttpStateTask.Builder(
				CommunityApplication.getContext())
				.setListener(new AbstractTaskCallback<ApiResult>() {
					@Override
					public ApiResult onInBackground(
							Object... params) {
						return requestAddPraise(params);
					}

					@Override
					public void onResultFail(ApiResult result) {
						handleFail(result);
					}

					@Override
					public void onResultSuccess(ApiResult response) {
						handleSuccess(response);
					}

					public ApiResult requestAddPraise(
							Object... params) {
						return ApiProvider.getHomeApi().addPostPraise(id,
								forumCode, "aFP_CmtMineCommunity");
						}

					public void handleSuccess(ApiResult response) {
					}

					public void handleFail(ApiResult response) {
					}

				}).build().execute();
	}

	/**
	 * 取消点赞
	 */
	private void cancelPraise(final String id, final String forumCode) {
		// Works the same way as addPraise, but calls cancelPostPraise with the same three
		// arguments.
		new HttpStateTask.Builder(
				CommunityApplication.getContext())
				.setListener(new AbstractTaskCallback<ApiResult>() {
					@Override
					public ApiResult onInBackground(
							Object... params) {
						return requestCancelPraise(params);
					}

					@Override
					public void onResultFail(ApiResult result) {
						handleFail(result);
					}

					@Override
					public void onResultSuccess(ApiResult response) {
						handleSuccess(response);
					}

					public ApiResult requestCancelPraise(
							Object... params) {
						return ApiProvider.getHomeApi().cancelPostPraise(id,
								forumCode, "aFP_CmtMineCommunity");
					}

					public void handleSuccess(ApiResult response) {
					}

					public void handleFail(ApiResult response) {
					}

				}).build().execute();
	}

}
