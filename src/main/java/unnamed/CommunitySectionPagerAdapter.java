/*
 * Supplies a horizontal pager with one card per forum, plus a "stay tuned" placeholder card at
 * each end. The constructor inflates every card view up front and caches them by page position.
 * instantiateItem detaches the cached view from any old parent, fills it in and attaches it to the
 * container, while destroyItem leaves views in place. Page p maps to forum p-1, so pages 1 to size
 * show forums and pages 0 and size+1 are placeholders. Tapping a card or its update count opens
 * the forum home screen for the position the clip pager reports as clicked, so setClipViewpager
 * must be called first.
 */
package unnamed;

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

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;

import java.util.ArrayList;
import java.util.List;

public class CommunitySectionPagerAdapter extends PagerAdapter {

	/**
	 * May be null; then getCount is 0 and no views are cached.
	 */
	private List<CommunityHomeResponse.ForumInfo> forums;
	private FragmentActivity activity;
	/**
	 * Holds forums.size()+2 views whose index equals the page position; stays null when forums is
	 * null.
	 */
	private List<View> itemViews;
	private CommunityClipViewpager clipViewpager;
	/**
	 * Set by setPrimaryItem, so it is null until the pager first picks a primary page.
	 */
	private View currentView;
	private int currentPosition = 0;

	public CommunitySectionPagerAdapter(FragmentActivity activity, List<CommunityHomeResponse.ForumInfo> forums) {
		this.activity = activity;
		this.forums = forums;
			if(forums != null){
				this.itemViews = new ArrayList<>();
				// one extra placeholder page at each end
				for(int i = 0; i < forums.size() + 2; ++i){
				// Inflated with a null root, so each view has no parent until instantiateItem adds
				// it; for example, 3 forums give 5 cached views.
				itemViews.add(LayoutInflater.from(CommunityApplication.getContext()).inflate(
						R.layout.view_community_home_sectionlist_item_new, null));
				}
			}
	}



	/**
	 * While this is null, openForumHome does nothing, so taps on cards are ignored.
	 */
	public void setClipViewpager(CommunityClipViewpager clipViewpager){
		this.clipViewpager = clipViewpager;
	}
	
	/**
	 * Because views stay attached here, a cached view may still have a parent when its position is
	 * instantiated again, which is why instantiateItem detaches it first.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // item views are cached and reused, so nothing is removed here
    }

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The object is the view that instantiateItem returned for this page.
		currentView = (View) object;
	}

	public View getCurrentView(){
		return currentView;
	}
	
	// 获取条目总数
	@Override
	public int getCount() {
		// For example, 3 forums give 5 pages, and an empty list still gives the 2 placeholder
		// pages.
		return forums != null ? forums.size() + 2 : 0;
    }

    @Override  
    public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged run instantiateItem again for every
		// page, so the cached views are refilled.
		return POSITION_NONE;
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as its key.
		return view == object;
    }
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object resultView = null;

		if(forums != null){
			// The first and last pages are placeholders: the forum list is hidden and the
			// stay-tuned image is shown.
			if (position == 0 || position == itemViews.size() - 1){
				View view = itemViews.get(position);
				resultView = view;

				// A view can have only one parent, and addView would throw if the reused view were
				// still attached elsewhere.
				ViewParent vp = view.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}

				LinearLayout forumlist_view = (LinearLayout)view.findViewById(R.id.community_forumlist_view);
				forumlist_view .setVisibility(View.GONE);
				AutoLoadImager stay_tuned = (AutoLoadImager)view.findViewById(R.id.community_home_forumlist_staytuned_img);
				stay_tuned.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
				stay_tuned.setVisibility(View.VISIBLE);

				container.addView(view);
			}
			else{
				View view = itemViews.get(position);
				resultView = view;

				ViewParent vp = view.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}

				LinearLayout root_view = (LinearLayout)view.findViewById(R.id.root_view);
				RelativeLayout post_update_num_layout = (RelativeLayout)view.findViewById(R.id.forum_post_update_num_layout);
				TextView section_title = (TextView) view.findViewById(R.id.community_home_section_title);
				TextView post_num = (TextView) view.findViewById(R.id.forum_post_num);
				TextView comment_num = (TextView) view.findViewById(R.id.forum_reply_num);
				TextView praise_num = (TextView) view.findViewById(R.id.forum_praise_num);
				TextView update_num = (TextView)view.findViewById(R.id.forum_post_update_num);

				LinearLayout forumlist_view = (LinearLayout)view.findViewById(R.id.community_forumlist_view);
				// The same cached view may have been shown in the other state before, so both
				// visibilities are set explicitly.
				forumlist_view .setVisibility(View.VISIBLE);
				AutoLoadImager stay_tuned = (AutoLoadImager)view.findViewById(R.id.community_home_forumlist_staytuned_img);
				stay_tuned.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
				stay_tuned.setVisibility(View.GONE);

				LinearLayout announcement_layout = (LinearLayout)view.findViewById(R.id.homeforum_announcement_layout);
				TextView announcement_icon = (TextView)view.findViewById(R.id.homeforum_view_announcement_icon);
				FlipTextView announcement_content = (FlipTextView)view.findViewById(R.id.homeforum_view_announcement_content);

				AutoLoadImager[] images = {
						(AutoLoadImager) view.findViewById(R.id.forumlist_item_content_pic_one),
						(AutoLoadImager) view.findViewById(R.id.forumlist_item_content_pic_two),
						(AutoLoadImager) view.findViewById(R.id.forumlist_item_content_pic_three)
				};

				if(forums != null) {
					// Shifted by one for the leading placeholder, so page 1 shows forums.get(0).
					CommunityHomeResponse.ForumInfo info = forums.get(position - 1);
					if (info != null) {
						section_title.setText(info.getForumName());
						post_num.setText(String.format(
								CommunityApplication.getContext().getString(R.string.community_section_post_title),
								StringUtils.formatCount(info.getPostsNum())));
						comment_num.setText(String.format(
								CommunityApplication.getContext().getString(R.string.community_section_reply_title),
								StringUtils.formatCount(info.getCommentsNum())));
						praise_num.setText(String.format(
								CommunityApplication.getContext().getString(R.string.community_section_thumbsup_title),
								StringUtils.formatCount(info.getPraiseNum())));
						update_num.setText(String.format(
								CommunityApplication.getContext().getString(R.string.community_forum_update_num),
								StringUtils.formatCount(info.getOneDayAddNum())));
						// The position id "3" marks a tap on the update count, while a tap on the
						// card itself sends "1".
						update_num.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openForumHome("3");
							}
						});
						announcement_content.bindText(info.getNoticeTitile(), announcement_content);
						announcement_icon.setVisibility(info.isNoticeFlag() ? View.VISIBLE : View.GONE);

						List<CommunityHomeResponse.BlockInfo> blocks = info.getBlocks();
						if (blocks != null) {
							// At most three thumbnails are shown. With 2 blocks, images 0 and 1
							// are visible and the third is INVISIBLE, so it keeps its layout
							// space. With null blocks, the thumbnails keep whatever state the
							// reused view had.
							int len = blocks.size() > 3 ? 3 : blocks.size();
							for (int i = 0; i < len; ++i) {
								System.out.println("woqu url == " + blocks.get(i).getContentData());
								images[i].setImageUrl(ImageUrlUtil.getImageUrl(blocks.get(i).getContentData()));
							}
							for (int i = 0; i < images.length; ++i) {
								images[i].setVisibility(i < len ? View.VISIBLE : View.INVISIBLE);
							}
						}
					}
					// Set even when info is null, so every forum card opens the forum home screen
					// on tap.
					root_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openForumHome("1");
						}
					});

					container.addView(view);
				}
			}
		}
		else{
			// With no forums getCount is 0 at null, and an empty list gives two placeholder pages
			// handled above.
			resultView = super.instantiateItem(container,position);
		}
	
		return resultView;
	}

	private void openForumHome(String posId) {
		try{
			// The forum comes from the clip pager's clicked position minus one, which is the same
			// offset instantiateItem uses, and not from the card that owns the listener. Any
			// exception thrown while tracking or launching is caught and the tap is dropped.
			if(clipViewpager != null && clipViewpager.getTmpClickPosition() >= 0) {
				CommunityHomeResponse.ForumInfo info = forums.get(clipViewpager.getCurrentClickPosition() - 1);
				// Reports the clicked page index, forum code, forum name and the position id that
				// tells which part of the card was tapped.
				EventTracker.reportEventWithParams(activity, "YB_COMMUNITY_SECTION_FLR_C",
						new Object[]{"SECTION_INDEX", clipViewpager.getCurrentClickPosition(),
						"SECTION_ID", info.getForumCode(), "SECTION_NM", info.getForumName(), "POS_ID", posId});
				Intent intent = new Intent(CommunityApplication.getContext(), ForumHomeActivity.class);
				// The forum code and name travel as extras to ForumHomeActivity, and a null info
				// gives empty strings.
				intent.putExtra("forum_id", info != null ? info.getForumCode() : "");
				intent.putExtra("forum_name", info != null ? info.getForumName() : "");
				activity.startActivity(intent);
			}
		} catch (Exception e){

		}
	}
}
