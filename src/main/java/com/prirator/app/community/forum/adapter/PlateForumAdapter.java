/*
 * Fills list rows from PostList.Post items held in the base adapter's mList, showing avatar, name,
 * relative time, title or text, up to three rows of images, and comment and praise counts. Tapping
 * the praise count flips the post's praise state and count at once and then sends an add or cancel
 * request through HttpTaskRequest, whose failure callback rolls the change back. A logged-out tap
 * records the post id, forum code and position in fields readable through getters and opens login
 * instead. Tapping the title, content or whole row opens PostsDetailActivity with postId,
 * forumName and forumCode extras.
 */
package com.prirator.app.community.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are recycled through a ViewHolder kept as the row's tag, so every view touched for one post
 * must be set again for the next.
 */
public class PlateForumAdapter extends AbstractBaseAdapter<PostList.Post> {

	/**
	 * These three fields are written only when a logged-out user taps praise, and keep the last
	 * such post until overwritten.
	 */
	private String mClickCurrentForumCode;
	private String mClickCurrentPostId;
	private int mClickCurrentPosition;
	/**
	 * Compared against each block's template key; blocks with any other key are skipped.
	 */
	private static final String TEMPLATEKEY_TEXT = "text";
	private static final String TEMPLATEKEY_IMAGE = "image";
	private   Map<Integer,View> cacheViewMap=new HashMap<>();
	private final int MAX_CACHE_VIEW_COUNT = 15;
	/**
	 * When true, the sticky label is always hidden, whatever the post's forum-top flag says.
	 */
	public boolean isHot=false;


	public PlateForumAdapter(Context context,boolean isHot) {
		super(context);
		this.isHot=isHot;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated; recycled rows take them from
		// the tag.
		if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_plate_home_postslist, null);
				viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.postslist_layout_root);
				viewHolder.nullView = convertView.findViewById(R.id.postslist_item_null);
				viewHolder.vPostHeadImage = (AutoLoadImager)convertView.findViewById(R.id.postslist_item_head);
				viewHolder.vPostName = (TextView)convertView.findViewById(R.id.postslist_item_name);
				viewHolder.vPostTime = (TextView)convertView.findViewById(R.id.postslist_item_time);
				viewHolder.vPostSticky = (TextView)convertView.findViewById(R.id.postslist_item_sticky);
				viewHolder.vPostTitle = (EmojiconTextView)convertView.findViewById(R.id.postslist_item_posts_title);
				viewHolder.vPostContent = (EmojiconTextView)convertView.findViewById(R.id.postslist_item_posts_content);
				viewHolder.vPostContentImageCountLayout = (LinearLayout)convertView.findViewById(R.id.postslist_item_content_piccount_layout);
				viewHolder.vPostContentImageFirst=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_one);
				viewHolder.vPostContentImageSecond=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_two);
				viewHolder.vPostContentImageThird=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_three);
				viewHolder.vPostSectionComment = (TextView)convertView.findViewById(R.id.postslist_item_section_comment);
				viewHolder.vPostSectionPraise = (TextView)convertView.findViewById(R.id.postslist_item_section_praise);
				viewHolder.vPostContentImageFirst1=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_one2);
				viewHolder.vPostContentImageSecond1=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_two2);
				viewHolder.vPostContentImageThird1=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_three2);
				viewHolder.vPostContentImageFirst2=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_one3);
				viewHolder.vPostContentImageSecond2=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_two3);
				viewHolder.vPostContentImageThird2=(AutoLoadImager)convertView.findViewById(R.id.postslist_item_content_pic_three3);
				viewHolder.imgRowContainer1=(LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout);
				viewHolder.imgRowContainer2=(LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout2);
				viewHolder.imgRowContainer3=(LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout3);
				convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The spacer view shows only above the first row.
		viewHolder.nullView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

		final PostList.Post post = mList.get(position);
        viewHolder.rootView.setBackgroundColor(position%2==0?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.community_color_f7f7f7));

		if(post != null){
			PostList.AuthorInfo authorInfo = post.getAuthorInfo();
			// The placeholder is set first so a recycled row does not keep the previous author's
			// picture while the new one loads.
			viewHolder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
			if(authorInfo != null) {
				viewHolder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
				viewHolder.vPostName.setText(authorInfo.getName());
			}else{
				// Passing null and an empty name clears whatever a recycled row showed before.
				viewHolder.vPostHeadImage.setImageUrlAsCircle(null);
				viewHolder.vPostName.setText("");
			}
			viewHolder.vPostTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));

			// hasTitle is read after the block loop to decide whether text must stand in for the
			// missing title.
			boolean hasTitle = false;
			String firstPostText = null;
			if(!TextUtils.isEmpty(post.getPostsTitle())){
				viewHolder.vPostTitle.setText(StringUtils.identity(post.getPostsTitle()));
				viewHolder.vPostTitle.setVisibility(View.VISIBLE);
				hasTitle = true;
			}else{
				viewHolder.vPostTitle.setVisibility(View.GONE);
			}
			if(isHot){
				viewHolder.vPostSticky.setVisibility(View.GONE);
			}else {
				viewHolder.vPostSticky.setVisibility(post.isForumTop() ? View.VISIBLE : View.GONE);
			}

			List<PostList.Block> blocks = post.getBlocks();


			// Blocks are scanned in order. Every non-empty text block overwrites firstPostText and
			// the content, so the last non-empty text block wins. Every image block is collected in
			// order for the image rows.
			if(post.getBlocks() != null){
				boolean hasText = false, hasImage = false;
				int imgCount = 0;
				List<PostList.Block> imgList = new ArrayList<PostList.Block>();
				int blockCount = blocks.size();
				for (int i = 0; i < post.getBlocks().size(); i++) {
					PostList.Block block = post.getBlocks().get(i);
					if(TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)){
						hasText = true;
						//帖子不为空的时候
						if(!TextUtils.isEmpty(block.getContentData())) {
							firstPostText = block.getContentData();
							//如果没有标题,文字展示到标题
							if(TextUtils.isEmpty(post.getPostsTitle())) {
								viewHolder.vPostTitle.setText(block.getContentData());
								viewHolder.vPostContent.setText("");
								viewHolder.vPostContent.setVisibility(View.GONE);
							}else {
								viewHolder.vPostContent.setText(block.getContentData());
								viewHolder.vPostContent.setVisibility(View.VISIBLE);
							}
						}
					}
					if(TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)){
						hasImage = true;
						imgList.add(block);
						imgCount++;
					}
				}
				// This runs after the loop and overrides the visibility set inside it. A post
				// whose text blocks are all empty hides the content view.
				if(hasText && !TextUtils.isEmpty(firstPostText)){
					viewHolder.vPostContent.setVisibility(View.VISIBLE);
				}else{
					viewHolder.vPostContent.setVisibility(View.GONE);
				}
				// With no title, the last non-empty text moves into the title and content is
				// hidden; e.g. blocks [text "a", image, text "b"] give title "b", hidden content
				// and one image block.
				if(!hasTitle && hasText){
					if(!TextUtils.isEmpty(firstPostText)) {
						viewHolder.vPostTitle.setVisibility(View.VISIBLE);
						viewHolder.vPostContent.setVisibility(View.GONE);
						viewHolder.vPostTitle.setText(firstPostText);
					}
				}
				if(hasImage){
					viewHolder.vPostContentImageCountLayout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.vPostContentImageCountLayout.setVisibility(View.GONE);
				}
				// All collected image blocks are passed together with three rows of three image
				// views and the three row layouts that hold them.
				PostsItemImgShowUtil.setImgList(mContext, imgList, new AutoLoadImager[]{viewHolder.vPostContentImageFirst,viewHolder.vPostContentImageSecond,viewHolder.vPostContentImageThird}
				, new AutoLoadImager[]{viewHolder.vPostContentImageFirst1,viewHolder.vPostContentImageSecond1,viewHolder.vPostContentImageThird1},  new AutoLoadImager[]{viewHolder.vPostContentImageFirst2,viewHolder.vPostContentImageSecond2,viewHolder.vPostContentImageThird2},
						new LinearLayout[]{viewHolder.imgRowContainer1,viewHolder.imgRowContainer2,viewHolder.imgRowContainer3});
			}else{
				// With no blocks the content and image area are cleared; the title keeps the
				// visibility set above.
				viewHolder.vPostContent.setText("");
				viewHolder.vPostContent.setVisibility(View.GONE);
				viewHolder.vPostContentImageCountLayout.setVisibility(View.GONE);
			}
			// Counts are formatted by StringUtils.formatCount before display.
			viewHolder.vPostSectionComment.setText(StringUtils.formatCount(post.getComment()));
			// The praise icon follows the post only when the user is logged in. For logged-out
			// users it always shows the unpraised icon.
			if(ConfigManager.isLogined()) {
                if (TextUtils.equals(post.getHasPraise(), "Y")){
				    viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                }else{
                    viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                }
            }else{
				viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
			}
			viewHolder.vPostSectionPraise.setText(StringUtils.formatCount(post.getPraise()));
			// A final copy lets the click listener update this row's praise view.
			final ViewHolder viewHolder1 = viewHolder;
			viewHolder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The praise state and count are changed locally before the request is sent.
					// A failed request rolls them back.
					if(TextUtils.equals(post.getHasPraise(), "Y")){
						//取消点赞
						if(ConfigManager.isLogined()) {
							post.setHasPraise("N");
							post.setPraise(StringUtils.adjustCount(post.getPraise(),false));
							viewHolder1.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
							viewHolder1.vPostSectionPraise.setText(post.getPraise());
							canclePostsPraise(post.getId(), post.getForumCode());
						}else{
							// A logged-out tap changes nothing on the post; it only remembers
							// which post was tapped and opens login.
							mClickCurrentPostId = post.getId();
							mClickCurrentForumCode = post.getForumCode();
							mClickCurrentPosition = position;
							PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
						}
					}else{
						//需要添加的操作
						if(ConfigManager.isLogined()) {
							post.setHasPraise("Y");
							post.setPraise(StringUtils.adjustCount(post.getPraise(),true));
							viewHolder1.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
							viewHolder1.vPostSectionPraise.setText(post.getPraise());
							// isNeedUpdateList is false here, so success leaves the list alone and
							// only a failure rolls the local change back.
							addPostsPraise(post.getId(), post.getForumCode(), false, false, position);
						}else{
							mClickCurrentPostId = post.getId();
							mClickCurrentForumCode = post.getForumCode();
							mClickCurrentPosition = position;
							PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
						}
					}
				}
			});
			// tmpUid is null when the post has no author info, and that null is passed on to
			// jumpPersonal.
			final String tmpUid=authorInfo!=null?authorInfo.getUid():null;
			viewHolder.vPostHeadImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpPersonal(tmpUid);
				}
			});
			viewHolder.vPostName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpPersonal(tmpUid);
				}
			});
			// Title and content taps open the detail page for this post's id and position.
			viewHolder.vPostTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToPostsDetail(post.getId(), position);

				}
			});
			viewHolder.vPostContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToPostsDetail(post.getId(), position);
				}
			});
		}

		// The row listener reads mList at click time rather than the captured post, and ignores
		// the tap if that slot holds null.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == mList.get(position)) {
					return;
				}
				Intent postsIntent = new Intent(mContext, PostsDetailActivity.class);
				postsIntent.putExtra("postId", mList.get(position).getId());
				postsIntent.putExtra("forumName", mList.get(position).getForumName());
				postsIntent.putExtra("forumCode", mList.get(position).getForumCode());
				mContext.startActivity(postsIntent);
			}
		});
		return convertView;
	}

	/**
	 * The cast requires the adapter's context to be a FragmentActivity; any other context throws
	 * ClassCastException here.
	 */
	private void jumpPersonal(String uid) {
		ConfigManager.jumpToUserCenter((FragmentActivity)mContext,uid);
	}

	/**
	 * The intent is built on the application context but started from mContext, and forumName and
	 * forumCode come from mList at position when called.
	 */
	private void jumpToPostsDetail(String postId, int position) {
		Intent postsIntent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
		postsIntent.putExtra("postId", postId);
		postsIntent.putExtra("forumName", mList.get(position).getForumName());
		postsIntent.putExtra("forumCode", mList.get(position).getForumCode());
		mContext.startActivity(postsIntent);
	}

	/**
	 * This request runs in the background. A failed cancel restores the local "Y" state and
	 * count.
	 */
	private void canclePostsPraise(final String postId, final String forumCode) {
		// Built on the application context; the result carries no data that this code reads on
		// success.
		new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

				@Override
				public RrtMsg onInBackground(Object... arg0) {
						return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
				}

				@Override
				public void onResultSuccess(RrtMsg msg) {

				}

				@Override
				public void onResultFail(RrtMsg msg) {
					// Every entry with this id that is not already "Y" is restored, so one already
					// set back is not counted up twice.
					for (PostList.Post p : mList) {
						if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
							p.setHasPraise("Y");
							p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
						}
					}
					notifyDataSetChanged();
				}
			}).build().execute();
	}
	
	/**
	 * Two modes: with isNeedUpdateList true, success replaces the item at position with a praised
	 * copy and failure does nothing; with false, success does nothing and failure turns every "Y"
	 * post with this id back to "N" and lowers its count.
	 */
	public void addPostsPraise(final String postId, final String forumCode, final boolean isNeedUpdateList, final boolean isAdd, final int position) {
		new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... arg0) {
		// Sends the same constant third argument as the cancel request.
		return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId,forumCode,"aFP_CmtMineCommunity");
		}

		@Override
		public void onResultSuccess(RrtMsg msg) {
		// replace the item with a praised copy so the list refreshes
		if(isNeedUpdateList){
			  // position must still index the praised post when the response arrives; a shorter
			  // list makes get throw IndexOutOfBoundsException.
			  PostList.Post ppost = mList.get(position);
			  // Only the fields set below carry over to the new object; the praise count is
			  // adjusted up or down by isAdd.
			  PostList.Post post = new PostList.Post();
			  post.setIsIndexTop(ppost.getIsIndexTop());
			  post.setBlocks(ppost.getBlocks());
			  post.setAuthorInfo(ppost.getAuthorInfo());
			  post.setUpdateTime(ppost.getUpdateTime());
			  post.setPraise(StringUtils.adjustCount(ppost.getPraise(),isAdd));
			  post.setRevieweTime(ppost.getRevieweTime());
			  post.setIsForumTop(ppost.getIsForumTop());
			  post.setPostsTitle(ppost.getPostsTitle());
			  post.setForumName(ppost.getForumName());
			  post.setCreateTime(ppost.getCreateTime());
			  post.setForumCode(ppost.getForumCode());
			  post.setComment(ppost.getComment());
			  post.setId(ppost.getId());
			  post.setRevieweState(ppost.getRevieweState());
			  post.setIsHot(ppost.getIsHot());
			  post.setBrowse(ppost.getBrowse());
			  post.setStatus(ppost.getStatus());
			  post.setHasPraise("Y");
			  // Removing and re-inserting at one index keeps the list's order unchanged.
			  mList.remove(position);
			  mList.add(position, post);
			  notifyDataSetChanged();
		}
		}

		@Override
		public void onResultFail(RrtMsg msg) {
			if (!isNeedUpdateList) {
				for (PostList.Post p : mList) {
					if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
						p.setHasPraise("N");
						p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
					}
				}
				notifyDataSetChanged();
			}
		}
		}).build().execute();
	}

	/**
	 * These accessors expose the post recorded by a logged-out praise tap.
	 */
	public String getClickCurrentForumCode() {
		return mClickCurrentForumCode;
	}

	public void setClickCurrentForumCode(String clickCurrentForumCode) {
		this.mClickCurrentForumCode = clickCurrentForumCode;
	}

	public String getClickCurrentPostId() {
		return mClickCurrentPostId;
	}

	/**
	 * Position has a getter but no setter; only the praise listener writes it.
	 */
	public int getClickCurrentPosition() {
		return mClickCurrentPosition;
	}

	public void setClickCurrentPostId(String clickCurrentPostId) {
		this.mClickCurrentPostId = clickCurrentPostId;
	}

	/**
	 * Image views come in three rows of three: the plain names form row one, suffix 1 row two and
	 * suffix 2 row three, each row inside its matching imgRowContainer.
	 */
	class ViewHolder{
		LinearLayout rootView;
		View nullView;
		AutoLoadImager vPostHeadImage;
		TextView vPostName;
		TextView vPostTime;
		TextView vPostSticky;
		EmojiconTextView vPostTitle;
		EmojiconTextView vPostContent;
		LinearLayout vPostContentImageCountLayout;
		AutoLoadImager vPostContentImageFirst;
		AutoLoadImager vPostContentImageSecond;
		AutoLoadImager vPostContentImageThird;

		AutoLoadImager vPostContentImageFirst1;
		AutoLoadImager vPostContentImageSecond1;
		AutoLoadImager vPostContentImageThird1;

		AutoLoadImager vPostContentImageFirst2;
		AutoLoadImager vPostContentImageSecond2;
		AutoLoadImager vPostContentImageThird2;

		LinearLayout imgRowContainer1;
		LinearLayout imgRowContainer2;
		LinearLayout imgRowContainer3;
		TextView vPostSectionComment;
		TextView vPostSectionPraise;

		/**
		 * The enclosing adapter can still call this private constructor, since Java grants an
		 * outer class access to a nested class's private members.
		 */
		private ViewHolder() {
		}
	}
}
