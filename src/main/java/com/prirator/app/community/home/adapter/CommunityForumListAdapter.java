/*
 * Pages a ViewPager through forum cards, adding one placeholder page before and one after the
 * forums that shows a "stay tuned" image. The constructor and setForumInfoList keep one
 * pre-inflated view per page in mViewList, and instantiateItem detaches that cached view from any
 * old parent, binds it to forum position - 1 and adds it to the container. Tapping a card or its
 * update count calls jump2Pos, which reads the click position from the viewpager given to
 * setViewpager, logs a tracker event and opens ForumHomeActivity. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged after setForumInfoList makes the pager rebuild every page.
 */
package com.prirator.app.community.home.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import unnamed.CommunityHomeResponse;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;

import java.util.ArrayList;
import java.util.List;

public class CommunityForumListAdapter extends PagerAdapter {
	
	private static final String TAG = "CommunityForumListAdapter";
	
	/**
	 * Starts the forum and post screens and serves as the tracker context.
	 */
	private FragmentActivity mActivity;
	/**
	 * The caller's list object is kept, not copied, so setForumInfoList clears and refills that
	 * same list.
	 */
	private List<CommunityHomeResponse.ForumInfo> mForumInfoList;
	/**
	 * Updated by setPrimaryItem with the page the pager currently treats as primary.
	 */
	private View mCurrentView;
	private CommunityClipViewpager mCommunityClipViewpager;
	
    /**
     * One view per page, forums plus the two placeholders, so index i serves page i; null when the
     * adapter is built with a null list.
     */
    private List<View> mViewList;
    
    private int mLastPosition = 0;

	public CommunityForumListAdapter(FragmentActivity activity,List<CommunityHomeResponse.ForumInfo> forumInfoList) {
		mActivity = activity;
		mForumInfoList = forumInfoList;
		if(mForumInfoList != null){
			mViewList = new ArrayList<View>();
			// 首尾各多一页占位
			for(int i = 0; i < mForumInfoList.size() + 2; i++){
				// Views are inflated without a parent here; a page is attached to the container
				// only in instantiateItem.
				mViewList.add(
						LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_community_home_sectionlist_item_new, null));
			}
		}
	}
	
	/**
	 * 跳转到板块
	 */
	private void jump2Pos(String posID){
		try {
			// The jump happens only once a viewpager has been set and its temporary click position
			// is zero or more; otherwise the tap is ignored.
			if(mCommunityClipViewpager != null && mCommunityClipViewpager.getTmpClickPosition()>=0){
				
				// The click position counts the leading placeholder page, so page 1 maps to forum
				// 0. Any exception here, such as an out-of-range index, is caught below and the
				// jump is skipped.
				CommunityHomeResponse.ForumInfo forumInfo = mForumInfoList.get(mCommunityClipViewpager.getCurrentClickPosition() - 1);
				
				Tracker.onEvent(mActivity, "YB_COMMUNITY_SECTION_FLR_C", 
						new Object[]{
						"SECTION_INDEX", mCommunityClipViewpager.getCurrentClickPosition(),
						"SECTION_ID", forumInfo.getForumCode(),
						"SECTION_NM", forumInfo.getForumName(),
						"POS_ID", posID
						});
				
		        Intent intent = new Intent(CommunityApplication.getContext(), ForumHomeActivity.class);
		        intent.putExtra("forum_id", forumInfo != null?forumInfo.getForumCode():"");
				intent.putExtra("forum_name", forumInfo != null?forumInfo.getForumName():"");
				mActivity.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 跳转到帖子详情
	 * @param postsID
	 */
	private void jumpToPostDetail(String postsID, int position, String sectionName, String ddjump){
		// Only postsID is put into the intent, under the key postId.
		Intent intent = new Intent(mActivity, PostsDetailActivity.class);
        intent.putExtra("postId", postsID);
		mActivity.startActivity(intent);
	}

	/**
	 * Page views stay in the container here; instantiateItem detaches a cached view from its old
	 * parent before adding it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		// With no forums there are no pages at all, placeholders included.
		if(mForumInfoList == null || mForumInfoList.isEmpty())
		return 0;
		// For 3 forums this is 5 pages: pages 0 and 4 are placeholders and pages 1 to 3 show
		// forums 0 to 2.
		return mForumInfoList.size()+2;
	}
	
	public View getCurrentView() {
		return mCurrentView;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		if (mForumInfoList != null && mForumInfoList.size() > 0) {
			
			View root = null;
			// mViewList.size() - 1 is the last page as long as mViewList holds size + 2 views,
			// which the constructor and setForumInfoList maintain.
			if (position == 0 || position == mViewList.size() - 1) {
				root = mViewList.get(position);
				// A reused view may still sit in the container; adding a view that already has a
				// parent makes addView throw, so it is removed first.
				ViewParent vp = root.getParent();
				if (vp != null) {
					ViewGroup vg = (ViewGroup)vp;
					vg.removeView(root);
				}
				((LinearLayout)root.findViewById(R.id.community_forumlist_view)).setVisibility(View.GONE);
				AutoLoadImager staytunedImg = (AutoLoadImager)root.findViewById(R.id.community_home_forumlist_staytuned_img);
				staytunedImg.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
				staytunedImg.setVisibility(View.VISIBLE);
				
				container.addView(root);
				
				return root;
			} else {
				root = mViewList.get(position);
				ViewParent parent = root.getParent();
				if (parent != null) {
					((ViewGroup)parent).removeView(root);
				}
			}
			
			LinearLayout rootView = (LinearLayout)root.findViewById(R.id.root_view);
			RelativeLayout updateLayout = (RelativeLayout)root.findViewById(R.id.forum_post_update_num_layout);
			
		    TextView title = (TextView)root.findViewById(R.id.community_home_section_title);
		    TextView postnum = (TextView)root.findViewById(R.id.forum_post_num);
		    TextView replynum = (TextView)root.findViewById(R.id.forum_reply_num);
		    TextView praisenum = (TextView)root.findViewById(R.id.forum_praise_num);
		    TextView updatenum = (TextView)root.findViewById(R.id.forum_post_update_num);
			
			((LinearLayout)root.findViewById(R.id.community_forumlist_view)).setVisibility(View.VISIBLE);
			AutoLoadImager staytunedImg = (AutoLoadImager)root.findViewById(R.id.community_home_forumlist_staytuned_img);
			staytunedImg.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
			staytunedImg.setVisibility(View.GONE);
				
			
			final LinearLayout homeforum_announcement_layout = (LinearLayout)root.findViewById(R.id.homeforum_announcement_layout);
			TextView homeforum_view_announcement_icon = (TextView)root.findViewById(R.id.homeforum_view_announcement_icon);
			FlipTextView homeforum_view_announcement_content = (FlipTextView)root.findViewById(R.id.homeforum_view_announcement_content);
			
			
			AutoLoadImager[] contentPicture = {
					(AutoLoadImager)root.findViewById(R.id.forumlist_item_content_pic_one),
					(AutoLoadImager)root.findViewById(R.id.forumlist_item_content_pic_two),
					(AutoLoadImager)root.findViewById(R.id.forumlist_item_content_pic_three)};
			
			// Here position is between 1 and size, so position - 1 is a valid forum index.
			if(mForumInfoList != null){
				
				final CommunityHomeResponse.ForumInfo forumlistinfo = mForumInfoList.get(position-1);

				if(forumlistinfo != null){
					title.setText(forumlistinfo.getForumName());
					// Each count is passed through StringUtils.formatCount and inserted into its
					// string-resource template.
					postnum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_post_title),StringUtils.formatCount(forumlistinfo.getPostsNum())));
					replynum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_reply_title),StringUtils.formatCount(forumlistinfo.getCommentsNum())));
					praisenum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_thumbsup_title),StringUtils.formatCount(forumlistinfo.getPraiseNum())));
					
					updatenum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_forum_update_num),StringUtils.formatCount(forumlistinfo.getOneDayAddNum())));
					//点击更新帖子数量 跳转到板块
					updatenum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps on the update count report POS_ID "3"; taps on the whole card
							// report "1".
							jump2Pos("3");
						}
					});
					
					homeforum_view_announcement_content.bindText(
							forumlistinfo.getNoticeTitile(), homeforum_view_announcement_content);
					// The notice icon shows only when the forum's notice flag is set.
					homeforum_view_announcement_icon.setVisibility(
							forumlistinfo.isNoticeFlag()?View.VISIBLE:View.GONE);
					
					
					List<CommunityHomeResponse.BlockInfo> blockList = forumlistinfo.getBlocks();
					// With a null block list the three pictures keep whatever visibility this
					// reused view had before.
					if(blockList != null){
						int load_len = 0;
						// At most three blocks are shown, one per picture slot: 5 blocks load 3,
						// and 2 blocks load 2.
						if(blockList.size() > 3){
							load_len = 3;
						}else{
							load_len = blockList.size(); 
						}
				        for (int index = 0; index < load_len; index++) { 
				            CommunityHomeResponse.BlockInfo block = blockList.get(index);
							System.out.println("woqu url == "+block.getContentData());
				            contentPicture[index].setImageUrl(ImageUrlUtil.getImageUrl(
				            		block.getContentData()));
				        }
				        
				        // Unused slots are INVISIBLE, not GONE, so they still take their space and
				        // the row keeps its layout; for 2 blocks, slot three is hidden.
				        for (int index = 0; index < contentPicture.length; index++){
				        	if (index < load_len) {
				        		contentPicture[index].setVisibility(View.VISIBLE);
				        	} else {
				        		contentPicture[index].setVisibility(View.INVISIBLE);
				            }
				        }
					}
				}
				
				rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jump2Pos("1");
					}
				});
				// The view is added only after it is bound, and the same View is returned as the
				// page key.
				container.addView(root);
				return root;
			}
		}
		
		// Reached only when the list is null or empty, where getCount returns 0 and the pager
		// requests no pages.
		return super.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}
	
	/**
	 * Copies into the existing list instead of replacing it; if the adapter was built with null,
	 * new data is ignored. mViewList is resized so it again holds one view per page.
	 */
	public void setForumInfoList(List<CommunityHomeResponse.ForumInfo> forumInfoList) {
		
		if(mForumInfoList != null){
			mForumInfoList.clear();
			mForumInfoList.addAll(forumInfoList);
			// Growing from 3 to 5 forums inflates two more views, bringing mViewList to 7, one per
			// page.
			while(mViewList.size() < mForumInfoList.size() + 2){
				mViewList.add(
						LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_community_home_sectionlist_item_new, null));
			}
			while(mViewList.size() > mForumInfoList.size() + 2){
				// Views are dropped from the end, and each is detached from the container if it is
				// still attached.
				View removed = mViewList.remove(mViewList.size() - 1);
				ViewParent removedParent = removed.getParent();
				if (removedParent != null) {
					((ViewGroup)removedParent).removeView(removed);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// object is the View returned by instantiateItem.
		mCurrentView = (View) object;
	}
	
	public void setViewpager(CommunityClipViewpager communityClipViewpager) {
		// Until this is called, jump2Pos does nothing, so card taps open nothing.
		mCommunityClipViewpager = communityClipViewpager;
	}
	
}
