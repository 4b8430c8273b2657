/*
 * Feeds a RecyclerView with the community home screen. Row 0 is a header built from the home
 * resource: a looping ad banner with dots, a flipping notice bar and a paged forum strip. Rows 1
 * to n are posts from the paged post list, and row n+1 is a footer that can show a no-more label.
 * The post count is cached in mPostListSize, and getItemCount, getItemViewType, addPostList and
 * showNoMore all derive positions from it, so it must change with mPostList. Praise clicks update
 * the post model and its row at once, then send a background HTTP request whose failure handler
 * rolls the model back and redraws the list.
 */
package com.prirator.app.community.home.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import unnamed.CommunityHomeResponse;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;
import com.prirator.app.community.widget.adloopview.AutoScrollViewPager;
import com.prirator.app.community.widget.adloopview.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; ViewHolder uses the same codes to decide which
     * child views to look up.
     */
    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;

    /**
     * Post models backing rows 1 to n, where post index i sits at adapter position i + 1. The list
     * stays null until a response supplies one, and onBindViewHolder skips post rows while it is
     * null.
     */
    private List<PostList.Post> mPostList;
    private CommunityHomeResponse mCommunityResource;
    private FragmentActivity mActivity;

    /**
     * Stored and returned only through setClickPostId and getClickPostId; nothing in this adapter
     * reads it otherwise.
     */
    private String mClickPostId; //点击的那条记录的ID

    /**
     * Cached size of mPostList, zero while the list is null. Every method that changes the list
     * refreshes it, because the item count and the footer position (mPostListSize + 1) come from
     * this field rather than from the list.
     */
    private int mPostListSize;

    /**
     * Template keys of a post block: text blocks supply the row's text and image blocks feed the
     * picture grid; blocks with any other key are ignored.
     */
    private final static String TEMPLATEKEY_TEXT = "text";
    private final static String TEMPLATEKEY_IMAGE = "image";

    //标示是否显示没有更多
    private boolean mIsShowNoMore;

    /**
     * The response object, its data and its list may each be null. If any of them is, mPostList
     * stays null and the count stays 0, so the adapter shows only the header and the footer (two
     * items). The list taken from the response is kept itself, and addPostList appends to it.
     */
    public CommunityListAdapter(FragmentActivity activity, CommunityHomeResponse communityResource, PostList postListData) {
        this.mActivity = activity;
        mCommunityResource = communityResource;

        if(postListData != null) {
            PostList.PostListData data = postListData.getData();
            if(data != null) {
                mPostList = data.getList();
                if(mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            }
        }
    }

    /**
     * Replaces the header's data. Clearing the cached forum adapter matters because
     * onBindViewHolder only builds the forum pager when that field is null; without the reset, the
     * header would rebind with the old forums. notifyItemChanged(0) then rebinds the header row.
     */
    public void setCommunityResource(CommunityHomeResponse mCommunityResource) {
        this.mCommunityResource = mCommunityResource;
        mCommunityForumListAdapter = null; //必须重新赋值
        notifyItemChanged(0);
    }

    /**
     * 添加帖子列表
     * @param data 帖子列表
     * @param pageSize 当前页码（从1开始，每页10条）
     */
    public void addPostList(PostList data, int pageSize) {
        // The old count fixes where the new rows go. Example: with 10 posts shown and a page of 10
        // more, rows are inserted from position 11 with a count of 10, and the footer moves from
        // position 11 to 21. When data or its getData() is null, the count is unchanged and the
        // insert has size 0.
        int oldSize = mPostListSize;
        try {
            if(data != null) {
                PostList.PostListData postListData = data.getData();
                if(postListData != null) {
                    if(mPostList == null) {
                        mPostList = new ArrayList<PostList.Post>();
                    }
                    // Appends in response order, creating the list on the first page if the
                    // constructor had none. Any exception here is swallowed, and the notify below
                    // still runs with whatever count resulted.
                    mPostList.addAll(postListData.getList());
                }
                if(mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            }
        } catch (Throwable e) {
        }

        // The new posts are inserted after the ones shown, past the header row and ahead of the
        // footer, whatever the page's length.
        notifyItemRangeInserted(oldSize + 1, mPostListSize - oldSize);
    }

    /**
     * Empties the list and resets the count to 0 but calls no notify method, so whoever clears
     * must refresh the adapter before the RecyclerView lays out again.
     */
    public void clearPostList() {
        if(mPostList != null) {
            mPostList.clear();
            mPostListSize = mPostList.size();
        }
    }

    public String getClickPostId() {
        return mClickPostId;
    }

    public void setClickPostId(String mClickPostId) {
        this.mClickPostId = mClickPostId;
    }

    /**
     * Inflates one of three layouts by view type; any type other than HEADER and NO_MORE gets the
     * post item layout. The ViewHolder is passed the same type, so it looks up only that layout's
     * views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        try {
            if (viewType == HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_community_home_list, parent, false);
                holder = new ViewHolder(v, HEADER);
            } else if (viewType == NO_MORE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
                holder = new ViewHolder(v, NO_MORE);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_home_postslist, parent, false);
                holder = new ViewHolder(v, NORMAL);
            }
        } catch (Throwable e) {
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Header binding needs the resource, its data and its resource list all non-null;
        // otherwise the header's views are left as they were. Each of the three sections runs in
        // its own try, so a failure in one does not stop the others.
        if(holder.getItemViewType() == HEADER) {
            if(mCommunityResource != null) {
                CommunityHomeResponse.HomeData data = mCommunityResource.getData();
                if(data != null) {
                    final CommunityHomeResponse.ResourceList resourceList = data.getResourceList();
                    if(resourceList != null) {
                        try{
                            holder.vAdBannerLoopView.setAdapter(new ImagePagerAdapter(mActivity, resourceList.getAdvertList()).setInfiniteLoop(true));
                            holder.vAdBannerLoopView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageSelected(int arg0) {
                                    try {
                                        // Page indexes run far past the number of ads, so the
                                        // selected index is reduced modulo the ad count to pick
                                        // the dot. Example: with 4 ads, page 1073741821 gives dot
                                        // 1.
                                        setDots(holder.vAdBannerPointsLayout, resourceList.getAdvertList(), arg0%(resourceList.getAdvertList().size()));
                                    } catch (Throwable e) {
                                    }
                                }

                                @Override
                                public void onPageScrolled(int arg0, float arg1, int arg2) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int arg0) {

                                }
                            });
                            // The start page is Integer.MAX_VALUE / 2 rounded down to a multiple
                            // of the ad count, so it lands on the first ad and leaves a long run
                            // of pages on both sides. Example: 1073741823 % 4 is 3, giving page
                            // 1073741820, which maps to ad 0. With an empty ad list the modulo
                            // throws and the catch skips the call.
                            holder.vAdBannerLoopView.startAutoScroll();
                            // 设置一个较大的值以在开始时就向左滚动
                            holder.vAdBannerLoopView.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
                                    % (resourceList.getAdvertList().size()));
                        } catch (Throwable e) {
                        }

                        try {
                            CommunityHomeResponse.TextNoticeList noticeList = resourceList.getTextNoticeList();
                            if(noticeList != null) {
                                // The bar shows only when the open flag equals "Y", ignoring case,
                                // and the list has at least one notice. A null flag throws inside
                                // the try and the exception is logged. When noticeList itself is
                                // null, the layout's visibility is not touched.
                                if(noticeList.getOpen().equalsIgnoreCase("Y")
                                        && noticeList.getList() != null
                                        && noticeList.getList().size() > 0) {
                                    holder.vAnnouncementLayout.setVisibility(View.VISIBLE);
                                    holder.vAnnouncement.setInterval_time(noticeList.getTime());
                                    holder.vAnnouncement.bindNotice(noticeList, holder.vAnnouncementLayout);
                                } else {
                                    holder.vAnnouncementLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Throwable e) {
                            cn.cyretix.util.Logger.e("CommunityListAdapter", e.getMessage());
                        }

                        try{
                            // The forum pager is set up once per cached adapter; later binds of
                            // the header skip this whole block until setCommunityResource clears
                            // the field.
                            if(mCommunityForumListAdapter == null) {
                                mCommunityForumListAdapter = new CommunityForumListAdapter(mActivity, data.getForumInfo());
                                mCommunityForumListAdapter.setViewpager(holder.vCommunityClipViewpager);
                                // The offscreen page limit is the forum count plus two, so 5
                                // forums give 7; it stays 0 when the forum list is null.
                                int offscreenPageLimit = 0;
                                if(data.getForumInfo() != null) {
                                    offscreenPageLimit = data.getForumInfo().size() + 2;
                                }
                                holder.vCommunityClipViewpager.setOffscreenPageLimit(offscreenPageLimit);
                                holder.vCommunityClipViewpager.setAdapter(mCommunityForumListAdapter);
                                // Touches on the surrounding container are forwarded to the pager,
                                // so swipes that start outside the pager's own bounds still move
                                // it.
                                holder.vCommunityClipViewpagerContainer.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        //传递事件
                                        return holder.vCommunityClipViewpager.dispatchTouchEvent(event);
                                    }
                                });
                                // The strip opens on index 1 rather than on the first page.
                                holder.vCommunityClipViewpager.setCurrentItem(1);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        } else if(holder.getItemViewType() == NORMAL) {
            // With no list there is nothing to bind, and the row keeps whatever a previous bind
            // left in its views.
            if(mPostList == null) {
                return;
            }

            // Adapter position minus the header row, so position 1 is post 0. The click listeners
            // below capture both this index and the adapter position as they were at bind time.
            final int mPostPosition = position-1;

            // Rows alternate by post index: even indexes (positions 1, 3, ...) get white and odd
            // ones the grey color.
            if(mActivity != null) {
                //设置背景色
                holder.vTotalLayout.setBackgroundColor((mPostPosition % 2 == 0 ?
                        mActivity.getResources().getColor(R.color.white) : mActivity.getResources().getColor(R.color.community_color_f7f7f7)));
            }

            PostList.Post post = mPostList.get(mPostPosition);
            if(post != null) {

                PostList.AuthorInfo authorInfo = post.getAuthorInfo();
                // The author fields are also cleared when author info is missing, so a recycled
                // row does not keep the previous post's avatar and name.
                if(authorInfo != null) {
                    holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                    holder.vPostName.setText(authorInfo.getName());
                } else {
                    holder.vPostHeadImage.setImageUrlAsCircle((String)null);
                    holder.vPostName.setText("");
                }
                holder.vPostTime.setText(DateUtils.formatRelativeTime(post.getCreateTime()));

                // The sticky tag shows only when the index-top flag is exactly the string "1".
                if(TextUtils.equals(post.getIsIndexTop(), "1")) {
                    holder.vPostSticky.setVisibility(View.VISIBLE);
                } else {
                    holder.vPostSticky.setVisibility(View.GONE);
                }

                String tmpContent = null;
                boolean isTitleShow = false;
                // isTitleShow records whether the post has its own title; the text fallback
                // further down depends on it.
                if(!TextUtils.isEmpty(post.getPostsTitle())) {
                    holder.vPostTitle.setText(StringUtils.identity(post.getPostsTitle()));
                    holder.vPostTitle.setVisibility(View.VISIBLE);
                    isTitleShow = true;
                } else {
                    holder.vPostTitle.setVisibility(View.GONE);
                }
                List<PostList.Block> postContent = post.getBlocks();
                if(postContent != null) {

                    boolean isContentShow = false;
                    boolean contentExistImage = false;
                    int contentExistImageNum = 0;
                    List<PostList.Block> picDatas = new ArrayList<PostList.Block>();
                    int size = postContent.size();
                    // If there are several text blocks, each non-empty one overwrites the content, so
                    // the last non-empty text block is the one shown. Image blocks are collected in
                    // order for the picture grid.
                    for(int i = 0; i < size; i++) {
                        PostList.Block mContentData = postContent.get(i);
                        if(mContentData != null) {
                            String templateKey = mContentData.getTemplateKey();
                            if(TextUtils.equals(templateKey, TEMPLATEKEY_TEXT)) {
                                isContentShow = true;
                                if(!TextUtils.isEmpty(mContentData.getContentData())) {
                                    tmpContent = mContentData.getContentData();
                                    holder.vPostContent.setText(tmpContent);
                                }
                            }

                            if(TextUtils.equals(templateKey, TEMPLATEKEY_IMAGE)) {
                                contentExistImage = true;
                                contentExistImageNum++;
                                picDatas.add(mContentData);
                            }
                        }
                    }

                    // The content view shows only when some text block had non-empty text;
                    // otherwise it is hidden.
                    if(isContentShow && !TextUtils.isEmpty(tmpContent)) {
                        holder.vPostContent.setVisibility(View.VISIBLE);
                        if(size > 0) {
                            if(size-1 >= 0) {
                                {

                                }
                            }
                        }
                    } else {
                        holder.vPostContent.setVisibility(View.GONE);
                    }

                    // A post with no title but with text moves that text into the title view and
                    // hides the content view. Example: an empty title and a text block "hi" show
                    // "hi" in the title slot and nothing below it.
                    if(!isTitleShow && isContentShow && !TextUtils.isEmpty(tmpContent)) {
                        holder.vPostTitle.setVisibility(View.VISIBLE);
                        holder.vPostContent.setVisibility(View.GONE);
                        holder.vPostTitle.setText(tmpContent);
                    }

                    // The picture area shows when at least one image block exists, whether or not
                    // it has text.
                    if(contentExistImage) {
                        holder.vPostContentImageCountLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.vPostContentImageCountLayout.setVisibility(View.GONE);
                    }

                    // All image blocks, in block order, go to the helper together with the three
                    // rows of three image views and the three row containers.
                    PostsItemImgShowUtil.setImgList(
                            mActivity,
                            picDatas,
                            new AutoLoadImager[]{holder.vPostContentImageFirst, holder.vPostContentImageSecond, holder.vPostContentImageThird},
                            new AutoLoadImager[]{holder.vPostContentImageFirst1, holder.vPostContentImageSecond1, holder.vPostContentImageThird1},
                            new AutoLoadImager[]{holder.vPostContentImageFirst2, holder.vPostContentImageSecond2, holder.vPostContentImageThird2},
                            new LinearLayout[]{holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3});
                } else {
                    // With no block list, the content and picture area are hidden; the title view
                    // keeps the state set just above.
                    holder.vPostContent.setVisibility(View.GONE);
                    holder.vPostContentImageCountLayout.setVisibility(View.GONE);
                }

                // The forum label is hidden when the post has no forum name, which also leaves its
                // click listener unreachable.
                if(TextUtils.isEmpty(post.getForumName())) {
                    holder.vPostSectionName.setVisibility(View.GONE);
                } else {
                    holder.vPostSectionName.setVisibility(View.VISIBLE);
                    holder.vPostSectionName.setText(post.getForumName());
                }
                holder.vPostSectionComment.setText(StringUtils.formatCount(post.getComment()));

                // The filled thumb is only set for logged-in users. When logged out, the empty
                // thumb is shown.
                if (ConfigManager.isLogined()) {
                    if(TextUtils.equals(post.getHasPraise(), "Y")) {
                        holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                    } else {
                        holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                    }
                } else {
                    holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                }
                holder.vPostSectionPraise.setText(StringUtils.formatCount(post.getPraise()));

                // The listeners hold this same model object, so the praise flag and count they
                // change persist when the row is bound again.
                final PostList.Post tmpPost = post;
                // Toggles the praise locally first (flag, count and icon) and then sends the
                // request. A failed request is rolled back.
                holder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"5");
                        if(TextUtils.equals(tmpPost.getHasPraise(), "Y")) {
                            if (ConfigManager.isLogined()) {
                                tmpPost.setHasPraise("N");
                                tmpPost.setPraise(StringUtils.adjustCount(tmpPost.getPraise(), false));
                                holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                                holder.vPostSectionPraise.setText(tmpPost.getPraise());
                                canclePostsPraise(tmpPost.getId(), tmpPost.getForumCode());
                            } else {
                                // When logged out, the post id and forum code are kept in fields
                                // that getClickCurrentPostId and getPraiseCurrentForumCode return,
                                // and the login screen opens. The praise state is not changed.
                                mPraiseCurrentPostId = tmpPost.getId();
                                mPraiseCurrentForumCode = tmpPost.getForumCode();
                                PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                            }
                        } else {
                            if (ConfigManager.isLogined()) {
                                tmpPost.setHasPraise("Y");
                                tmpPost.setPraise(StringUtils.adjustCount(tmpPost.getPraise(), true));
                                holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                                holder.vPostSectionPraise.setText(tmpPost.getPraise());
                                addPostsPraise(tmpPost.getId(), tmpPost.getForumCode());
                            } else {
                                mPraiseCurrentPostId = tmpPost.getId();
                                mPraiseCurrentForumCode = tmpPost.getForumCode();
                                PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                            }
                        }
                    }
                });

                // The author uid stays null when author info is missing and is passed on as is to
                // the user-center jump.
                String tmpUid = null;
                if(authorInfo != null) {
                    tmpUid = authorInfo.getUid();
                }

                final String tmpPostUid = tmpUid;
                holder.vPostHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"2");
                        jumpPersonal(tmpPostUid);
                    }
                });

                holder.vPostName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"2");
                        jumpPersonal(tmpPostUid);
                    }
                });

                // The title, content, comment count and the whole row all open the post detail;
                // they differ only in the position code sent with the floor event.
                holder.vPostTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"1");
                        enterPostDetailTrack(tmpPost.getId(),tmpPostUid,tmpPost.getCreateTime(),tmpPost.getForumCode(),tmpPost.getForumName());
                        jumpToPostsDetail(tmpPost.getId(), mPostPosition);
                    }
                });
                holder.vPostContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"1");
                        enterPostDetailTrack(tmpPost.getId(),tmpPostUid,tmpPost.getCreateTime(),tmpPost.getForumCode(),tmpPost.getForumName());
                        jumpToPostsDetail(tmpPost.getId(), mPostPosition);
                    }
                });
                holder.vPostSectionComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"4");
                        enterPostDetailTrack(tmpPost.getId(),tmpPostUid,tmpPost.getCreateTime(),tmpPost.getForumCode(),tmpPost.getForumName());
                        jumpToPostsDetail(tmpPost.getId(), mPostPosition);
                    }
                });
                holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"1");
                        enterPostDetailTrack(tmpPost.getId(),tmpPostUid,tmpPost.getCreateTime(),tmpPost.getForumCode(),tmpPost.getForumName());
                        jumpToPostsDetail(tmpPost.getId(), mPostPosition);
                    }
                });
                // Tapping the forum name opens that forum's home page with its code and name.
                holder.vPostSectionName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorClickTrack(position,tmpPost.getId(),"3");
                        jumpToForum(tmpPost.getForumCode(),tmpPost.getForumName());
                    }
                });

            }
        } else if(holder.getItemViewType() == NO_MORE) {
            // The footer label needs both the flag from showNoMore and at least one post, so an
            // empty feed never shows it.
            holder.vNoMore.setVisibility(mIsShowNoMore && mPostListSize > 0 ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Header at 0, footer at count + 1, posts in between. Example: 10 posts give header 0, posts 1
     * to 10 and footer 11, matching an item count of 12.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else if (position == mPostListSize + 1) {
            return NO_MORE;
        } else {
            return NORMAL;
        }
    }

    /**
     * Logs a feed click with the adapter position (the header is counted, so the first post is 1),
     * the post id, and a code for the part that was tapped: "1" title, content or row, "2" avatar
     * or name, "3" forum name, "4" comments, "5" praise.
     */
    private void floorClickTrack(int position,String postID, String posID){
        Tracker.onEvent(mActivity, "YB_COMMUNITY_HOT_FLR_C", new Object[]{"FLR_INDEX", position, "POST_ID", postID, "POS_ID", posID});
    }

    /**
     * Logs entry to a post; the creation time is reformatted with the pattern yyyy-MM-dd HH:mm:ss
     * before it is sent.
     */
    private void enterPostDetailTrack(String postID, String posterId,String postTime,String secId,String secNm){
        Tracker.onEvent(mActivity, "YB_COMMUNITY_POST_DETAIL_L", new Object[]{"POST_ID", postID, "POSTER_ID", posterId,"POST_TIME",DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",postTime),"SECTION_ID",secId,"SECTION_NM",secNm});
    }

    /**
     * Always two more than the post count, for the header and the footer, even when there are no
     * posts.
     */
    @Override
    public int getItemCount() {
        return mPostListSize + 2;
    }

    private void jumpToForum(String forumCode, String forumName) {
        Intent intent = new Intent(mActivity, ForumHomeActivity.class);
        intent.putExtra("forum_id", forumCode);
        intent.putExtra("forum_name", forumName);
        mActivity.startActivity(intent);
    }

    /**
     * position here is the index into mPostList, not the adapter position. The forum name and code
     * are read from the list at click time, not at bind time.
     */
    private void jumpToPostsDetail(String postId, int position) {
        Intent intent = new Intent(mActivity, PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", mPostList.get(position).getForumName());
        intent.putExtra("forumCode",mPostList.get(position).getForumCode());
        mActivity.startActivity(intent);
    }

    /**
     * Logs the poster view before opening the user center for the given uid, which may be null.
     */
    private void jumpPersonal(String uid) {
        Tracker.onEvent(mActivity, "YB_COMMUNITY_POSTER_DETAIL_L", new Object[]{"POSTER_ID", uid});
        ConfigManager.jumpToUserCenter(mActivity, uid);
    }

    /**
     * Rebuilds the dots from scratch on every page change, one per ad. Every dot but the first
     * gets a left margin, and the dot at position is drawn as selected. With zero or one ad the
     * layout is left empty, and any exception is swallowed.
     */
    private void setDots(LinearLayout dotsLayout, List<CommunityHomeResponse.AdvertItem> advertList, int position) {
        try {
            if(advertList != null) {
                int dotSize = advertList.size();
                dotsLayout.removeAllViews();
                if(dotSize > 1) {
                    for (int i = 0; i < dotSize; i++) {
                        ImageView icon = new ImageView(mActivity);
                        icon.setLayoutParams(new LinearLayout.LayoutParams(CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight), CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight)));
                        if (i != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                            layoutParams.leftMargin = CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_margin);
                            icon.setLayoutParams(layoutParams);
                        }
                        if (position == i) {
                            icon.setBackgroundResource(R.drawable.community_ad_banner_point_sel);
                        } else {
                            icon.setBackgroundResource(R.drawable.community_ad_banner_point_nor);
                        }
                        dotsLayout.addView(icon);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Holds the child views of one row type. The constructor looks up only the views of its
     * viewType, so fields for the other types stay null and may be used only on rows of the
     * matching type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout vTotalLayout;

        AutoLoadImager vPostHeadImage;
        EmojiconTextView vPostName;
        TextView vPostTime;
        TextView vPostSticky;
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

        AutoScrollViewPager vAdBannerLoopView;
        LinearLayout vAdBannerPointsLayout;
        View vAnnouncementLayout;
        FlipTextView vAnnouncement;
        RelativeLayout vCommunityClipViewpagerContainer;
        CommunityClipViewpager vCommunityClipViewpager;

        private TextView vNoMore;

        public ViewHolder(View v, int viewType) {
            super(v);

            if (viewType == NO_MORE) {
                vNoMore = (TextView)v.findViewById(R.id.view_list_footer_no_more);
            } else if (viewType == HEADER) {
                vAdBannerLoopView = (AutoScrollViewPager)v.findViewById(R.id.community_home_ad);
                vAdBannerPointsLayout = (LinearLayout)v.findViewById(R.id.view_pager_points);
                vAnnouncementLayout = v.findViewById(R.id.community_view_announcement);
                vAnnouncement = (FlipTextView)v.findViewById(R.id.community_view_announcement_content);
                vCommunityClipViewpagerContainer = (RelativeLayout)v.findViewById(R.id.clip_viewpager_layout);
                vCommunityClipViewpager = (CommunityClipViewpager)v.findViewById(R.id.clip_viewpager);
            } else {
                vTotalLayout = (LinearLayout)v.findViewById(R.id.post_content_total_layout);

                vPostHeadImage = (AutoLoadImager)v.findViewById(R.id.postslist_item_head);
                vPostName = (EmojiconTextView)v.findViewById(R.id.postslist_item_name);
                vPostTime = (TextView)v.findViewById(R.id.postslist_item_time);
                vPostSticky = (TextView)v.findViewById(R.id.postslist_item_sticky);
                vPostTitle = (EmojiconTextView)v.findViewById(R.id.postslist_item_posts_title);
                vPostContent = (EmojiconTextView)v.findViewById(R.id.postslist_item_posts_content);
                vPostContentImageCountLayout = (LinearLayout)v.findViewById(R.id.postslist_item_content_piccount_layout);
                vPostContentImageFirst = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_one);
                vPostContentImageSecond = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_two);
                vPostContentImageThird = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_three);

                vPostSectionName = (TextView)v.findViewById(R.id.postslist_item_section_name);
                vPostSectionComment = (TextView)v.findViewById(R.id.postslist_item_section_comment);
                vPostSectionPraise = (TextView)v.findViewById(R.id.postslist_item_section_praise);

                //2,3排的显示
                vPostContentImageFirst1 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_one2);
                vPostContentImageSecond1 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_two2);
                vPostContentImageThird1 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_three2);

                vPostContentImageFirst2 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_one3);
                vPostContentImageSecond2 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_two3);
                vPostContentImageThird2 = (AutoLoadImager)v.findViewById(R.id.postslist_item_content_pic_three3);

                imgRowContainer1 = (LinearLayout)v.findViewById(R.id.postslist_item_content_pic_layout);
                imgRowContainer2 = (LinearLayout)v.findViewById(R.id.postslist_item_content_pic_layout2);
                imgRowContainer3 = (LinearLayout)v.findViewById(R.id.postslist_item_content_pic_layout3);
            }
        }
    }

    /**
     * Post id and forum code of a praise tapped while logged out. They are set by the click
     * handler and by the setters below, and this adapter reads them back only through the getters.
     */
    private String mPraiseCurrentPostId;
    private String mPraiseCurrentForumCode;

    public String getClickCurrentPostId() {
        return mPraiseCurrentPostId;
    }

    public void setClickCurrentPostId(String currentPostId) {
        this.mPraiseCurrentPostId = currentPostId;
    }

    public String getPraiseCurrentForumCode() {
        return mPraiseCurrentForumCode;
    }

    public void setPraiseCurrentForumCode(String currentForumCode) {
        this.mPraiseCurrentForumCode = currentForumCode;
    }

    /**
     * 点赞接口
     * @param postId
     * @param forumCode
     */
    private void addPostsPraise(final String postId, final String forumCode) {
        // Runs the request in the background. Only a successful call is tracked, and a failure
        // undoes the local toggle.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            // On success only an analytics event is sent, since the model and row already show the
            // praise.
            @Override
            public void onResultSuccess(RrtMsg result) {
                Tracker.onEvent(mActivity, "YB_COMMUNITY_POST_LIKE_C", new Object[]{"POST_ID", postId});
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                // Undoes the praise on every loaded post with this id that is still marked "Y",
                // adjusting its count back down; a post already reverted is left alone, so its
                // count is not lowered twice. notifyDataSetChanged redraws all rows, since the
                // post's position is not tracked here.
                for (PostList.Post p : mPostList) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("N");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public RrtMsg onInBackground(Object... params) {
                // The third argument is a fixed string constant, the same one that
                // canclePostsPraise passes.
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }
        }).build().execute();
    }

    /**
     * 取消点赞接口
     * @param postId
     * @param forumCode
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        // Counterpart of addPostsPraise for removing a praise. Success needs no further action and
        // sends no event.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public void onResultSuccess(RrtMsg result) {
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                // Rolls back by marking matching posts "Y" again and adjusting their count upward,
                // but only those not already marked "Y". It then redraws all rows.
                for (PostList.Post p : mPostList) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("Y");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }
        }).build().execute();
    }

    /**
     * Forum pager adapter kept across header binds; null means the next header bind builds a new
     * one.
     */
    private CommunityForumListAdapter mCommunityForumListAdapter;

    /**
     * Stores the flag and rebinds only the footer row, at position mPostListSize + 1.
     */
    public void showNoMore(boolean isShowNoMore) {
        this.mIsShowNoMore = isShowNoMore;
        notifyItemChanged(mPostListSize + 1);
    }
}
