/*
 * Binds community posts to list rows and handles taps and praise requests on them. getExView
 * inflates a row or reuses one through its ViewHolder. It fills the author, time, title, text
 * blocks and image blocks from the post at that position, and sends taps on the avatar, name,
 * title, text and whole row to a user page or the post detail screen. A praise tap by a logged-in
 * user changes the post and its row at once, then starts praisePost or cancelPraise in the
 * background; their failure handlers undo that change on each matching post and refresh the list.
 * A logged-out tap instead stores the post id, forum code and position for the getters and asks
 * for login.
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
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides binding rows, the adapter records the post a logged-out user tried to praise; praisePost
 * with updateItem true is the variant that rewrites that list item on success.
 */
public class PostListAdapter extends AbstractBaseAdapter<PostList.Post> {
    /**
     * Written only in the praise click handler, together with praiseForumCode and praisePosition,
     * just before login is requested; nothing here resets them, so they hold the latest logged-out
     * tap until another one replaces them.
     */
    private String praisePostId;
    private String praiseForumCode;
    private int praisePosition;

    public String getPraisePostId() {
        return this.praisePostId;
    }

    /**
     * This is the index in mList when the row was bound, so it names the same post only while the
     * list keeps its order.
     */
    public int getPraisePosition() {
        return this.praisePosition;
    }

    public String getPraiseForumCode() {
        return this.praiseForumCode;
    }

    private final int limitCount = 15;
    /**
     * When true, the sticky label stays hidden for every post whatever isForumTop returns; the
     * field is public, so a later change takes effect on the next bind.
     */
    public boolean hideSticky = false;

    public PostListAdapter(Context context, boolean hideStick) {
        super(context);
        this.hideSticky = hideStick;
    }

    private Map<Integer, View> viewCache = new HashMap<>();

    /**
     * Caches the row's child views so a reused row skips the findViewById calls; the nine image
     * views are grouped into three sets of three and passed with the three layouts to
     * ImageGrid.bind.
     */
    private class ViewHolder {
        EmojiconTextView titleText;
        LinearLayout rootLayout;
        View nullView;
        AutoLoadImager headImage;
        TextView nameText;
        TextView timeText;
        TextView stickyText;
        EmojiconTextView contentText;
        LinearLayout picCountLayout;
        AutoLoadImager picOne;
        AutoLoadImager picTwo;
        AutoLoadImager picThree;
        TextView commentText;
        TextView praiseText;

        LinearLayout picLayout;
        LinearLayout picLayout2;
        LinearLayout picLayout3;


        AutoLoadImager picOneSecond;
        AutoLoadImager picTwoSecond;
        AutoLoadImager picThreeSecond;

        AutoLoadImager picOneThird;
        AutoLoadImager picTwoThird;
        AutoLoadImager picThreeThird;

    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated with a null parent, so the root layout parameters from the item layout are not
        // applied against the list; the holder is stored as the tag and read back on reuse.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_plate_home_postslist, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.postslist_layout_root);
            holder.nullView = convertView.findViewById(R.id.postslist_item_null);
            holder.headImage = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.postslist_item_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.postslist_item_time);
            holder.stickyText = (TextView) convertView.findViewById(R.id.postslist_item_sticky);
            holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
            holder.contentText = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);
            holder.picCountLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_piccount_layout);

            holder.picOne = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one);
            holder.picTwo = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two);
            holder.picThree = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three);

            holder.commentText = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
            holder.praiseText = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);

            holder.picOneSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one2);
            holder.picTwoSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two2);
            holder.picThreeSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three2);

            holder.picOneThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one3);
            holder.picTwoThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two3);
            holder.picThreeThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three3);

            holder.picLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout);
            holder.picLayout2 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout2);
            holder.picLayout3 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The spacer shows only above the first row: position 0 shows it, position 1 and later
        // hide it.
        holder.nullView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        final PostList.Post post = mList.get(position);
        // Rows alternate by position parity: positions 0, 2 and 4 are white, while 1, 3 and 5 use
        // community_color_f7f7f7.
        holder.rootLayout.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.white) :
                mContext.getResources().getColor(R.color.community_color_f7f7f7));
        // A null post binds nothing but the spacer and the background. The recycled row keeps the
        // old post's texts and listeners, and a tap on the row does nothing for a null element.
        if (null != post) {
            PostList.AuthorInfo authorInfo = post.getAuthorInfo();
            // The placeholder is set before the url on every bind; with no author info a null url
            // is passed and the name is cleared, so the row shows no earlier author.
            holder.headImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
            if (null != authorInfo) {
                holder.headImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                holder.nameText.setText(authorInfo.getName());
            } else {
                holder.headImage.setImageUrlAsCircle(null);
                holder.nameText.setText("");
            }

            holder.timeText.setText(DateUtils.formatRelativeTime(post.getCreateTime()));
            // titleExist records whether the post has its own title; the branch after the block
            // loop uses the title view for text only when it is false.
            boolean titleExist = false;
            if (!TextUtils.isEmpty(post.getPostsTitle())) {
                titleExist = true;
                holder.titleText.setText(StringUtils.identity(post.getPostsTitle()));
                holder.titleText.setVisibility(View.VISIBLE);
            } else {
                titleExist = false;
                holder.titleText.setVisibility(View.GONE);
            }

            if (hideSticky) {
                holder.stickyText.setVisibility(View.GONE);
            } else {
                holder.stickyText.setVisibility(post.isForumTop() ? View.VISIBLE : View.GONE);
            }

            // When the block list is null, the else branch clears the content text and hides the
            // image area.
            List<PostList.Block> blocks = post.getBlocks();
            if (null != post.getBlocks()) {
                boolean textBlockExist = false;
                boolean imgBlockExist = false;
                int totalImgCount = 0;
                String contentTxt = "";
                List<PostList.Block> imgBlocks = new ArrayList<PostList.Block>();


                int sw = blocks.size();
                // Each non-empty text block overwrites contentTxt, so when a post has several text
                // blocks the last non-empty one is the one shown. Image blocks are kept in their original order in
                // imgBlocks.
                for (int i = 0; i < post.getBlocks().size(); i++) {
                    PostList.Block block = post.getBlocks().get(i);
                    // Blocks match only on the exact templateKey, so any other key, or a null one,
                    // is ignored. Example: blocks text "a", image, text "", text "b" give
                    // contentTxt "b", one entry in imgBlocks and textBlockExist true.
                    if (TextUtils.equals(block.getTemplateKey(), "text")) {
                        textBlockExist = true;
                        // An empty text block still counts as a text block, but sets no text.
                        if (!TextUtils.isEmpty(block.getContentData())) {
                            contentTxt = block.getContentData();
                            // With an empty title the loop also writes the title view, so its text
                            // follows the last non-empty text block; the branch after the loop
                            // sets the same text again and makes the view visible.
                            if (TextUtils.isEmpty(post.getPostsTitle())) {
                                holder.titleText.setText(block.getContentData());
                                holder.contentText.setText("");
                                holder.contentText.setVisibility(View.GONE);
                            } else {
                                holder.contentText.setText(block.getContentData());
                                holder.contentText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Image blocks need no content check; each one is counted and kept in order
                    // for ImageGrid.bind.
                    if (TextUtils.equals(block.getTemplateKey(), "image")) {
                        imgBlockExist = true;
                        totalImgCount++;
                        imgBlocks.add(block);
                    }
                }

                // When a non-empty text block exists this turns contentText visible even if the
                // loop just hid it because the title was empty. The title-less branch below must
                // run after this to hide it again.
                if (textBlockExist && !TextUtils.isEmpty(contentTxt)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    if (sw > 0) {
                        int lastIndex = sw - 1;
                    }

                } else {
                    // Reached when no text block has content, for example a post made only of
                    // images or only of empty text blocks.
                    holder.contentText.setVisibility(View.GONE);
                }

                // Without a title, the text block is shown in the title view instead
                if (!titleExist && textBlockExist) {
                    // Example: with no title and a single text block "hi", the title view shows
                    // "hi" and the content view is hidden, undoing the visibility set just above.
                    // With no title and no text, the title view stays hidden from the earlier
                    // title check.
                    if (!TextUtils.isEmpty(contentTxt)) {
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.contentText.setVisibility(View.GONE);
                        holder.titleText.setText(contentTxt);
                    }
                }

                // The image area is shown only when at least one image block was found; what fills
                // it is left to ImageGrid.bind.
                holder.picCountLayout.setVisibility(imgBlockExist ? View.VISIBLE : View.GONE);

                final AutoLoadImager[] picImagerArray = {holder.picOne, holder.picTwo, holder.picThree};
                final AutoLoadImager[] picImagerSecondArray = {holder.picOneSecond, holder.picTwoSecond, holder.picThreeSecond};
                final AutoLoadImager[] picImagerThirdArray = {holder.picOneThird, holder.picTwoThird, holder.picThreeThird};
                final LinearLayout[] picLayoutArray = {holder.picLayout, holder.picLayout2, holder.picLayout3};


                // The image blocks go in post order with the three sets of image views and the
                // three layouts; ImageGrid.bind decides how many views are filled.
                ImageGrid.bind(mContext, imgBlocks, picImagerArray, picImagerSecondArray, picImagerThirdArray, picLayoutArray);

            } else {
                holder.contentText.setText("");
                holder.contentText.setVisibility(View.GONE);
                holder.picCountLayout.setVisibility(View.GONE);
            }

            // The comment count is set on each bind, so a reused row never keeps another post's
            // number.
            holder.commentText.setText(StringUtils.formatCount(post.getComment()));

            // The praise icon follows the post only for a logged-in user. When logged out, the
            // unpraised icon is shown.
            if (UserSession.isLoggedIn()) {
                // hasPraise is compared with the exact string "Y"; any other value, including
                // null, shows the unpraised icon.
                if (TextUtils.equals(post.getHasPraise(), "Y")) {
                    holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                } else {
                    holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                }
            } else {
                holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
            }
            holder.praiseText.setText(StringUtils.formatCount(post.getPraise()));

            // The listener is replaced on every bind of this row, so at tap time holderCopy and
            // post belong to the same binding.
            final ViewHolder holderCopy = holder;

            // The tap is decided by the post's hasPraise and not by the icon: a logged-out user
            // always sees the unpraised icon, yet either hasPraise value leads to the login
            // branch.
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The post is updated before the request is sent, flipping hasPraise and
                    // adjusting the count by one. The failure handlers put these changes back.
                    if (TextUtils.equals(post.getHasPraise(), "Y")) {
                        if (UserSession.isLoggedIn()) {

                            post.setHasPraise("N");
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
                            holderCopy.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                            // The row text is set from the adjusted string stored in post, so the
                            // post and the view show the same count while the request runs.
                            holderCopy.praiseText.setText(post.getPraise());
                            cancelPraise(post.getId(), post.getForumCode());

                        } else {
                            // A logged-out tap leaves the post unchanged and sends no request; it
                            // only saves the target and asks for login.
                            praisePostId = post.getId();
                            praiseForumCode = post.getForumCode();
                            praisePosition = position;
                            CommunityController.getInstance().getSessionManager().requireLogin();
                        }
                    } else {
                        if (UserSession.isLoggedIn()) {

                            post.setHasPraise("Y");
                            post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
                            holderCopy.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                            holderCopy.praiseText.setText(post.getPraise());
                            // With updateItem false a successful praise needs no further change,
                            // because the post was already updated here; the increase argument is
                            // read only when updateItem is true.
                            praisePost(post.getId(), post.getForumCode(), false, false, position);

                        } else {
                            praisePostId = post.getId();
                            praiseForumCode = post.getForumCode();
                            praisePosition = position;
                            CommunityController.getInstance().getSessionManager().requireLogin();
                        }
                    }
                }
            });

            // uid is null when the post has no author info, and that null is passed to
            // openUserProfile on a tap on the avatar or name.
            final String uid = authorInfo != null ? authorInfo.getUid() : null;

            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(uid);
                }
            });

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(uid);
                }
            });

            // Title and content taps pass the position bound here, and openPostDetail reads the
            // forum name and code from mList at that index when tapped.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(post.getId(), position);
                }
            });

            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(post.getId(), position);
                }
            });
        }

        // Set for every row, including null items; the post is read from mList at tap time, so a
        // post that praisePost swapped in at that position is the one opened.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mList.get(position)) {
                    return;
                }
                Intent intent = new Intent(mContext, PostsDetailActivity.class);
                intent.putExtra("postId", mList.get(position).getId());
                intent.putExtra("forumName", mList.get(position).getForumName());
                intent.putExtra("forumCode", mList.get(position).getForumCode());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The intent is built with the application context but started from mContext; postId comes
     * from the caller while the forum fields come from mList.get(i), so both must refer to the
     * same post.
     */
    private void openPostDetail(String postId, int i) {
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("forumName", mList.get(i).getForumName());
        intent.putExtra("forumCode", mList.get(i).getForumCode());
        mContext.startActivity(intent);
    }

    /**
     * Casts the adapter's context, so the adapter must be created with a FragmentActivity or a tap
     * here throws ClassCastException.
     */
    private void openUserProfile(String uid) {
        UserSession.openUserHome((FragmentActivity) mContext, uid);
    }


    /**
     * updateItem controls whether a success replaces the post at position with a copy whose count
     * is adjusted by increase and whose hasPraise is "Y". A failure without updateItem undoes the
     * local praise.
     */
    public void praisePost(final String postId, final String forumCode, final boolean updateItem, final boolean increase, final int position) {
        // onInBackground makes the request and its result goes to onResultSuccess or onResultFail,
        // each casting it to ApiResult; position is read only when the success handler runs.
        new HttpStateTask.Builder(mContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchData(params);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(final Object o) {
                handleFail((ApiResult) o);
            }

            protected ApiResult fetchData(Object... params) {
                return ApiProvider.getHomeApi().addPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }


            protected void handleSuccess(ApiResult result) {

                if (updateItem) {
                    // Replace the item with a praised copy and refresh the list
                    PostList.Post oldPost = mList.get(position);
                    // A new Post is filled field by field, so any Post field not set here is left
                    // at its default in the replacement; hasPraise is forced to "Y" and praise is
                    // adjusted once from the old item's count by increase.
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

                    newPost.setHasPraise("Y");
                    // Removing and inserting at the same index keeps the list size and all other
                    // positions unchanged; notifyDataSetChanged then rebinds the visible rows with
                    // the new post.
                    mList.remove(position);
                    mList.add(position, newPost);
                    notifyDataSetChanged();
                }
            }

            protected void handleFail(ApiResult result) {
                // Every non-null post with this id that is still "Y" is set to "N" and adjusted
                // with increase false, so duplicates across the list are all restored. With
                // updateItem true this method changed nothing before the request, and a failure
                // leaves the list as is.
                if (!updateItem) {
                    for (PostList.Post p : mList) {
                        if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
                            p.setHasPraise("N");
                            p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }).build().executeOnPool();
    }

    /**
     * Canceling a praise updates no list item on success. A failure restores the local "Y" state
     * and count that the click handler changed.
     */
    private void cancelPraise(final String postId, final String forumCode) {
        // The task is built with the application context, while praisePost uses mContext.
        new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchData(params);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(final Object o) {
                handleFail((ApiResult) o);
            }

            protected ApiResult fetchData(Object... params) {
                return ApiProvider.getHomeApi().cancelPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
            }


            protected void handleSuccess(ApiResult result) {
            }

            protected void handleFail(ApiResult result) {
                // The check for "not Y" stops a post that was praised again before this failure
                // arrives from being raised twice; a post left at "N" returns to "Y" and is
                // adjusted up exactly once.
                for (PostList.Post p : mList) {
                    if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
                        p.setHasPraise("Y");
                        p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
                    }
                }
                notifyDataSetChanged();
            }
        }).build().executeOnPool();
    }

}
