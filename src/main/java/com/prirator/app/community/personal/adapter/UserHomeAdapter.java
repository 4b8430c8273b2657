/*
 * Feeds a RecyclerView for a user's home page. Row 0 is a profile header built from a UserInfo,
 * rows 1 to n are posts from a PostList, and the last row is a no-more footer, so the item count
 * is always the post count plus two. mPostListSize caches the list length and drives both the
 * view-type mapping and every notify range, so it must be refreshed after any change to mPostList
 * and before notifying. Post rows show the author, time, title or text, up to three rows of
 * images, the forum name and the comment and praise counts, and taps open the post detail or forum
 * screens. A praise tap updates the post object and the view at once and starts a background
 * request whose failure callback reverts the change; a tap made while logged out stores the post
 * id and forum code so that a later bind can apply the praise.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.core.YohoAppAgent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAdapter extends RecyclerView.Adapter<UserHomeAdapter.ViewHolder> {
    /**
     * Source of the header row; while it or its data is null, the header shows only its
     * placeholder images.
     */
    private UserInfo mUserInfo;
    /**
     * Matched against each Block's template key to sort a post's blocks into text and image
     * content.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    /**
     * Stays null when the constructor gets no list, and onBindViewHolder then skips filling post
     * rows.
     */
    private List<PostList.Post> mPostList;
    /**
     * Cached size of mPostList, 0 while it is null; post index i sits at adapter position i + 1
     * and the footer at mPostListSize + 1.
     */
    private int mPostListSize;
    /**
     * Id of a post whose praise was tapped while logged out; the bind of that post applies the
     * praise once and then clears it.
     */
    private String mClickCurrentPostId;
    /**
     * Forum code stored with mClickCurrentPostId and cleared at the same moment.
     */
    private String mPraiseCurrentForumCode;
    /**
     * Also used as an adapter position by setUserInfo, because the header always sits at position
     * 0.
     */
    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;
    /**
     * The footer text is visible only when this is true and at least one post is loaded.
     */
    private boolean mIsShowNoMore;
    /**
     * Passed to the image-row helper and used to start the forum screen.
     */
    private FragmentActivity mActivity;

    /**
     * Each link of the PostList, data and list chain is checked; any null leaves mPostList null
     * and the size 0, so the adapter shows only the header and footer (item count 2).
     */
    public UserHomeAdapter(FragmentActivity activity, UserInfo mUserInfo, PostList postList) {
        this.mActivity = activity;
        this.mUserInfo = mUserInfo;
        if (postList != null) {
            PostList.PostListData data = postList.getData();
            if (data != null) {
                mPostList = data.getList();
                if (mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 posts: position 0 is HEADER, positions 1 to 3 are NORMAL and position 4
        // (3 + 1) is NO_MORE.
        return position == 0 ? HEADER : position == mPostListSize + 1 ? NO_MORE : NORMAL;
    }

    @Override
    public int getItemCount() {
        // The two extra items are the header and the footer, which exist even when there are no
        // posts.
        return mPostListSize + 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Placeholders are set on every header bind before any URL, so a null UserInfo still
        // leaves default images in place.
        if (holder.getItemViewType() == HEADER) {
            holder.vHeadbg.setPlaceholderAndFailureImage(R.drawable.community_user_home_head_def, ScalingUtils.ScaleType.FIT_XY);
            holder.vHeadIcon.setImageResUrlAsCircle(R.drawable.community_head_def);
            if (mUserInfo != null && mUserInfo.getData() != null) {
                UserInfo.UserInfoData userInfoData = mUserInfo.getData();
                if (userInfoData != null) {
                    // The background is requested at screen width by 300 and the head icon as a
                    // screen-width square, both through ImageUrlUtil.
                    holder.vHeadbg.setImageUrl(ImageUrlUtil.getImageUrl(userInfoData.getBackgroundImage(), CommunityApplication.SCREEN_W, 300));
                    holder.vHeadIcon.setImageUrlWithScaleType(ImageUrlUtil.getImageUrl(userInfoData.getHeadIco(), CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
                    // INVISIBLE rather than GONE keeps the name's space in the layout when it is
                    // empty; the signature below does the same.
                    if (!TextUtils.isEmpty(userInfoData.getNickName())) {
                        holder.vUserName.setVisibility(View.VISIBLE);
                        holder.vUserName.setText(userInfoData.getNickName());
                    } else {
                        holder.vUserName.setVisibility(View.INVISIBLE);
                    }

                    if (!TextUtils.isEmpty(userInfoData.getSignature())) {
                        holder.vUserSignture.setVisibility(View.VISIBLE);
                        holder.vUserSignture.setText(userInfoData.getSignature());
                    } else {
                        holder.vUserSignture.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (holder.getItemViewType() == NO_MORE) {
            // With no posts the footer is GONE even after showNoMore(true).
            holder.vNoMore.setVisibility(mIsShowNoMore && mPostListSize > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (mPostList != null && mPostListSize > 0) {

                // Subtracting 1 skips the header row to turn the adapter position into a list
                // index.
                final PostList.Post post = mPostList.get(position - 1);
                // Rows alternate by list index: position 1 (index 0) is white, position 2 (index
                // 1) uses community_color_f7f7f7, and so on.
                holder.vTotalLayout.setBackgroundColor(((position - 1) % 2 == 0) ? YohoAppAgent.mContext.getResources().getColor(R.color.white) : YohoAppAgent.mContext.getResources().getColor(R.color.community_color_f7f7f7));

                if (post != null) {

                    PostList.AuthorInfo authorInfo = post.getAuthorInfo();

                    // The placeholder is reset on every bind, and a missing author gets a null URL
                    // and an empty name, so a reused row does not keep the previous post's author.
                    holder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
                    if (authorInfo != null) {
                        holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                        holder.vPostName.setText(StringUtils.identity(authorInfo.getName()));
                    } else {
                        holder.vPostHeadImage.setImageUrlAsCircle(null);
                        holder.vPostName.setText("");
                    }


                    // DateUtils turns the post's create time into relative text.
                    holder.vPostTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));

                    // These flags are collected while scanning the blocks and then decide which of
                    // the title, content and image views show.
                    boolean isHasPostsTitle = false;
                    boolean isHasTextContent = false;
                    String textContent = null;
                    boolean isHasImageBlock = false;
                    int imageNum = 0;

                    // The title view is shown only for a non-empty title; the block scan below may
                    // show it again with text content.
                    if (!TextUtils.isEmpty(post.getPostsTitle())) {
                        holder.vPostTitle.setText(StringUtils.identity(post.getPostsTitle()));
                        holder.vPostTitle.setVisibility(View.VISIBLE);
                        isHasPostsTitle = true;
                    } else {
                        holder.vPostTitle.setVisibility(View.GONE);
                    }

                    // Each block is tested against both keys. With several text blocks, each one
                    // overwrites the content text, so the last text block's text wins.
                    if (post.getBlocks() != null) {
                        List<PostList.Block> imageBlocks = new ArrayList<>();
                        for (int i = 0; i < post.getBlocks().size(); i++) {
                            PostList.Block block = post.getBlocks().get(i);
                            if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                                isHasTextContent = true;
                                textContent = StringUtils.identity(block.getContentData());
                                holder.vPostContent.setText(textContent);
                            }
                            // Image blocks are kept in their original order for the image-row
                            // helper.
                            if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                                isHasImageBlock = true;
                                imageNum++;
                                imageBlocks.add(block);
                            }
                        }

                        // The content view shows only if a text block exists, and the title
                        // fallback below may hide it again.
                        if (isHasTextContent) {
                            holder.vPostContent.setVisibility(View.VISIBLE);
                        } else {
                            holder.vPostContent.setVisibility(View.GONE);
                        }

                        // Without a title, the text content is shown in the title view instead
                        if (!isHasPostsTitle && isHasTextContent && !TextUtils.isEmpty(textContent)) {
                            holder.vPostTitle.setVisibility(View.VISIBLE);
                            holder.vPostContent.setVisibility(View.GONE);
                            holder.vPostTitle.setText(textContent);
                        }

                        // The image-count layout appears as soon as there is at least one image
                        // block.
                        holder.vPostContentImageCountLayout.setVisibility(isHasImageBlock ? View.VISIBLE : View.GONE);

                        // All image blocks go to PostsItemImgShowUtil with three rows of three
                        // image views and the three row containers, in row order; the helper
                        // decides how they fill the rows.
                        PostsItemImgShowUtil.setImgList(
                                mActivity,
                                imageBlocks,
                                new AutoLoadImager[]{
                                        holder.vPostContentImageFirst,
                                        holder.vPostContentImageSecond,
                                        holder.vPostContentImageThird
                                },
                                new AutoLoadImager[]{
                                        holder.vPostContentImageFirst1,
                                        holder.vPostContentImageSecond1,
                                        holder.vPostContentImageThird1
                                },
                                new AutoLoadImager[]{
                                        holder.vPostContentImageFirst2,
                                        holder.vPostContentImageSecond2,
                                        holder.vPostContentImageThird2
                                },
                                new LinearLayout[]{
                                        holder.imgRowContainer1,
                                        holder.imgRowContainer2,
                                        holder.imgRowContainer3
                                });
                    } else {
                        // A post with no blocks shows neither content nor images; the title keeps
                        // the visibility set from the title alone.
                        holder.vPostContent.setVisibility(View.GONE);
                        holder.vPostContentImageCountLayout.setVisibility(View.GONE);
                    }

                    // An empty forum name hides the section label, though its click listener is
                    // still attached below.
                    if (TextUtils.isEmpty(post.getForumName())) {
                        holder.vPostSectionName.setVisibility(View.GONE);
                    } else {
                        holder.vPostSectionName.setVisibility(View.VISIBLE);
                        holder.vPostSectionName.setText(post.getForumName());
                    }
                    // StringUtils.formatCount formats the comment count for display.
                    holder.vPostSectionComment.setText(StringUtils.formatCount(post.getComment()));

                    // The praise icon is set here only when logged in; when logged out, the view
                    // keeps whatever drawable it already has.
                    if (ConfigManager.isLogined()) {
                        if (TextUtils.equals(post.getHasPraise(), "Y")) {
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        } else {
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        }
                    }
                    holder.vPostSectionPraise.setText(StringUtils.formatCount(post.getPraise()));


                    // Apply the praise that was pending while the user was sent to log in
                    if (!TextUtils.isEmpty(mClickCurrentPostId)) {
                        // On a match the post is marked praised, its count is raised through
                        // adjustCount(..., true), and both pending fields are cleared so the
                        // change applies once. Only the local post and view change on this path.
                        if (TextUtils.equals(mClickCurrentPostId, post.getId())) {
                            post.setHasPraise("Y");
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            mClickCurrentPostId = null;
                            mPraiseCurrentForumCode = null;
                        }
                    }
                    // The local count and icon change immediately, before the request runs.
                    // A failed request rolls them back.
                    holder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An already praised post takes the cancel branch.
                            if (TextUtils.equals(post.getHasPraise(), "Y")) {
                                if (ConfigManager.isLogined()) {
                                    post.setHasPraise("N");
                                    post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                                    holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                                    holder.vPostSectionPraise.setText(post.getPraise());
                                    // The request starts after the local change;
                                    // canclePostsPraise's failure callback puts the praise back.
                                    canclePostsPraise(post.getId(), post.getForumCode());
                                } else {
                                    // When logged out, nothing changes locally; the id and forum
                                    // code are stored for the bind after login, and the login
                                    // screen is opened.
                                    mClickCurrentPostId = post.getId();
                                    mPraiseCurrentForumCode = post.getForumCode();
                                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                                }
                            } else {
                                // A post not yet praised takes the add branch, with the same
                                // logged-out handling as the cancel branch.
                                if (ConfigManager.isLogined()) {
                                    post.setHasPraise("Y");
                                    post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                                    holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                                    holder.vPostSectionPraise.setText(post.getPraise());
                                    // addPostsPraise's failure callback removes this optimistic
                                    // praise if the request fails.
                                    addPostsPraise(post.getId(), post.getForumCode());
                                } else {
                                    mClickCurrentPostId = post.getId();
                                    mPraiseCurrentForumCode = post.getForumCode();
                                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                                }
                            }
                        }
                    });

                    if (authorInfo != null) {
                        authorInfo.getUid();
                    }
                    // The title, content, comment count and whole row all open the post detail
                    // with the same post id, forum name and forum code.
                    holder.vPostTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });
                    holder.vPostContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });
                    holder.vPostSectionComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });
                    holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPostsDetail(post.getId(), post.getForumName(), post.getForumCode());
                        }
                    });

                    // The forum name label opens that forum's home page using the post's forum
                    // code.
                    holder.vPostSectionName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToForum(post.getForumCode());
                        }
                    });
                }

            }
        }

    }

    /**
     * Inflates one of three layouts by view type and passes the type to ViewHolder so that it
     * looks up only that layout's views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        View view;
        if (viewType == NO_MORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            viewHolder = new ViewHolder(view, NO_MORE);
        } else if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_home_list_head, parent, false);
            viewHolder = new ViewHolder(view, HEADER);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_home_postslist, parent, false);
            viewHolder = new ViewHolder(view, NORMAL);
        }
        return viewHolder;
    }

    /**
     * Holds the views of all three row layouts, but a holder fills only those of its own type and
     * the rest stay null, so binding code must branch on getItemViewType before touching them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vNoMore;

        AutoLoadImager vHeadbg;
        AutoLoadImager vHeadIcon;
        EmojiconTextView vUserName;
        EmojiconTextView vUserSignture;


        LinearLayout vTotalLayout;
        AutoLoadImager vPostHeadImage;
        EmojiconTextView vPostName;
        TextView vPostTime;
        EmojiconTextView vPostTitle;
        EmojiconTextView vPostContent;
        LinearLayout vPostContentImageCountLayout;
        AutoLoadImager vPostContentImageFirst;
        AutoLoadImager vPostContentImageSecond;
        AutoLoadImager vPostContentImageThird;
        TextView vPostSectionName;
        TextView vPostSectionComment;
        TextView vPostSectionPraise;
        AutoLoadImager vPostContentImageFirst1;
        AutoLoadImager vPostContentImageSecond1;
        AutoLoadImager vPostContentImageThird1;
        AutoLoadImager vPostContentImageFirst2;
        AutoLoadImager vPostContentImageSecond2;
        AutoLoadImager vPostContentImageThird2;
        LinearLayout imgRowContainer1;
        LinearLayout imgRowContainer2;
        LinearLayout imgRowContainer3;

        public ViewHolder(View view, int type) {
            super(view);
            // Header views: background image, round head icon, nickname and signature.
            if (type == HEADER) {
                vHeadbg = (AutoLoadImager) view.findViewById(R.id.user_home_head_bg);
                vHeadIcon = (AutoLoadImager) view.findViewById(R.id.user_home_head);
                vUserName = (EmojiconTextView) view.findViewById(R.id.user_home_head_name);
                vUserSignture = (EmojiconTextView) view.findViewById(R.id.user_home_head_desc);
            } else if (type == NO_MORE) {
                // The footer holder has only the no-more text.
                vNoMore = (TextView) view.findViewById(R.id.view_list_footer_no_more);
            } else {
                // Post row views: each lookup must match an id in item_community_home_postslist or
                // the field stays null.
                vTotalLayout = (LinearLayout) view.findViewById(R.id.post_content_total_layout);
                vPostHeadImage = (AutoLoadImager) view.findViewById(R.id.postslist_item_head);
                vPostName = (EmojiconTextView) view.findViewById(R.id.postslist_item_name);
                vPostTime = (TextView) view.findViewById(R.id.postslist_item_time);
                vPostTitle = (EmojiconTextView) view.findViewById(R.id.postslist_item_posts_title);
                vPostContent = (EmojiconTextView) view.findViewById(R.id.postslist_item_posts_content);
                vPostContentImageCountLayout = (LinearLayout) view.findViewById(R.id.postslist_item_content_piccount_layout);
                // The first row of three image views; the ids ending in 2 and 3 below fill the
                // second and third rows.
                vPostContentImageFirst = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_one);
                vPostContentImageSecond = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_two);
                vPostContentImageThird = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_three);
                vPostSectionName = (TextView) view.findViewById(R.id.postslist_item_section_name);
                vPostSectionComment = (TextView) view.findViewById(R.id.postslist_item_section_comment);
                vPostSectionPraise = (TextView) view.findViewById(R.id.postslist_item_section_praise);
                vPostContentImageFirst1 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_one2);
                vPostContentImageSecond1 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_two2);
                vPostContentImageThird1 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_three2);
                vPostContentImageFirst2 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_one3);
                vPostContentImageSecond2 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_two3);
                vPostContentImageThird2 = (AutoLoadImager) view.findViewById(R.id.postslist_item_content_pic_three3);
                // Containers for the three image rows, passed to PostsItemImgShowUtil together
                // with the image views.
                imgRowContainer1 = (LinearLayout) view.findViewById(R.id.postslist_item_content_pic_layout);
                imgRowContainer2 = (LinearLayout) view.findViewById(R.id.postslist_item_content_pic_layout2);
                imgRowContainer3 = (LinearLayout) view.findViewById(R.id.postslist_item_content_pic_layout3);
            }
        }
    }

    /**
     * 增加
     *
     * @param postList 更新的数据
     * @param pageNo   页码
     */
    public void addPostList(PostList postList, int pageNo) {
        // oldSize is taken before appending so the inserted range can be worked out. Example: 10
        // posts shown and a page of 10 gives a size of 20 and an insert of 10 items starting at
        // position 11.
        int oldSize = mPostListSize;
        if (postList != null) {
            try {
                PostList.PostListData data = postList.getData();
                if (data != null) {
                    // Created here so that an adapter built without data can still take pages.
                    if (mPostList == null) {
                        mPostList = new ArrayList<>();
                    }
                    // If data.getList() returns null, addAll throws, the catch leaves the list
                    // unchanged and the notified count is 0.
                    try {
                        mPostList.addAll(data.getList());
                    } catch (Throwable e) {
                    }
                }
                // The size is refreshed only after the append, so the notify below uses the new
                // length.
                if (mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            } catch (Throwable e) {
            }
        }
        // The new posts are inserted after the ones shown, past the header row and ahead of the
        // footer, whatever the page's length.
        notifyItemRangeInserted(oldSize + 1, mPostListSize - oldSize);
    }

    /**
     * Empties the list and sets the size to 0 without notifying, so the caller has to refresh the
     * RecyclerView afterwards; a null list is left as it is.
     */
    public void clearPostList() {
        if (mPostList != null) {
            mPostList.clear();
            mPostListSize = mPostList.size();
        }
    }

    /**
     * notifyItemChanged uses HEADER as position 0, which always holds the header.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        notifyItemChanged(HEADER);
    }

    public int getListSize() {
        return mPostListSize;
    }

    /**
     * The footer sits at mPostListSize + 1, so this has to run after the size reflects the current
     * list.
     */
    public void showNoMore(boolean isShowNoMore) {
        mIsShowNoMore = isShowNoMore;
        notifyItemChanged(mPostListSize + 1);
    }

    /**
     * Getters and setters expose the pending logged-out praise so the host can read or reset it.
     */
    public String getClickCurrentPostId() {
        return mClickCurrentPostId;
    }

    public void setClickCurrentPostId(String clickCurrentPostId) {
        this.mClickCurrentPostId = clickCurrentPostId;
    }

    public String getPraiseCurrentForumCode() {
        return mPraiseCurrentForumCode;
    }

    public void setPraiseCurrentForumCode(String mPraiseCurrentForumCode) {
        this.mPraiseCurrentForumCode = mPraiseCurrentForumCode;
    }

    /**
     * Rebinds positions 1 through mPostListSize, which are every post row but neither the header
     * nor the footer; rebinding is also what applies a pending praise.
     */
    public void updatePostsList() {
        notifyItemRangeChanged(1, mPostListSize);
    }

    /**
     * Builds a request with the application context, calls the add-praise service in the
     * background, and does nothing on success because the post was already updated locally.
     */
    private void addPostsPraise(final String postId, final String forumCode) {
        HttpTaskRequest request = new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // The last argument is a fixed source tag sent with the praise request.
                        // A failure undoes the local praise.
                        return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {

                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        // On failure, every post with this id that is still marked praised is
                        // reverted and its count lowered, so a post already un-praised again is
                        // not lowered twice; every row is then rebound.
                        for (PostList.Post p : mPostList) {
                            if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                                p.setHasPraise("N");
                                p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                            }
                        }
                        notifyDataSetChanged();
                    }
                })
                .build();
        request.execute();
    }

    /**
     * Mirrors addPostsPraise for cancelling, with the same service call pattern and an empty
     * success callback.
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        HttpTaskRequest request = new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // Same source tag as addPostsPraise. A failure undoes the local change.
                        return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {

                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        // Only posts with this id that are not marked praised are restored to
                        // praised with the count raised, then every row is rebound.
                        for (PostList.Post p : mPostList) {
                            if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                                p.setHasPraise("Y");
                                p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                            }
                        }
                        notifyDataSetChanged();
                    }
                })
                .build();
        request.execute();
    }

    /**
     * 跳转到个人中心
     */
    private void jumpPersonal(String uid) {
        // Hands the uid and the hosting activity to ConfigManager, which opens the user centre.
        ConfigManager.jumpToUserCenter(mActivity, uid);
    }

    /**
     * 跳转到发帖详情页
     */
    private void jumpToPostsDetail(String postsId, String forumName, String forumCode) {
        // The intent is built with the application context and started through
        // YohoAppAgent.mContext; the extras postId, forumName and forumCode are what the detail
        // screen receives.
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postsId);
        intent.putExtra("forumName", forumName);
        intent.putExtra("forumCode", forumCode);
        YohoAppAgent.mContext.startActivity(intent);
    }

    /**
     * 跳转到版块首页
     */
    private void jumpToForum(String communityId) {
        // The forum code travels under the extra key forum_id, and the screen starts from the
        // hosting activity.
        Intent intent = new Intent(mActivity, ForumHomeActivity.class);
        intent.putExtra("forum_id", communityId);
        mActivity.startActivity(intent);
    }
}
