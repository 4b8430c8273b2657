/*
 * Binds a list of forum posts to recycled row views and drives praise toggling, post and forum
 * navigation, and in-place updates of the backing list. getExView fills each row from a
 * PostList.Post: author head and name, relative time, title, text and image blocks, forum name,
 * and comment and praise counts. A praise click flips the post's local state and count at once,
 * then calls addPostsPraise or canclePostsPraise, whose failure callbacks find the post again by
 * id and reverse the flip. setUserPic rewrites author details across the whole list and can drop
 * one post by id. Every change to mList is followed by notifyDataSetChanged so the rows rebind.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;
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

public class MyPostsAdapter extends AbstractBaseAdapter<PostList.Post> {
    private int mClickCurrentPosition;
    /**
     * Held only for callers through its getter and setter; no binding logic in this adapter reads
     * it.
     */
    private String mClickCurrentPostId;
    /**
     * Compared exactly against each block's template key; a block whose key matches neither
     * constant is skipped when the row is bound.
     */
    private static final String TEMPLATEKEY_IMAGE = "image";// 图片
    private static final String TEMPLATEKEY_TEXT = "text";// 文本

    private final int MAX_CACHE_VIEW_COUNT = 15;
    private Map<Integer, View> cacheViewMap = new HashMap<Integer, View>();

    public MyPostsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row looks up every child view once and keeps the lookups in a ViewHolder stored as
        // the row's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_home_postslist, null);
            holder.vPostHeadImage = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
            holder.vPostName = (TextView) convertView.findViewById(R.id.postslist_item_name);
            holder.vPostTime = (TextView) convertView.findViewById(R.id.postslist_item_time);
            holder.vPostTitle = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
            holder.vPostContent = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);
            holder.vPostContentImageCountLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_piccount_layout);
            holder.vPostContentImageFirst = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one);
            holder.vPostContentImageSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two);
            holder.vPostContentImageThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three);
            holder.vPostSectionComment = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
            holder.vPostSectionPraise = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);
            holder.vSectionName = (TextView) convertView.findViewById(R.id.postslist_item_section_name);
            holder.postLayout = (LinearLayout) convertView.findViewById(R.id.post_content_total_layout);

            holder.vPostContentImageFirst1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one2);
            holder.vPostContentImageSecond1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two2);
            holder.vPostContentImageThird1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three2);
            holder.vPostContentImageFirst2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one3);
            holder.vPostContentImageSecond2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two3);
            holder.vPostContentImageThird2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three3);
            holder.imgRowContainer1 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout);
            holder.imgRowContainer2 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout2);
            holder.imgRowContainer3 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder may come from a row that showed another post, so every view below is set or
        // hidden again on each bind; a view that is not reset keeps the old post's value.
        final PostList.Post post = mList.get(position);
        // Rows alternate background colour by index: position 0 gets white, position 1 gets
        // community_color_f7f7f7, position 2 gets white again.
        holder.postLayout.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.white)
                : mContext.getResources().getColor(R.color.community_color_f7f7f7));
        if (post != null) {
            PostList.AuthorInfo authorInfo = post.getAuthorInfo();
            // The placeholder is applied before the author check, so a post with no author info
            // still replaces the previous row's avatar.
            holder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
            if (authorInfo != null) {
                String headUrl = "";
                // Appending to an empty string keeps headUrl non-null, so equals can be called on
                // it. The image view's tag remembers the last URL loaded into it, and a new
                // circular load starts only when the URL differs.
                headUrl += ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon());
                if (!headUrl.equals(holder.vPostHeadImage.getTag())) {
                    holder.vPostHeadImage.setImageUrlAsCircle(headUrl);
                }
                holder.vPostHeadImage.setTag(headUrl);
                holder.vPostName.setText(authorInfo.getName());
            }
            holder.vPostTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));
            // Records whether the post has a real title; the block pass below uses it to decide
            // whether body text should stand in as the title.
            boolean bool = false;
            if (!TextUtils.isEmpty(post.getPostsTitle())) {
                bool = true;
                holder.vPostTitle.setText(StringUtils.identity(post.getPostsTitle()));
                holder.vPostTitle.setVisibility(View.VISIBLE);
            } else {
                holder.vPostTitle.setVisibility(View.GONE);
            }

            // A null block list hides both the body text and the image area; the title set above
            // is left as it is.
            if (post.getBlocks() != null) {
                boolean imgbool = false;
                boolean textbool = false;
                int imgindex = 0;
                String postcontent = null;
                List<PostList.Block> imgBlockList = new ArrayList<PostList.Block>();
                // Walks the blocks once, gathering the body text and every image block in their
                // original order.
                for (int i = 0; i < post.getBlocks().size(); i++) {
                    PostList.Block block = post.getBlocks().get(i);
                    // Each non-empty text block overwrites postcontent and the view's text, so the
                    // last one wins. With text blocks "a" then "b", the row shows "b".
                    if (block != null && TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                        textbool = true;
                        // A failure while reading or converting one block's text is only logged;
                        // the loop goes on with the remaining blocks.
                        try {
                            if (!TextUtils.isEmpty(block.getContentData())) {
                                postcontent = StringUtils.identity(block.getContentData());
                                holder.vPostContent.setText(postcontent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Image blocks are kept in list order for the image helper below.
                    if (block != null && TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        imgBlockList.add(block);
                        imgindex++;
                        imgbool = true;
                    }
                    
                }
                // The body is shown only when some text block produced non-empty text, so a row
                // whose text blocks are all empty hides the body.
                if (textbool && !TextUtils.isEmpty(postcontent)) {
                    holder.vPostContent.setVisibility(View.VISIBLE);
                } else {
                    holder.vPostContent.setVisibility(View.GONE);
                }
                // Example: the title is empty and the only text block holds "hello". The title
                // view then shows "hello" and the body view is hidden, so the text never appears
                // twice.
                if (!bool && textbool) {// 帖子如果没有标题则将正文中的一行设置成标题
					if (!TextUtils.isEmpty(postcontent)) {
						holder.vPostTitle.setVisibility(View.VISIBLE);
						holder.vPostContent.setVisibility(View.GONE);
						holder.vPostTitle.setText(postcontent);
					}
                }

                // The whole image area is hidden when no block had the image key; the helper still
                // receives the empty list.
                holder.vPostContentImageCountLayout.setVisibility(imgbool ? View.VISIBLE : View.GONE);
                // Hands over the collected image blocks together with three rows of three image
                // views and the three row containers that hold them, in matching order.
                PostsItemImgShowUtil.setImgList(mContext, imgBlockList, new AutoLoadImager[] { holder.vPostContentImageFirst,
                        holder.vPostContentImageSecond, holder.vPostContentImageThird }, new AutoLoadImager[] {
                        holder.vPostContentImageFirst1, holder.vPostContentImageSecond1, holder.vPostContentImageThird1 }, new AutoLoadImager[] {
                        holder.vPostContentImageFirst2, holder.vPostContentImageSecond2, holder.vPostContentImageThird2 }, new LinearLayout[] {
                        holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3 });

            } else {
                holder.vPostContent.setVisibility(View.GONE);
                holder.vPostContentImageCountLayout.setVisibility(View.GONE);
            }

            // The forum name view doubles as a link to the forum and is hidden when the post names
            // no forum.
            if (!TextUtils.isEmpty(post.getForumName())) {
                holder.vSectionName.setVisibility(View.VISIBLE);
                holder.vSectionName.setText(post.getForumName());
            } else {
                holder.vSectionName.setVisibility(View.GONE);
            }

            // Counts are formatted by StringUtils.formatCount; the praise icon is chosen only for
            // a logged-in user, so a logged-out bind leaves whatever icon the view already had.
            holder.vPostSectionComment.setText(StringUtils.formatCount(post.getComment()));
            if(ConfigManager.isLogined()) {
				if (post != null && TextUtils.equals(post.getHasPraise(), "Y")) {
					holder.vPostSectionPraise
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.community_home_posts_thumbsup_bg_pre,
									0, 0, 0);
				} else {
					holder.vPostSectionPraise
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.community_home_posts_thumbsup_bg_nor,
									0, 0, 0);
				}
			}
            holder.vPostSectionPraise.setText(StringUtils.formatCount(post.getPraise()));
            // A final alias lets the click listener reach this holder's views.
            final ViewHolder viewHolder = holder;
            // A new listener is attached on every bind, so a recycled view acts on the post and
            // position of its current row.
            holder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check comes before any change, so a logged-out tap alters neither
                    // the model nor the view.
                    if (post != null && TextUtils.equals(post.getHasPraise(), "Y")) {
                		if (!ConfigManager.isLogined())
							return;
                        // The local model and the view are flipped at once, before the request is
                        // sent, and are rolled back if the request fails.
                        post.setHasPraise("N");
                        post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                        viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        viewHolder.vPostSectionPraise.setText(post.getPraise());
                        // The count has already been lowered locally; if the cancel request fails,
                        // canclePostsPraise restores it.
                        canclePostsPraise(post.getId(), post.getForumCode());
                    } else {
                		if (!ConfigManager.isLogined())
							return;
                		post.setHasPraise("Y");
                        post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                        viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        viewHolder.vPostSectionPraise.setText(post.getPraise());
                        // isNeedUpdateList is false here, so a successful response leaves the list
                        // as it is, and a failure undoes the optimistic praise by post id.
                        addPostsPraise(post.getId(), post.getForumCode(), false, false,position);
                    }
                }
            });
            // The title, the body and the whole content area each open the same post detail
            // screen.
            holder.vPostTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });
            holder.vPostContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });
            holder.postLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });
            // Tapping the forum name opens that forum's home screen and does not open the post.
            holder.vSectionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToForum(post.getForumCode(), post.getForumName());
                }
            });

        }

        return convertView;
    }

    /**
     * Sends a praise request for the post. Only when isNeedUpdateList is true does success rebuild
     * the item at position. The rebuilt post copies the fields of the existing one, adjusts the
     * count by one in the direction given by falg, and forces hasPraise to "Y". A failure without
     * isNeedUpdateList undoes the local praise.
     */
    public void addPostsPraise(final String postId, final String forumCode, final boolean isNeedUpdateList, final boolean falg , final int position) {
        // The network call runs in onInBackground, and the result callbacks touch mList and the
        // adapter afterwards.
        HttpTaskRequest request = new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... params) {
                // The last argument is a fixed source label sent with every praise request from
                // this adapter.
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                if (isNeedUpdateList) {
                	// position is fixed when the request starts, so it must still point at the
                	// same post when the response arrives. Otherwise a different entry would be
                	// replaced.
                	PostList.Post obj = mList.get(position);
                    PostList.Post post  = new PostList.Post();
                    post.setIsIndexTop(obj.getIsIndexTop());
                    post.setBlocks(obj.getBlocks());
                    post.setAuthorInfo(obj.getAuthorInfo());
                    post.setUpdateTime(obj.getUpdateTime());
                    // The direction is taken from falg: true raises the copied count by one and
                    // false lowers it, while hasPraise is set to "Y" either way.
                    post.setPraise(StringUtils.adjustCount(obj.getPraise(), falg));
                    post.setRevieweTime(obj.getRevieweTime());
                    post.setIsForumTop(obj.getIsForumTop());
                    post.setPostsTitle(obj.getPostsTitle());
                    post.setForumName(obj.getForumName());
                    post.setCreateTime(obj.getCreateTime());
                    post.setForumCode(obj.getForumCode());
                    post.setComment(obj.getComment());
                    post.setId(obj.getId());
                    post.setRevieweState(obj.getRevieweState());
                    post.setIsHot(obj.getIsHot());
                    post.setBrowse(obj.getBrowse());
                    post.setStatus(obj.getStatus());
                    post.setHasPraise("Y");
                    // Removing and reinserting at the same index puts the rebuilt object in the
                    // old one's slot, and the notify call redraws the row.
                    mList.remove(position);
                    mList.add(position, post);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFail(RrtMsg result) {
                if (!isNeedUpdateList) {
                    // The match is by id rather than by position, so the rollback works even if
                    // the list was reordered. Only entries still marked "Y" are reverted, so a
                    // later local un-praise is not undone twice.
                    for (PostList.Post p : mList) {
                        if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                            p.setHasPraise("N");
                            p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }).build();
        request.execute();
    }

    /**
     * Fires the cancel request and ignores success. The local state has already been switched to
     * "N" by the caller; a failure switches it back.
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        // Built with the application context rather than mContext, unlike addPostsPraise.
        HttpTaskRequest request = new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
            }

            @Override
            public void onResultFail(RrtMsg result) {
                // Reverses the caller's optimistic cancel: each entry with this id that is not
                // marked "Y" goes back to "Y" and its count is raised by one.
                for (PostList.Post p : mList) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("Y");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                    }
                }
                notifyDataSetChanged();
            }
        }).build();
        request.execute();
    }

    /**
     * The third parameter is sent under the key "forumCode", so the detail screen reads the forum
     * code under that name.
     */
    private void jumpToPostsDetail(final String postId, final String forumName, final String sectionId) {
        // The intent is built with the application context but started through mContext.
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", forumName);
        intent.putExtra("forumCode", sectionId);
        mContext.startActivity(intent);
    }

    /**
     * The forum screen reads its extras under "forum_id" and "forum_name", which differ from the
     * key names used for post detail.
     */
    private void jumpToForum(final String forumId, final String forumName) {
        Intent intent = new Intent(mContext, ForumHomeActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("forum_name", forumName);
        mContext.startActivity(intent);
    }

    private void jumpPersonal(String uid) {
        Intent intent;
        // The uid is compared with the logged-in user's id: a match opens UserHomeActivity and
        // anything else opens PersonalCenterActivity. The uid itself is not put into the intent.
        if (TextUtils.equals(uid, ConfigManager.getUid()))
            intent = new Intent(CommunityApplication.getContext(), UserHomeActivity.class);
        else
            intent = new Intent(CommunityApplication.getContext(), PersonalCenterActivity.class);
        mContext.startActivity(intent);
    }

    public int getClickCurrentPosition() {
        return mClickCurrentPosition;
    }

    public String getClickCurrentPostId() {
        return mClickCurrentPostId;
    }

    public void setClickCurrentPostId(String clickCurrentPostId) {
        this.mClickCurrentPostId = clickCurrentPostId;
    }

    /**
     * Every post in the list receives any non-empty head URL and nickname, so each post needs
     * non-null author info. When postId is non-empty, each post also needs a non-null id.
     */
    public void setUserPic(UpdateUserInfo userInfo) {
        for (int i = 0; i < mList.size(); i++) {
            PostList.Post post = mList.get(i);
            if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
                post.getAuthorInfo().setHeadIcon(userInfo.getHeadUrl());
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                post.getAuthorInfo().setName(userInfo.getNickName());
            }
            // A non-empty postId removes every post with that id. This is how an entry can be
            // dropped from the list while the user details are refreshed.
            if (!TextUtils.isEmpty(userInfo.getPostId()) && post.getId().equals(userInfo.getPostId())) {
                mList.remove(i);
                // Stepping the index back after a removal keeps the next element from being
                // skipped. With [a, b, c], removing b at i = 1 sets i to 0, the loop raises it to
                // 1, and c is checked next.
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views. The three image groups are the first, second and third rows of
     * up to three images each, and each group sits in the matching imgRowContainer.
     */
    private class ViewHolder {
        AutoLoadImager vPostHeadImage;
        TextView vPostName;
        TextView vPostTime;
        EmojiconTextView vPostTitle;
        EmojiconTextView vPostContent;
        LinearLayout vPostContentImageCountLayout;
        AutoLoadImager vPostContentImageFirst;
        AutoLoadImager vPostContentImageSecond;
        AutoLoadImager vPostContentImageThird;
        TextView vPostSectionComment;
        TextView vPostSectionPraise;
        TextView vSectionName;
        LinearLayout postLayout;
        AutoLoadImager vPostContentImageFirst1;
        AutoLoadImager vPostContentImageSecond1;
        AutoLoadImager vPostContentImageThird1;

        AutoLoadImager vPostContentImageFirst2;
        AutoLoadImager vPostContentImageSecond2;
        AutoLoadImager vPostContentImageThird2;
        LinearLayout imgRowContainer1;
        LinearLayout imgRowContainer2;
        LinearLayout imgRowContainer3;
    }

}
