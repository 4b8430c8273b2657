/*
 * Shows posts as feed rows: author, relative time, forum name, sticky mark, title or text, up to
 * three rows of images, comment count and praise count. getExView binds one post into a row that
 * is reused through a ViewHolder tag. It also attaches click listeners that open the author's user
 * center, the post detail or the forum. A praise tap changes the shared post object and the row at
 * once, then addPostsPraise or canclePostsPraise sends the request in a background task. If that
 * request fails, the matching post in mList is found by id and reverted, and the whole list is
 * redrawn.
 */
package com.prirator.app.community.personal.adapter;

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
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesAdapter extends AbstractBaseAdapter<PostList.Post> {
    /**
     * Kept as the constructor's context. jumpPersonal casts it to FragmentActivity, so the adapter
     * must be built with one or tapping an author throws ClassCastException.
     */
    private Context mContext;
    /**
     * Matched exactly against each block's template key to tell text blocks from image blocks.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";

    public MyFavoritesAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Holds every view of one row; the nine image views form three rows of three, and each row
     * sits inside its own container.
     */
    class ViewHolder {
        LinearLayout totalLayout;

        AutoLoadImager vPostHeadImage; //帖子头像
        TextView vPostName;  //帖子用户名
        TextView vPostTime;  //帖子发布的时间
        EmojiconTextView vPostTitle; //贴子标题
        EmojiconTextView vPostContent; //帖子内容
        LinearLayout vPostContentImageCountLayout; //帖子内容图片区域
        LinearLayout imgRowContainer1; //帖子内容图片1排容器
        AutoLoadImager vPostContentImageFirst;
        AutoLoadImager vPostContentImageSecond;
        AutoLoadImager vPostContentImageThird;

        LinearLayout imgRowContainer2; //帖子内容图片2排容器
        AutoLoadImager vPostContentImageFirst1;
        AutoLoadImager vPostContentImageSecond1;
        AutoLoadImager vPostContentImageThird1;
        LinearLayout imgRowContainer3; //帖子内容图片3排容器
        AutoLoadImager vPostContentImageFirst2;
        AutoLoadImager vPostContentImageSecond2;
        AutoLoadImager vPostContentImageThird2;
        TextView vPostSectionComment; //贴子底部的跟贴评论条
        TextView vPostSectionPraise; // 帖子底部的点赞一栏
        TextView vPostSticky;//置顶
        TextView vPostSelctionName;// 帖子来源版块名

        private ViewHolder() {
        }
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Every view, including the three image rows, is looked up once when a row is inflated and
        // then read back through the tag on reuse.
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
            holder.vPostSticky = (TextView) convertView.findViewById(R.id.postslist_item_sticky);
            holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.post_content_total_layout);
            holder.vPostSelctionName = (TextView) convertView.findViewById(R.id.postslist_item_section_name);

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
        final PostList.Post post = mList.get(position);
        if (post != null) {

            //用户信息
            final PostList.AuthorInfo authorInfo = post.getAuthorInfo();
            // Avatar and name are reset before the author check, so a post without author info
            // shows the default head and an empty name rather than those of an earlier item.
            holder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
            holder.vPostName.setText("");
            if (authorInfo != null) {
                try {
                    holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                    holder.vPostName.setText(authorInfo.getName());
                } catch (Exception e) {

                }
            }
            holder.vPostTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));

            // The sticky mark and forum name are set both ways on every bind so that recycled rows
            // match the current post; the forum name is hidden when it is empty.
            holder.vPostSticky.setVisibility(post.isForumTop() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(post.getForumName())) {
                holder.vPostSelctionName.setVisibility(View.VISIBLE);
                holder.vPostSelctionName.setText(post.getForumName());
            } else {
                holder.vPostSelctionName.setVisibility(View.GONE);
            }
            boolean hasTitle = false;
            boolean hasTextContent = false;
            boolean hasImageContent = false;
            String contentTxt = null;
            try {
                // On reuse the title is hidden when it is empty; only the later fallback to
                // the body text may show it.
                if (!TextUtils.isEmpty(post.getPostsTitle())) {
                    holder.vPostTitle.setVisibility(View.VISIBLE);
                    holder.vPostTitle.setText(post.getPostsTitle());
                    hasTitle = true;
                } else {
                    holder.vPostTitle.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A single pass over the blocks writes each non-empty text block to the content view,
            // so the last one wins and stays in contentTxt after going through
            // StringUtils.identity. Image blocks are collected in their original order for the
            // image grid.
            if (post.getBlocks() != null) {
                int index = 0;
                List<PostList.Block> blocks = new ArrayList<>();
                for (int i = 0; i < post.getBlocks().size(); i++) {
                    PostList.Block block = post.getBlocks().get(i);
                    if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                        hasTextContent = true;
                        try {
                            if (!TextUtils.isEmpty(block.getContentData())) {
                                contentTxt = StringUtils.identity(block.getContentData());
                                holder.vPostContent.setText(contentTxt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        hasImageContent = true;
                        index++;
                        blocks.add(block);
                    }
                }
                if (hasTextContent) {
                    holder.vPostContent.setVisibility(View.VISIBLE);

                } else {
                    holder.vPostContent.setVisibility(View.GONE);
                }

                // With no title, the body text moves into the title slot. A post with an empty
                // title and a text block "hello" shows "hello" as its title and hides the content
                // view.
                if (!hasTitle && hasTextContent && !TextUtils.isEmpty(contentTxt)) {
                    holder.vPostTitle.setVisibility(View.VISIBLE);
                    holder.vPostContent.setVisibility(View.GONE);
                    holder.vPostTitle.setText(contentTxt);
                }
                // The image area is shown only when at least one image block exists.
                holder.vPostContentImageCountLayout.setVisibility(hasImageContent ? View.VISIBLE : View.GONE);
                int imgCount = 0;
                for (int i = 0; i < post.getBlocks().size(); i++) {
                    if (TextUtils.equals(post.getBlocks().get(i).getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        imgCount++;
                    }
                }
                // The three arrays give the grid's image views row by row, and rowContainer holds
                // the matching row layouts. PostsItemImgShowUtil receives them together with the
                // collected image blocks.
                AutoLoadImager[] images = new AutoLoadImager[]{holder.vPostContentImageFirst, holder.vPostContentImageSecond,
                        holder.vPostContentImageThird,
                };
                AutoLoadImager[] images1 = new AutoLoadImager[]{holder.vPostContentImageFirst1, holder.vPostContentImageSecond1,
                        holder.vPostContentImageThird1,
                };
                AutoLoadImager[] images2 = new AutoLoadImager[]{holder.vPostContentImageFirst2, holder.vPostContentImageSecond2,
                        holder.vPostContentImageThird2,
                };
                LinearLayout[] rowContainer = new LinearLayout[]{holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3};
                PostsItemImgShowUtil.setImgList(mContext, blocks, images, images1, images2, rowContainer);
            } else {
                // Without a block list, both content and images are hidden, and the title stays as
                // the title step left it.
                holder.vPostContent.setVisibility(View.GONE);
                holder.vPostContentImageCountLayout.setVisibility(View.GONE);
            }

            // Counts pass through StringUtils.formatCount here. The click handler below writes the
            // adjusted raw count straight to the view, and the next bind formats it again.
            holder.vPostSectionComment.setText(StringUtils.formatCount(post.getComment()));
            // The praise icon follows hasPraise on every bind and is toggled by the click handler.
            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(post.getHasPraise(), "Y") ? R.drawable.community_home_posts_thumbsup_bg_pre : R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
            holder.vPostSectionPraise.setText(StringUtils.formatCount(post.getPraise()));
            //点赞
            holder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes anything while logged in. The count and icon update at
                    // once, before the request, and are rolled back when the request fails.
                    if (TextUtils.equals(post.getHasPraise(), "Y")) {
                        // The listener closes over this bind's post and holder, so the change
                        // lands on the shared post object that the failure handlers later search
                        // for in mList.
                        if (ConfigManager.isLogined()) {
                            post.setHasPraise("N");
                            // The stored count goes through adjustCount with false when praise is
                            // removed and with true when it is added, the same pairing the failure
                            // handlers use to undo. The icon and text are set by hand because no
                            // redraw is requested.
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            canclePostsPraise(post.getId(), post.getForumCode());

                        }
                    } else {
                        // Adding praise follows the same path in reverse: "Y", a count adjusted
                        // with true, the pressed icon, then addPostsPraise.
                        if (ConfigManager.isLogined()) {
                            post.setHasPraise("Y");
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            addPostsPraise(post.getId(), post.getForumCode());
                        }
                    }
                }
            });

            // The author uid is copied into a final local so the two listeners below can capture
            // it; it is null when the post has no author info and is passed on as is.
            final String tmpUid = authorInfo != null ? authorInfo.getUid() : null;
            holder.vPostHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPersonal(tmpUid);
                }
            });

            holder.vPostName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPersonal(tmpUid);
                }
            });

            // The title, the content, the whole content layout and the comment bar all open the
            // same detail page with the post id, forum name and forum code.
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

            holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });

            holder.vPostSectionComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });

            // The forum name opens the forum page, with the post's forum code sent in as the forum
            // id.
            holder.vPostSelctionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jumpToForum(post.getForumCode(), post.getForumName());
                }
            });

        }
        return convertView;
    }

    /**
     * Hands the uid, possibly null, to ConfigManager.jumpToUserCenter with the adapter's context
     * cast to FragmentActivity.
     */
    private void jumpPersonal(String uid) {
        ConfigManager.jumpToUserCenter((FragmentActivity) mContext, uid);
    }

    /**
     * 跳转到论坛
     */
    private void jumpToForum(String forumId, String forumName) {
        // The forum page receives the code under "forum_id" and the name under "forum_name".
        Intent intent = new Intent(mContext, ForumHomeActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("forum_name", forumName);
        mContext.startActivity(intent);
    }

    private void jumpToPostsDetail(String postId, String forumName, String forumCode) {
        // Built against the application context but started from the adapter's context; the detail
        // page gets postId, forumName and forumCode extras.
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", forumName);
        intent.putExtra("forumCode", forumCode);
        mContext.startActivity(intent);
    }

    /**
     * 帖子点赞
     *
     * @param postId 帖子的id
     */
    private void addPostsPraise(final String postId, final String forumCode) {

        // The request runs as a background task; a failure undoes the local praise.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // Executed by the task in onInBackground; the fixed string argument goes with
                // every praise request from this adapter.
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                // The post is found again by id in the current mList instead of being captured,
                // and it is reverted only while it still reads "Y". A post already un-praised by a
                // later tap is left alone, so its count is not lowered twice.
                for (PostList.Post p : mList) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("N");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                    }
                }
                // The row was changed by hand at tap time, so the revert only reaches the screen
                // through this full redraw.
                notifyDataSetChanged();
            }
        }).build().execute();
    }

    /**
     * 取消帖子点赞
     *
     * @param postId 帖子的id
     */
    private void canclePostsPraise(final String postId, final String forumCode) {

        // Mirrors addPostsPraise: the cancel request runs in the background, and only a failure
        // changes local state.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                for (PostList.Post p : mList) {
                    // Only posts that are still not praised are set back to "Y" with the count
                    // adjusted back up, so an undo after a newer praise tap does not add twice.
                    if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("Y");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                    }
                }
                notifyDataSetChanged();
            }
        }).build().execute();
    }
}
