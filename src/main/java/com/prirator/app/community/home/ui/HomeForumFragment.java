/*
 * Shows one forum as a card fragment. It has counts, a hot-post row and a new-post row, and a tap
 * opens ForumHomeActivity. setData only stores the ForumInfo, and initComponents looks up the
 * views and binds them from it. The data must therefore be set before initComponents runs, because
 * no later call rebinds the views. A missing hot or new post hides its row with INVISIBLE, so the
 * card keeps its height.
 */
package com.prirator.app.community.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import unnamed.CommunityHomeResponse;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.widget.AutoLoadImager;

/**
 * 社区首页板块Fragment
 * 
 */
public class HomeForumFragment extends BaseFragment{
        
    private LinearLayout vRootView;
    private AutoLoadImager forumImg;

    private TextView forumTitle;
    private TextView forumPostNum;
    private TextView forumReplyNum;
    private TextView forumPraiseNum;

    private AutoLoadImager forumPostFirstHead;
    private TextView forumPostFirstContent;
    private AutoLoadImager forumPostSecondHead;
    private TextView forumPostSecondContent;
    private TextView forumPostUpdateNum;
    private LinearLayout forumPostFirstContentLayout;
    private LinearLayout forumPostSecondContentLayout;
    private RelativeLayout forumPostUpdateNumLayout;

    /**
     * Read both when the views are bound and again at click time.
     */
    private CommunityHomeResponse.ForumInfo mForumInfo;
    
    public HomeForumFragment() {
        // The layout id goes to BaseFragment, which findView looks views up in.
        super(R.layout.view_community_home_sectionlist_item);
    }

    @Override
    protected void initComponents(){
        super.initComponents();
        vRootView = (LinearLayout)findView(R.id.root_view);
        forumImg = (AutoLoadImager)findView(R.id.forum_img);
        forumTitle = (TextView)findView(R.id.community_home_section_title);
        forumPostNum = (TextView)findView(R.id.forum_post_num);
        forumReplyNum = (TextView)findView(R.id.forum_reply_num);
        forumPraiseNum = (TextView)findView(R.id.forum_praise_num);
        forumPostFirstHead = (AutoLoadImager)findView(R.id.forum_post_first_head);
        forumPostFirstContent = (TextView)findView(R.id.forum_post_first_content);
        forumPostSecondHead = (AutoLoadImager)findView(R.id.forum_post_second_head);
        forumPostSecondContent = (TextView)findView(R.id.forum_post_second_content);
        forumPostUpdateNum = (TextView)findView(R.id.forum_post_update_num);
        forumPostFirstContentLayout = (LinearLayout)findView(R.id.forum_post_first_head_layout);
        forumPostSecondContentLayout = (LinearLayout)findView(R.id.forum_post_second_head_layout);
        forumPostUpdateNumLayout = (RelativeLayout)findView(R.id.forum_post_update_num_layout);
        
        // With no data the views keep their layout defaults, but the click listener below is still
        // set and opens the forum screen with empty strings as extras.
        if(mForumInfo != null){
            forumImg.setImageUrl(ImageUrlUtil.getImageUrl(mForumInfo.getForumPic()));
            forumTitle.setText(mForumInfo.getForumName());
            forumPostNum.setText(String.format(
                CommunityApplication.getContext().getString(R.string.community_section_post_title),
                StringUtils.formatCount(
                mForumInfo.getPostsNum())));
            forumReplyNum.setText(String.format(
                CommunityApplication.getContext().getString(R.string.community_section_reply_title),
                StringUtils.formatCount(
                mForumInfo.getCommentsNum())));
            forumPraiseNum.setText(String.format(
                CommunityApplication.getContext().getString(R.string.community_section_thumbsup_title),
                StringUtils.formatCount(
                mForumInfo.getPraiseNum())));
            
            CommunityHomeResponse.PostInfo hotPost = mForumInfo.getHotPost();
            CommunityHomeResponse.PostInfo newPost = mForumInfo.getNewPost();
            
            // The first row shows the hot post and the second row shows the new post.
            if(hotPost != null){
                CommunityHomeResponse.UserInfo2 user = hotPost.getUser();
                // Without a user the avatar view is left as the layout defines it, while the post
                // text is still set.
                if(user != null){
                    forumPostFirstHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(user.getHeadIcon()));
                }
                forumPostFirstContent.setText(hotPost.getContentData());
                forumPostFirstContentLayout.setVisibility(View.VISIBLE);

            }else{
                // INVISIBLE rather than GONE keeps the row's space, so cards with and without
                // posts have the same height.
                forumPostFirstContentLayout.setVisibility(View.INVISIBLE);
            }
            
            if(newPost != null){
                CommunityHomeResponse.UserInfo2 user = newPost.getUser();
                if(user != null){
                    forumPostSecondHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(user.getHeadIcon()));
                }
                
                forumPostSecondContent.setText(newPost.getContentData());
                forumPostSecondContentLayout.setVisibility(View.VISIBLE);
            }else{
                forumPostSecondContentLayout.setVisibility(View.INVISIBLE);
            }

            
            // The daily count goes into the template directly, not through StringUtils.formatCount
            // as the other counts do.
            forumPostUpdateNum.setText(String.format(
                CommunityApplication.getContext().getString(R.string.community_forum_update_num),
                mForumInfo.getOneDayAddNum()));
        }
        
        vRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityApplication.getContext(), ForumHomeActivity.class);
                // mForumInfo is read when the tap happens, so a later setData changes where the
                // click leads even though the texts keep the earlier data.
                intent.putExtra("forum_id", mForumInfo != null?mForumInfo.getForumCode():"");
                intent.putExtra("forum_name", mForumInfo != null?mForumInfo.getForumName():"");
                startActivity(intent);
            }
        });
    }

    /**
     * Only stores the reference; views that were already bound are not updated.
     */
    public void setData(CommunityHomeResponse.ForumInfo forumInfo) {
        mForumInfo = forumInfo;
    }
}
