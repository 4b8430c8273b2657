/*
 * Binds a list of community posts to row views, showing each post's author, relative time, title
 * or text, image blocks, forum name, comment count and praise count. getExView reuses rows through
 * a ViewHolder kept in the row tag, and sets click listeners that open the post detail or forum
 * home screen. A praise click changes the post model and the row at once. praisePost or
 * unpraisePost then sends the request through HttpStateTask and rolls the model back if it fails.
 * onUserInfoUpdated and the request callbacks change the shared mList in place and then call
 * notifyDataSetChanged, so every redraw reads from mList.
 */
package unnamed;

import com.prirator.app.community.home.model.UpdateUserInfo;

import com.prirator.app.community.model.PostList;

import android.content.Context;
import android.content.Intent;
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
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子列表适配器
 */
public class PostsListAdapter2 extends AbstractBaseAdapter<PostList.Post> {
    private final int pageSize = 15;
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public PostsListAdapter2(Context context) {
        super(context);
    }

    /**
     * Writes a non-empty head URL and a non-empty nickname from updateUser into the author info of
     * every post in the list. It also drops the post whose id equals a non-empty updateUser post
     * id. Empty fields leave the posts unchanged, and the adapter is refreshed once at the end.
     */
    public void onUserInfoUpdated(UpdateUserInfo updateUser) {
        for (int i = 0; i < mList.size(); i++) {
            PostList.Post post = mList.get(i);
            if (!TextUtils.isEmpty(updateUser.getHeadUrl())) {
                post.getAuthorInfo().setHeadIcon(updateUser.getHeadUrl());
            }
            if (!TextUtils.isEmpty(updateUser.getNickName())) {
                post.getAuthorInfo().setName(updateUser.getNickName());
            }
            if (!TextUtils.isEmpty(updateUser.getPostId()) && post.getId().equals(updateUser.getPostId())) {
                mList.remove(i);
                // After removing index i, the next post shifts into i, so i is stepped back to
                // check that post too. For example, removing index 2 of 5 moves the old index 3 to
                // index 2, which the next pass then reads.
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds or reuses the row for position. A new row inflates the layout and looks up its views
     * once into a ViewHolder stored as the row tag. A recycled row gets that holder back from the
     * tag, so each view shown or hidden here must be set again on every call, because it may still
     * hold another post's state.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_home_postslist, null);
            holder.avatar = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.postslist_item_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.postslist_item_time);
            holder.titleView = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
            holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);
            holder.picCountLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_piccount_layout);
            holder.pic1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one);
            holder.pic2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two);
            holder.pic3 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three);
            holder.commentCount = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);
            holder.forumNameView = (TextView) convertView.findViewById(R.id.postslist_item_section_name);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.post_content_total_layout);
            holder.pic1Set2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one2);
            holder.pic2Set2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two2);
            holder.pic3Set2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three2);

            holder.pic1Set3 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one3);
            holder.pic2Set3 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two3);
            holder.pic3Set3 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three3);
            holder.picLayout1 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout);
            holder.picLayout2 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout2);
            holder.picLayout3 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PostList.Post post = mList.get(position);
        // Rows alternate backgrounds by position: even positions such as 0 and 2 are white, and
        // odd ones such as 3 use the community_color_f7f7f7 resource.
        holder.contentLayout.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.community_color_f7f7f7));

        // When the post is null only the background is set, and the row keeps whatever the reused
        // view last showed.
        if (post != null) {
            PostList.AuthorInfo author = post.getAuthorInfo();
            if (author == null) {
                holder.avatar.setImageWithPlaceholderImage(R.drawable.community_head_def);
                // Clearing the tag makes the next non-null author load its icon, because the URL
                // comparison below will not match a null tag.
                holder.avatar.setTag(null);
            } else {
                // The avatar tag holds the last URL loaded into it. Concatenating with the empty
                // string turns a null URL into the text "null", so the equals check always
                // compares Strings. The placeholder and circular load run only when the URL
                // differs from the tag, so a recycled row showing the same author does not reload
                // its image.
                String headIcon = "" + ImageUrlUtil.getImageUrl(author.getHeadIcon());
                if (!headIcon.equals(holder.avatar.getTag())) {
                    holder.avatar.setImageWithPlaceholderImage(R.drawable.community_head_def);
                    holder.avatar.setImageUrlAsCircle(headIcon);
                }
                holder.avatar.setTag(headIcon);
                holder.nameView.setText(author.getName());
            }
            holder.timeView.setText(DateUtils.formatRelativeTime(post.getCreateTime()));


            // These flags record what the blocks contain. The title flag later decides whether
            // text content may take the title's place.
            boolean hasTextTitle = false;
            boolean hasTextContet = false;
            boolean hasImage = false;
            int imageCount = 0;
            List<PostList.Block> imgList = new ArrayList<PostList.Block>();
            String textContent = null;
            if (!TextUtils.isEmpty(post.getPostsTitle())) {
                holder.titleView.setText(StringUtils.identity(post.getPostsTitle()));
                holder.titleView.setVisibility(View.VISIBLE);
                hasTextTitle = true;
            } else {
                holder.titleView.setVisibility(View.GONE);
            }


            if (null != post.getBlocks()) {
                for(int i = 0; i < post.getBlocks().size(); i++){
                    PostList.Block block = post.getBlocks().get(i);
                    if(null != block){
                        // Every text block overwrites the content view, so the last non-empty text
                        // block is the one shown. A text block counts as content even when its
                        // data is empty or formatting throws, but the content view is shown only
                        // when some text block had non-empty data.
                        if(TextUtils.equals(block.getTemplateKey(), "text")){
                            try {
                                if(!TextUtils.isEmpty(block.getContentData())){
                                    textContent = StringUtils.identity(block.getContentData());
                                    holder.contentView.setText(textContent);
                                }
                                hasTextContet = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasTextContet = true;
                            }
                        }
                    }

                    // Image blocks are gathered in list order and passed together to
                    // ImageGrid.bind below. A block can be text or image but not both, since each
                    // check compares the same template key.
                    if(null != block){
                        if(TextUtils.equals(block.getTemplateKey(), "image")){
                            imgList.add(block);
                            imageCount++;
                            hasImage = true;
                        }
                    }
                }
                if (hasTextContet && !TextUtils.isEmpty(textContent)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                // With no title, the last non-empty text is moved into the title view and the
                // content view is hidden. For example, blocks [text "hi", image] with no title
                // show "hi" as the title, no content line, and the image area.
                if (!hasTextTitle && hasTextContet && !TextUtils.isEmpty(textContent)) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.titleView.setText(textContent);
                }

                // The image area is visible only when at least one image block was found.
                holder.picCountLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
                // Passes the collected image blocks with three sets of three image views and the
                // three layouts that hold them.
                ImageGrid.bind(mContext, imgList,
                        new AutoLoadImager[]{holder.pic1, holder.pic2, holder.pic3},
                        new AutoLoadImager[]{holder.pic1Set2, holder.pic2Set2, holder.pic3Set2},
                        new AutoLoadImager[]{holder.pic1Set3, holder.pic2Set3, holder.pic3Set3},
                        new LinearLayout[]{holder.picLayout1, holder.picLayout2, holder.picLayout3});
            } else {
                // Without a block list, both the text and image areas are hidden, and the title
                // keeps the visibility set above.
                holder.contentView.setVisibility(View.GONE);
                holder.picCountLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(post.getForumName())) {
                holder.forumNameView.setVisibility(View.GONE);
            } else {
                holder.forumNameView.setVisibility(View.VISIBLE);
                holder.forumNameView.setText(post.getForumName());
            }
            holder.commentCount.setText(StringUtils.formatCount(post.getComment()));

            // The praise icon is only switched while logged in. When logged out, the unpraised
            // drawable is shown.
            if (UserSession.isLoggedIn()) {
                // The post counts as praised only when hasPraise equals "Y". Any other value,
                // including null, shows the unpraised icon.
                if (null != post && TextUtils.equals(post.getHasPraise(), "Y")) {
                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                } else {
                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                }
            } else {
                holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
            }
            holder.praiseCount.setText(StringUtils.formatCount(post.getPraise()));
            //帖子点赞
            final ViewHolder holderRef = holder;
            holder.praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The UI and the post model are updated right away, before the request
                        // runs. A failed request is rolled back. Clicks made while logged out
                        // do nothing.
                        if (null != post && TextUtils.equals(post.getHasPraise(), "Y")) { //取消点赞
                            // Unpraise: the model is set to "N", the count is adjusted with
                            // adjustCount(..., false), the icon is switched, and then the request
                            // is sent. unpraisePost restores the praise if the request fails.
                            if (UserSession.isLoggedIn()) {
                                post.setHasPraise("N");
                                post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                                holderRef.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                                holderRef.praiseCount.setText(post.getPraise());
                                unpraisePost(post.getId(), post.getForumCode());
                            }
                        } else if (UserSession.isLoggedIn()) {
                            // Praise: the request is sent with needRefreshLsit and increase both
                            // false. A success leaves the list as it was updated here, and a
                            // failure runs the rollback in onPraiseFail.
                            post.setHasPraise("Y");
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                            holderRef.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                            holderRef.praiseCount.setText(post.getPraise());
                            praisePost(post.getId(), post.getForumCode(), false, false, position);
                        }
                }
            });

            //进入帖子详情
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });
            // The text view and the whole content area open the same detail screen as the title.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
                }
            });

            //进入版块首页
            holder.forumNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The forum is opened by its code, passed as the forum id.
                    openForumHome(post.getForumCode(), post.getForumName());
                }
            });

        }
        return convertView;
    }


    /**
     * Starts the detail screen with the extras postId, forumName and forumCode, and the detail
     * screen must read them under these keys. The intent is built with the application context but
     * started from the adapter's context.
     */
    private void openPostDetail(String postId, String forumName, String forumCode) {//进入帖子详情页
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", forumName);
        intent.putExtra("forumCode", forumCode);
        mContext.startActivity(intent);
    }

    /**
     * Sends forumId under forum_id and forumName under forum_name. The caller in this adapter
     * passes the forum code as forumId.
     */
    private void openForumHome(String forumId, String forumName) {//进入版块首页
        Intent intent = new Intent(mContext, ForumHomeActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("forum_name", forumName);
        mContext.startActivity(intent);

    }

    /**
     * Sends a praise request in the background. When needRefreshLsit is true, a successful request
     * replaces the item at positon with a copy of the post. The copy has its praise count stepped
     * up or down by increase and hasPraise set to "Y". A failure without needRefreshLsit undoes the
     * local praise.
     */
    public void praisePost(final String postId, final String forumCode, final boolean needRefreshLsit, final boolean increase, final int positon) {
        // The request runs in onInBackground, and both result callbacks cast their argument back
        // to ApiResult. The same HttpStateTask and AbstractTaskCallback pattern is used for
        // cancelling a praise.
        new HttpStateTask.Builder(mContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... arg) {
                return requestPraise(arg);
            }

            @Override
            public void onResultSuccess(Object arg) {
                onPraiseSuccess((ApiResult) arg);
            }

            @Override
            public void onResultFail(Object arg) {
                onPraiseFail((ApiResult) arg);
            }

            private ApiResult requestPraise(Object... arg) {
                // The same fixed string is passed as the last argument on both the praise and the
                // cancel requests.
                return ApiProvider.getHomeApi().addPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            private void onPraiseSuccess(ApiResult resp) {
                if (needRefreshLsit) {
                    // positon is the index given when the request started. The list must still
                    // hold a post there when the callback runs, and that post is the one replaced.
                    PostList.Post oldPost = mList.get(positon);
                    // A new Post is built from the old one field by field, so the list holds a new
                    // object at that index. Any field not listed here is not carried over.
                    PostList.Post newPost = new PostList.Post();
                    newPost.setIsIndexTop(oldPost.getIsIndexTop());
                    newPost.setBlocks(oldPost.getBlocks());
                    newPost.setAuthorInfo(oldPost.getAuthorInfo());
                    newPost.setUpdateTime(oldPost.getUpdateTime());
                    newPost.setPraise(StringUtils.adjustCount(oldPost.getPraise(), increase));
                    newPost.setRevieweTime(oldPost.getRevieweTime());
                    newPost.setIsForumTop(oldPost.getIsForumTop());
                    newPost.setPostsTitle(oldPost.getPostsTitle());
                    newPost.setForumName(oldPost.getForumName());
                    newPost.setCreateTime(oldPost.getCreateTime());
                    newPost.setForumCode(oldPost.getForumCode());
                    newPost.setComment(oldPost.getComment());
                    newPost.setId(oldPost.getId());
                    newPost.setRevieweState(oldPost.getRevieweState());
                    newPost.setIsHot(oldPost.getIsHot());
                    newPost.setBrowse(oldPost.getBrowse());
                    newPost.setStatus(oldPost.getStatus());
                    // hasPraise is set to "Y" whether increase is true or false.
                    newPost.setHasPraise("Y");
                    // Removing and then adding at the same index keeps the list size and the order
                    // of the other posts.
                    mList.remove(positon);
                    mList.add(positon, newPost);
                    notifyDataSetChanged();
                }
             }

            private void onPraiseFail(ApiResult resp) {
                // With needRefreshLsit false, the row was already changed on click. A failure
                // therefore reverts every list entry with this id that is still marked "Y" and
                // adjusts its count downward. Entries already set to "N" are skipped, so their
                // count is not stepped down a second time.
                if (!needRefreshLsit) {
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
     * Uses the application context so the request is not tied to the adapter's context. Success
     * is ignored, because the row was already updated when the user clicked; a failure restores
     * the praise.
     */
    private void unpraisePost(final String postId, final String forumCode) {
        new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... arg) {
                return requestUnpraise(arg);
            }

            @Override
            public void onResultSuccess(Object arg) {
                onUnpraiseSuccess((ApiResult) arg);
            }

            @Override
            public void onResultFail(Object arg) {
                onUnpraiseFail((ApiResult) arg);
            }

            private ApiResult requestUnpraise(Object... arg) {
                return ApiProvider.getHomeApi().cancelPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }

            private void onUnpraiseSuccess(ApiResult resp) {
             }

            private void onUnpraiseFail(ApiResult resp) {
                // Only entries with this id that are not marked "Y" are restored. A post that was
                // praised again in the meantime does not get its count stepped up twice.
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
     * Holds a row's views, looked up once when the row is inflated and stored in its tag. pic1 to
     * pic3 and the Set2 and Set3 fields form three groups of three image views, which are handed
     * to ImageGrid.bind along with picLayout1 to picLayout3.
     */
    private class ViewHolder {
        AutoLoadImager avatar;
        TextView nameView;
        TextView timeView;
        EmojiconTextView titleView;
        EmojiconTextView contentView;
        LinearLayout picCountLayout;
        AutoLoadImager pic1;
        AutoLoadImager pic2;
        AutoLoadImager pic3;
        TextView commentCount;
        TextView praiseCount;
        LinearLayout contentLayout;
        TextView forumNameView;
        LinearLayout picLayout1;
        LinearLayout picLayout2;
        LinearLayout picLayout3;

        AutoLoadImager pic1Set2;
        AutoLoadImager pic2Set2;
        AutoLoadImager pic3Set2;

        AutoLoadImager pic1Set3;
        AutoLoadImager pic2Set3;
        AutoLoadImager pic3Set3;
    }


}
