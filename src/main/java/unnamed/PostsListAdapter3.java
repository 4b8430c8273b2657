/*
 * Feeds a RecyclerView with a user header at position 0, one row per post at positions 1 to
 * postCount, and a footer at postCount + 1. The post list can start from a PostList page and grow
 * through appendPosts, and postCount mirrors its size to drive item count, view types and notify
 * ranges. Each post row shows author, time, title or text, forum and counts, hands image blocks to
 * ImageGrid, and opens the post detail or forum screen on tap. A praise tap by a logged-in user
 * updates the post and row at once and sends a background request whose failure reverts the post.
 * When logged out, the tapped post is remembered as pending and a login is requested, and the next
 * bind of that post shows it praised.
 */
package unnamed;

import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.model.PostList;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class PostsListAdapter3 extends RecyclerView.Adapter {

    /**
     * Cached size of posts, kept in step by the constructor, appendPosts and clearPosts, and used
     * for every position calculation; stays 0 while posts is null.
     */
    private int postCount;
    /**
     * Rows in display order: the post at list index i shows at adapter position i + 1. Null until
     * a page with a list arrives.
     */
    private List<PostList.Post> posts;
    /**
     * Hosting activity, used to start the forum screen and handed to ImageGrid.
     */
    private FragmentActivity activity;
    /**
     * User shown in the header row; when it or its data is null the header keeps only its
     * placeholders.
     */
    private UserInfo headerInfo;

    /**
     * The footer's no-more view is visible only while this is true and at least one post exists.
     */
    private boolean hasMore;
    /**
     * Id of a post whose praise was tapped while logged out; cleared by the bind that applies it.
     */
    private String pendingPraiseId;
    /**
     * Forum code paired with pendingPraiseId, set and cleared together with it.
     */
    private String pendingPraiseForumCode;

    /**
     * Holds the list returned by getList() directly, so appendPosts and clearPosts change that
     * same object. A null at any step from data to the list leaves posts null and postCount 0,
     * which gives just the header and footer.
     */
    public PostsListAdapter3(FragmentActivity activity, UserInfo headerInfo, PostList data) {
        this.activity = activity;
        this.headerInfo = headerInfo;
        if (data != null) {
            PostList.PostListData page = data.getData();
            if (page != null) {
                posts = page.getList();
                if (posts != null) {
                    postCount = posts.size();
                }
            }
        }
    }

    /**
     * Only position 0 rebinds; post rows are left as they are.
     */
    public void setHeaderInfo(UserInfo headerInfo) {
        this.headerInfo = headerInfo;
        notifyItemChanged(0);
    }

    /**
     * pageIndex is 1-based. The page's rows are notified as inserted after the rows already shown,
     * whatever the page's length.
     */
    public void appendPosts(PostList data, int pageIndex) {
        // Count before the append, so the inserted range is the growth of postCount; e.g. 10 posts
        // shown plus a page of 5 gives postCount 15 and inserts positions 11 to 15.
        int oldCount = postCount;
        if (data != null) {
            try {
                PostList.PostListData page = data.getData();
                if (page != null) {
                    // Created here so a first page can still arrive after a constructor that got
                    // no list.
                    if (posts == null) {
                        posts = new ArrayList<>();
                    }
                    // An exception from addAll, such as one for a null page list, is swallowed and
                    // the list is left as it was.
                    try {
                        posts.addAll(page.getList());
                    } catch (Throwable e) {
                    }
                }
                if (posts != null) {
                    postCount = posts.size();
                }
            } catch (Throwable e) {
            }
        }

        // position 0 is the header
        notifyItemRangeInserted(oldCount + 1, postCount - oldCount);
    }

    /**
     * Rebinds positions 1 to postCount, every post row but neither header nor footer.
     */
    public void refreshPosts() {
        notifyItemRangeChanged(1, postCount);
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Empties the list and zeroes postCount but sends no change notification itself; a null list
     * stays null.
     */
    public void clearPosts() {
        if (posts != null) {
            posts.clear();
            postCount = posts.size();
        }
    }

    /**
     * postCount + 1 is the footer position, so only the footer rebinds.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyItemChanged(postCount + 1);
    }

    /**
     * Non-null from a logged-out praise tap until a bind of that post consumes it.
     */
    public String getPendingPraiseId() {
        return pendingPraiseId;
    }

    public String getPendingPraiseForumCode() {
        return pendingPraiseForumCode;
    }

    @Override
    public int getItemCount() {
        // Header and footer are counted on top of the posts, so an empty list still yields 2
        // items.
        return postCount + 2;
    }

    // 0: user header, 1: post item, 2: list footer
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == postCount + 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPostsViewHolder, so this cast matches.
        bindViewHolder((PostsViewHolder) holder, position);
    }

    /**
     * Inflates the layout that matches the view type; PostsViewHolder then looks up only that
     * layout's views, so fields for the other types stay null.
     */
    public PostsViewHolder createPostsViewHolder(ViewGroup parent, int viewType) {
        PostsViewHolder holder;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new PostsViewHolder(view, 2);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_home_list_head, parent, false);
            holder = new PostsViewHolder(view, 0);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_home_postslist, parent, false);
            holder = new PostsViewHolder(view, 1);
        }
        return holder;
    }

    /**
     * Branches on the holder's view type, and each branch touches only the views that type's
     * holder looked up.
     */
    public void bindViewHolder(PostsViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            // Placeholder images are applied on every header bind, before the user data is
            // checked.
            holder.headBg.setPlaceholderAndFailureImage(R.drawable.community_user_home_head_def, ScalingUtils.ScaleType.FIT_XY);
            holder.head.setImageResUrlAsCircle(R.drawable.community_head_def);
            if (headerInfo != null && headerInfo.getData() != null) {
                UserInfo.UserInfoData userData = headerInfo.getData();
                if (userData != null) {
                    // The background is resized to screen width by 300 and the avatar to a square
                    // of screen width.
                    holder.headBg.setImageUrl(ImageUrlUtil.getResizedImageUrl(userData.getBackgroundImage(), CommunityApplication.SCREEN_W, 300));
                    holder.head.setImageUrlWithScaleType(ImageUrlUtil.getResizedImageUrl(userData.getHeadIco(), CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
                    // INVISIBLE rather than GONE keeps the view's space in the header when the
                    // nickname or signature is empty.
                    if (!TextUtils.isEmpty(userData.getNickName())) {
                        holder.headName.setVisibility(View.VISIBLE);
                        holder.headName.setText(userData.getNickName());
                    } else {
                        holder.headName.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(userData.getSignature())) {
                        holder.headDesc.setVisibility(View.VISIBLE);
                        holder.headDesc.setText(userData.getSignature());
                    } else {
                        holder.headDesc.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (holder.getItemViewType() == 2) {
            // An empty list hides the no-more view even while hasMore is true.
            holder.noMoreView.setVisibility(hasMore && postCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Post rows bind nothing while the list is null or has been emptied.
            if (posts != null && postCount > 0) {
                // Adapter positions are one past list indices because the header takes position 0.
                final PostList.Post post = posts.get(position - 1);
                // Row backgrounds alternate by list index: position 1 (index 0) is white, position
                // 2 (index 1) uses the other color.
                int bgRes = (position - 1) % 2 == 0 ? ExposureConstants.context.getResources().getColor(R.color.white) : ExposureConstants.context.getResources().getColor(R.color.community_color_f7f7f7);
                holder.totalLayout.setBackgroundColor(bgRes);
                if (post != null) {
                    PostList.AuthorInfo author = post.getAuthorInfo();
                    // Without an author the name is blanked and a null URL is passed, so a reused
                    // row does not show an earlier author's name.
                    holder.postHead.setImageWithPlaceholderImage(R.drawable.community_head_def);
                    if (author != null) {
                        holder.postHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(author.getHeadIcon()));
                        holder.authorName.setText(StringUtils.identity(author.getName()));

                    } else {
                        holder.postHead.setImageUrlAsCircle(null);
                        holder.authorName.setText("");
                    }
                    holder.postTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));
                    // Records whether the title view holds a real title, which decides below
                    // whether the post text moves into it.
                    boolean hasTitle = false;
                    if (!TextUtils.isEmpty(post.getPostsTitle())) {
                        holder.postTitle.setText(StringUtils.identity(post.getPostsTitle()));
                        holder.postTitle.setVisibility(View.VISIBLE);
                        hasTitle = true;
                    } else {
                        holder.postTitle.setVisibility(View.GONE);
                    }
                    boolean hasContent = false;
                    boolean hasBlock = false;
                    String content = null;
                    int imageCount = 0;
                    List<PostList.Block> imageBlock = new ArrayList<>();
                    if (post.getBlocks() != null) {
                        // Later non-empty text blocks overwrite earlier ones, so only the last
                        // non-empty text block is shown. Image blocks are collected in order for the
                        // grid.
                        for (int i = 0; i < post.getBlocks().size(); i++) {
                            PostList.Block block = post.getBlocks().get(i);
                            if (TextUtils.equals(block.getTemplateKey(), "text")) {
                                hasContent = true;
                                if (!TextUtils.isEmpty(block.getContentData())) {
                                    content = StringUtils.identity(block.getContentData());
                                    holder.postContent.setText(content);
                                }
                            }
                            if (TextUtils.equals(block.getTemplateKey(), "image")) {
                                hasBlock = true;
                                imageCount += 1;
                                imageBlock.add(block);
                            }
                        }

                        // Needs real text, not just a text block: a post whose text blocks are all
                        // empty hides the content view.
                        if (hasContent && !TextUtils.isEmpty(content)) {
                            holder.postContent.setVisibility(View.VISIBLE);
                        } else {
                            holder.postContent.setVisibility(View.GONE);
                        }
                        // without a title, the text content is shown in the title view
                        if (!hasTitle && hasContent && !TextUtils.isEmpty(content)) {
                            // E.g. a post with no title and text "hi" shows "hi" in the title view
                            // and hides the content view.
                            holder.postTitle.setVisibility(View.VISIBLE);
                            holder.postContent.setVisibility(View.GONE);
                            holder.postTitle.setText(content);
                        }

                        // The image area shows when at least one image block exists; ImageGrid
                        // receives the collected blocks, three rows of three image views and the
                        // three row layouts.
                        holder.picCountLayout.setVisibility(hasBlock ? View.VISIBLE : View.GONE);
                        ImageGrid.bind(activity, imageBlock,
                                new AutoLoadImager[]{holder.picOne, holder.picTwo, holder.picThree},
                                new AutoLoadImager[]{holder.extraPicOne, holder.extraPicTwo, holder.extraPicThree},
                                new AutoLoadImager[]{holder.thirdPicOne, holder.thirdPicTwo, holder.thirdPicThree},
                                new LinearLayout[]{holder.picRowOne, holder.picRowTwo, holder.picRowThree});
                    } else {
                        // Without any blocks both text and images are hidden, and the title view
                        // keeps whatever the title check set.
                        holder.postContent.setVisibility(View.GONE);
                        holder.picCountLayout.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(post.getForumName())) {
                        holder.forumName.setVisibility(View.GONE);
                    } else {
                        holder.forumName.setVisibility(View.VISIBLE);
                        holder.forumName.setText(post.getForumName());
                    }
                    // Comment and praise counts are both formatted through
                    // StringUtils.formatCount.
                    holder.commentCount.setText(StringUtils.formatCount(post.getComment()));
                    if (UserSession.isLoggedIn()) {
                        // The icon follows the post only when logged in. A logged-out holder shows
                        // the unpraised icon.
                        if (TextUtils.equals(post.getHasPraise(), "Y")) {
                            holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        } else {
                            holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        }
                    } else {
                        holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                    }
                    holder.praiseCount.setText(StringUtils.formatCount(post.getPraise()));
                    // show the praise that was requested before logging in
                    if (!TextUtils.isEmpty(pendingPraiseId) && TextUtils.equals(pendingPraiseId, post.getId())) {
                        // Only the matching post is changed, and the pending fields are cleared
                        // right after, so the count is raised once per pending tap; whichever
                        // branch stored the id, the post ends up shown as praised, and no request
                        // is sent here.
                        post.setHasPraise("Y");
                        post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                        holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        holder.praiseCount.setText(post.getPraise());
                        pendingPraiseId = null;
                        pendingPraiseForumCode = null;
                    }
                    // The UI changes optimistically before the request. A failed request rolls the
                    // change back.
                    holder.praiseCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The branch follows the post's flag at tap time, so taps alternate
                            // between praise and cancel.
                            if (TextUtils.equals(post.getHasPraise(), "Y")) {
                                if (UserSession.isLoggedIn()) {
                                    post.setHasPraise("N");
                                    post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                                    holder.praiseCount.setText(post.getPraise());
                                    cancelPraise(post.getId(), post.getForumCode());
                                } else {
                                    // Logged out: nothing changes on screen, the post is
                                    // remembered for the next bind, and a login request event goes
                                    // out.
                                    pendingPraiseId = post.getId();
                                    pendingPraiseForumCode = post.getForumCode();
                                    CommunityController.getInstance().getSessionManager().requireLogin();
                                }
                            } else {
                                if (UserSession.isLoggedIn()) {
                                    // Flag, count and icon change before the request starts;
                                    // praisePost reverts the post only if the request fails.
                                    post.setHasPraise("Y");
                                    post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                                    holder.praiseCount.setText(post.getPraise());
                                    praisePost(post.getId(), post.getForumCode());
                                } else {
                                    pendingPraiseId = post.getId();
                                    pendingPraiseForumCode = post.getForumCode();
                                    CommunityController.getInstance().getSessionManager().requireLogin();
                                }
                            }
                        }
                    });
                    if (author != null) {
                        author.getUid();
                    }
                    // Title, content, comment count and the whole row all open the same post
                    // detail.
                    holder.postTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });
                    holder.postContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });
                    holder.commentCount.setOnClickListener(new View.OnClickListener() {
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
                    // Set even when the forum name view is hidden.
                    holder.forumName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openForumHome(post.getForumCode());
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the praise in the background. Success is ignored; a failure undoes the local praise.
     */
    private void praisePost(final String postId, final String sourceCode) {
        new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getHomeApi().addPostPraise(postId, sourceCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(ApiResult result) {

            }

            @Override
            public void onResultFail(ApiResult failure) {
                // Matches by id across the whole list; each matching post still marked praised is
                // unmarked and its count lowered by one, while posts already unpraised are left
                // alone.
                for (PostList.Post p : posts) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("N");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                    }
                }
                // Rebinds every row, header and footer included, since the changed row's position
                // is not kept.
                notifyDataSetChanged();
            }
        }).build().executeOnPool();
    }

    /**
     * Sends the cancel in the background, ignores success, and on failure marks matching unpraised
     * posts as praised again and raises their counts by one.
     */
    private void cancelPraise(final String postId, final String sourceCode) {
        new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getHomeApi().cancelPostPraise(postId, sourceCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
            }

            @Override
            public void onResultFail(ApiResult failure) {
                for (PostList.Post p : posts) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("Y");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                    }
                }
                // Rebinds every row, as in praisePost.
                notifyDataSetChanged();
            }
        }).build().executeOnPool();
    }

    /**
     * Starts from the hosting activity and passes the forum code under the key forum_id.
     */
    private void openForumHome(String forumId) {
        Intent intent = new Intent(activity, ForumHomeActivity.class);
        intent.putExtra("forum_id", forumId);
        activity.startActivity(intent);
    }

    /**
     * The intent is built with the application context; FLAG_ACTIVITY_NEW_TASK lets it start from
     * a context that is not an activity. Extras carry postId, forumName and forumCode.
     */
    private void openPostDetail(String postId, String sourceName, String sourceCode) {
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", sourceName);
        intent.putExtra("forumCode", sourceCode);
        ExposureConstants.context.startActivity(intent);
    }

    /**
     * One holder class for all three row types; the constructor fills only the fields of its type
     * and leaves the rest null.
     */
    public class PostsViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImager headBg;
        AutoLoadImager head;
        EmojiconTextView headName;
        EmojiconTextView headDesc;
        private TextView noMoreView;

        LinearLayout totalLayout;
        AutoLoadImager postHead;
        EmojiconTextView authorName;
        TextView postTime;
        EmojiconTextView postTitle;
        EmojiconTextView postContent;
        LinearLayout picCountLayout;
        AutoLoadImager picOne;
        AutoLoadImager picTwo;
        AutoLoadImager picThree;
        TextView forumName;
        TextView commentCount;
        TextView praiseCount;

        /**
         * Second and third rows of the image grid, handed to ImageGrid together with the first
         * row.
         */
        AutoLoadImager extraPicOne;
        AutoLoadImager extraPicTwo;
        AutoLoadImager extraPicThree;
        AutoLoadImager thirdPicOne;
        AutoLoadImager thirdPicTwo;
        AutoLoadImager thirdPicThree;
        /**
         * Containers of the three image rows, handed to ImageGrid with the image views.
         */
        LinearLayout picRowOne;
        LinearLayout picRowTwo;
        LinearLayout picRowThree;

        /**
         * itemType must match the layout inflated for this view, since the ids looked up belong to
         * that layout.
         */
        public PostsViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == 0) {
                headBg = (AutoLoadImager) itemView.findViewById(R.id.user_home_head_bg);
                head = (AutoLoadImager) itemView.findViewById(R.id.user_home_head);
                headName = (EmojiconTextView) itemView.findViewById(R.id.user_home_head_name);
                headDesc = (EmojiconTextView) itemView.findViewById(R.id.user_home_head_desc);
            } else if (itemType == 2) {
                noMoreView = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
            } else {
                totalLayout = (LinearLayout) itemView.findViewById(R.id.post_content_total_layout);
                postHead = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_head);
                authorName = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_name);
                postTime = (TextView) itemView.findViewById(R.id.postslist_item_time);
                postTitle = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_title);
                postContent = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_content);
                picCountLayout = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_piccount_layout);
                picOne = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one);
                picTwo = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two);
                picThree = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three);
                forumName = (TextView) itemView.findViewById(R.id.postslist_item_section_name);
                commentCount = (TextView) itemView.findViewById(R.id.postslist_item_section_comment);
                praiseCount = (TextView) itemView.findViewById(R.id.postslist_item_section_praise);

                extraPicOne = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one2);
                extraPicTwo = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two2);
                extraPicThree = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three2);

                thirdPicOne = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one3);
                thirdPicTwo = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two3);
                thirdPicThree = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three3);
                picRowOne = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout);
                picRowTwo = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout2);
                picRowThree = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout3);
            }
        }
    }
}
