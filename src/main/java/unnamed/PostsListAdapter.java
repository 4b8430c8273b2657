/*
 * Feeds a RecyclerView with one header row at position 0, one post row for each loaded post at
 * positions 1 to postCount, and one footer row at postCount + 1. The postCount field tracks the
 * size of the posts list and drives getItemCount and getItemViewType, so the constructor,
 * appendPosts and clearPosts all keep it in step. The header row binds an ad carousel, a notice
 * bar and a forum pager from homeData. Each post row binds author, time, title, text, images,
 * forum name and counts, and sets click listeners that report an event and then open detail,
 * poster or forum screens. A praise tap changes the Post object and the view at once, then calls
 * addPraise or cancelPraise, whose failure handlers undo the change and redraw the list.
 */
package unnamed;

import com.prirator.app.community.model.PostList;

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

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;
import com.prirator.app.community.widget.adloopview.ImagePagerAdapter;
import com.prirator.app.community.widget.adloopview.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts every holder to PostViewHolder;
 * that cast holds because createHolder only ever builds PostViewHolder instances.
 */
@SuppressWarnings("unchecked")
public class PostsListAdapter extends RecyclerView.Adapter {
	private FragmentActivity activity;
	/**
	 * Source for the header row only; when it or any nested part is null, the header views keep
	 * whatever they last showed.
	 */
	private CommunityHomeResponse homeData;
	/**
	 * Stays null when the constructor response has no data or list, and every post-row branch
	 * checks for that. A post row at adapter position p reads index p - 1.
	 */
	private List<PostList.Post> posts;
	/**
	 * Cached forum pager adapter: bindItem builds it only while it is null, and updateHomeData
	 * resets it so the next header bind builds it again from fresh data.
	 */
	private CommunitySectionPagerAdapter forumAdapter;
	
	private boolean showFooter;
	
	/**
	 * Set only when a praise tap happens while the user is logged out, together with
	 * lastForumCode, and exposed through the getters below.
	 */
	private String lastPostId;
	private String lastForumCode;
	/**
	 * Mirrors posts.size(), or 0 when posts is null, and fixes the row layout: with 3 posts there
	 * are 5 rows, and the footer sits at position 4.
	 */
	private int postCount;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Each view type is bound through the same method; bindItem branches on the holder's type,
		// not on this position.
		bindItem((PostViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
        return createHolder(parent, viewType);
	}
	
	/**
	 * Any null along response, data and list leaves posts null and postCount 0, so the list starts
	 * with only the header and the footer.
	 */
	public PostsListAdapter(FragmentActivity activity, CommunityHomeResponse homeData, PostList postListResponse ) {
		this.activity = activity;
		this.homeData = homeData;
		
		if(postListResponse!=null){
			PostList.PostListData data = postListResponse.getData();
			if (data != null) {
				posts = data.getList();
				if(posts != null){
					postCount =posts.size();
				}
			}
		}
	}

	/**
	 * @category：更新顶部数据
	 */
	public void updateHomeData(CommunityHomeResponse homeData) {
		// Both steps are needed: without the reset, bindItem would keep the old forum pager, and
		// notifyItemChanged(0) rebinds only the header row.
		this.homeData = homeData;
		this.forumAdapter = null;
		notifyItemChanged(0);
	}
	
	/**
	 * @category 增加帖子列表的数量
	 */
	public void appendPosts(PostList more_posts, int page) {
		// Captured before appending so the inserted range can be reported. Example: 10 posts plus
		// 5 new gives postCount 15, and the notify inserts 5 rows starting at position 11, because
		// the header occupies position 0.
		int oldCount = postCount;
		if(more_posts != null){
			try{
				PostList.PostListData data = more_posts.getData();
				if (data != null) {
					if(posts==null){
						posts = new ArrayList<PostList.Post>();
					}
					// If data.getList() is null, addAll throws and the catch below swallows it.
					// postCount then keeps its old value and the reported range is empty.
					posts.addAll(data.getList());
				}
				if(posts != null){
					postCount =posts.size();
				}
			}catch(Throwable e){
				
			}
		}
		//只通知帖子的变化
		notifyItemRangeInserted(oldCount+1, postCount-oldCount);
	}
	
	public int getPostCount(){
		return postCount;
	}
	
	/**
	 * @category：清空帖子数
	 */
	public void clearPosts() {
		// Sends no adapter notification itself, so the rows change on screen only when a notify
		// follows; postCount drops to 0 so later appends start at position 1.
		if(posts != null){
			posts.clear();
			postCount = posts.size();
		}
	}
	
	/**
	 * @category :显示底部已经加载的帖子试图
	 */
	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
		// postCount + 1 is the footer position, matching getItemViewType, so only the footer row
		// is rebound.
		notifyItemChanged(postCount+(1));
	}


	/**
	 * @return 最后点赞的帖子ID
	 */
	public String getLastPostId() {
		return lastPostId;
	}


	/**
	 * @param :设置最后点赞的帖子ID
	 */
	public void setLastPostId(String lastPostId) {
		this.lastPostId = lastPostId;
	}


	/**
	 * @return :返回最后点赞的论坛code
	 */
	public String getLastForumCode() {
		return lastForumCode;
	}


	/**
	 * @param :设置最后点赞的论坛code
	 */
	public void setLastForumCode(String lastForumCode) {
		this.lastForumCode = lastForumCode;
	}


	/**
	 * One holder class serves all three row types. The constructor looks up only the views of its
	 * own type and leaves the other fields null, so bindItem may touch only the fields that match
	 * the holder's view type.
	 */
	public  class PostViewHolder extends RecyclerView.ViewHolder {
      
		//list底部额试图控件
        private TextView footerNoMore;
		
        //head试图控件
		AutoScrollViewPager adPager; //轮播广告视图
		LinearLayout adPoints;	//滚动栏的位置
		View announcement;	//公告栏
		FlipTextView announcementText;//公告栏内容
		RelativeLayout adLayout;	//分区图标的父布局
		CommunityClipViewpager clipViewPager;	//分区图标
		
		//list正文部分
		LinearLayout contentLayout;			//list正文根布局
		AutoLoadImager headIcon;			//list发帖人的头像
		EmojiconTextView nameText;				//list发帖人的名字
		TextView timeText;					//list发帖人发帖的时间
		TextView stickyText;				//list中帖子状态
		EmojiconTextView titleText;				//list中帖子标题内容
		EmojiconTextView contentText;			//list中帖子正文内容
		LinearLayout picCountLayout;		//list中正文图片的父布局
		//第一行图片信息
		AutoLoadImager picOne;				//正文图片位于第一个的位置
		AutoLoadImager picTwo;				//正文图片位于第二个的位置
		AutoLoadImager picThree;			//正文图片位于第三个的位置
        //第二行图片信息
        AutoLoadImager picRow2One;			//正文图片位于第四个的位置
        AutoLoadImager picRow2Two;			//正文图片位于第五个的位置
        AutoLoadImager picRow2Three;		//正文图片位于第六个的位置
        //第三行图片信息
        AutoLoadImager picRow3One;			//正文图片位于第7个的位置
        AutoLoadImager picRow3Two;			//正文图片位于第8个的位置
        AutoLoadImager picRow3Three;		//正文图片位于第9个的位置
        LinearLayout picLayout;				//图片父布局第一行
        LinearLayout picLayoutRow2;			//图片父布局第二行
        LinearLayout picLayoutRow3;			//图片父布局第三行
		TextView sectionName;				//list正文分区名字
		TextView sectionComment;			//list中论坛评论数
		TextView sectionPraise;				//list中論壇点赞数

		
		/**
		 * @param itemView:viewholder面的根布局view
		 * @param viewType:itemView属于布局的类型
		 */
		public PostViewHolder(View itemView,int viewType) {
			super(itemView);
          // The literals 2 and 0 must equal TYPE_FOOTER and TYPE_HEADER; any other value,
          // including TYPE_CONTENT, looks up the post-row views.
          if (viewType == 2) {
              // footer
              footerNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
          } else if (viewType == 0) {
              //head
      			adPager = (AutoScrollViewPager) itemView.findViewById(R.id.community_home_ad);
      			adPoints = (LinearLayout) itemView.findViewById(R.id.view_pager_points);
      			announcement = itemView.findViewById(R.id.community_view_announcement);
      			announcementText = (FlipTextView) itemView.findViewById(R.id.community_view_announcement_content);
      			adLayout = (RelativeLayout) itemView.findViewById(R.id.clip_viewpager_layout);
      			clipViewPager = (CommunityClipViewpager) itemView.findViewById(R.id.clip_viewpager);
          } else { 
              // post
      			contentLayout = (LinearLayout) itemView.findViewById(R.id.post_content_total_layout);
      			headIcon = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_head);
      			nameText = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_name);
      			timeText = (TextView) itemView.findViewById(R.id.postslist_item_time);
      			stickyText = (TextView) itemView.findViewById(R.id.postslist_item_sticky);
      			titleText = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_title);
      			contentText = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_content);
      			picCountLayout = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_piccount_layout);
      			//图片控件，正文中图片最多为9个，使用3个view作为wrapper进行封装
      			//第一行控件
      			picOne = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one);
      			picTwo = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two);
      			picThree = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three);
	            //第二行控件
	            picRow2One = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one2);
	            picRow2Two = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two2);
	            picRow2Three = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three2);
	            //第三行控件
	            picRow3One = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one3);
	            picRow3Two = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two3);
	            picRow3Three = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three3);
	            //父容器控件
	            picLayout = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout);
	            picLayoutRow2 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout2);
	            picLayoutRow3 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout3);
      			
      			sectionName = (TextView) itemView.findViewById(R.id.postslist_item_section_name);
      			sectionComment = (TextView) itemView.findViewById(R.id.postslist_item_section_comment);
      			sectionPraise = (TextView) itemView.findViewById(R.id.postslist_item_section_praise);
          }
		}
	}
	
	
	/**
	 * Inflates the layout that matches viewType. If inflation throws, the catch leaves holder null
	 * and that null is returned to RecyclerView.
	 */
	public PostViewHolder createHolder(ViewGroup parent,int viewType) {
		PostViewHolder holder = null;
		try{
			//头部试图
			if (viewType == TYPE_HEADER) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_community_home_list, parent,
				        false);
				holder = new PostViewHolder(view,TYPE_HEADER);
				//帖子列表内容试图
			} else if (viewType ==  TYPE_FOOTER) {
	            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
	            holder =  new PostViewHolder(view,TYPE_FOOTER);
	        }else {
				View view = LayoutInflater.from(parent.getContext()).inflate(
				        R.layout.item_community_home_postslist, parent, false);
				holder =  new PostViewHolder(view,TYPE_CONTENT);
			}
		}catch(Throwable e){
		}
		
		return holder;
	}
	
	/**
	 * These values are compared with the literals in the PostViewHolder constructor and with
	 * holder.getItemViewType() in bindItem, so all three places must stay in agreement.
	 */
	static final int TYPE_HEADER = 0;
    static final int TYPE_CONTENT = 1;
    static final int TYPE_FOOTER = 2;
    
	@Override
	public int getItemViewType(int position) {
		// Example with postCount 2: position 0 is the header, positions 1 and 2 are posts,
		// position 3 is the footer. With no posts, position 1 is the footer.
		int type = TYPE_HEADER;
        if (position == 0) {
            //head
            type = TYPE_HEADER;
        } else if (position == (postCount + 1)) {
            //footer
            type = TYPE_FOOTER;
        } else {
            //post content
            type = TYPE_CONTENT;
        }
		return type;
	}	
	
	/**
	 * Called on every bind, including rebinds of recycled holders. Each post-row call replaces the
	 * click listeners, and each call closes over the position and the Post object current at that
	 * bind.
	 */
	public void bindItem(PostViewHolder holder, int position) {
		//---------------------------------------绑定广告视图和分区推荐区域的数据-----------------------------------------//
		if(holder.getItemViewType() == TYPE_HEADER){
			if(homeData != null){
				CommunityHomeResponse.HomeData data = homeData.getData();
				if(data != null){
					CommunityHomeResponse.ResourceList resourceList = data.getResourceList();
					if (resourceList != null) {
						// 广告栏
						try {
							// The ad list is handed to ImagePagerAdapter with infinite looping, so
							// pager page numbers far exceed the ad count and must be reduced
							// modulo that count.
							holder.adPager
									.setAdapter(new ImagePagerAdapter(activity,resourceList
											.getAdvertList()).setInfiniteLoop(true));
							holder.adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {
									
								}

								@Override
								public void onPageSelected(int arg0) {
									try{
										// Reduces the looping page number to an ad index. With 4
										// ads, page 1073741821 gives dot 1. An empty ad list makes
										// the modulo throw, and the catch leaves the dots
										// unchanged.
										updateBannerDots (holder.adPoints, resourceList.getAdvertList(), arg0% resourceList.getAdvertList().size());
									}catch(Throwable e){
										
									}

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}
							});
							holder.adPager.startAutoScroll(); // 开始滚动
							//将广告栏的位置设为接近2^30-1且为广告项数整数倍的位置
							holder.adPager.setCurrentItem(1073741823 - (1073741823 % resourceList
									.getAdvertList().size()));
						} catch (Throwable e) {
						}
						//公告栏
						try {
							CommunityHomeResponse.TextNoticeList textNoticeList = resourceList
									.getTextNoticeList();
							if (textNoticeList != null) {
								// The notice shows only when open is "Y" in any letter case and
								// the list is non-empty. A null open value throws here, gets
								// logged below, and leaves visibility untouched.
								if (textNoticeList.getOpen().equalsIgnoreCase(
										"Y")
										&& textNoticeList.getList() != null
										&& textNoticeList.getList().size() > 0) {
									holder.announcement.setVisibility(View.VISIBLE);
									holder.announcementText
											.setInterval_time(textNoticeList.getTime());
									holder.announcementText.bindNotice(
											textNoticeList, holder.announcement);
								} else {
									holder.announcement.setVisibility(View.GONE);
								}
							}
						} catch (Throwable e) {
							cn.cyretix.util.Logger.log("CommunityListAdapter", e.getMessage());
						}
						//论坛推荐
						try {
							// Built once and then kept: later header rebinds skip this block until
							// updateHomeData clears forumAdapter. The offscreen limit is the forum
							// count plus 2, or 0 when there is no forum list.
							if(forumAdapter == null){
								forumAdapter = new CommunitySectionPagerAdapter(activity,data.getForumInfo());
								forumAdapter.setClipViewpager(holder.clipViewPager);
								holder.clipViewPager.setOffscreenPageLimit((data.getForumInfo() != null)?(data.getForumInfo().size()+2):0);
								holder.clipViewPager.setAdapter(forumAdapter);
								// Passes every touch on the surrounding layout to the forum pager,
								// so touches outside the pager's own bounds still drive it. The
								// pager's return value decides whether the layout consumes the
								// event.
								holder.adLayout.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										return holder.clipViewPager.dispatchTouchEvent(event);
									}
								});
								holder.clipViewPager.setCurrentItem(1);
							}
						} catch (Throwable e) {
						}
					}
				}
			}
        //------------------------------------帖子列表正文部分数据的绑定-------------------------//
		}else if(holder.getItemViewType() == TYPE_CONTENT){
			if (posts != null) {
				//去掉header的位置
				final int floorIndex = position - 1;
				//防止空指针
				if(activity != null){
					// Rows alternate their background by post index: index 0 is white, index 1 is
					// the lighter grey, and so on.
					holder.contentLayout.setBackgroundColor(floorIndex % 2 == 0 ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.community_color_f7f7f7));
				}
				
				// Position 1 maps to posts[0]. The header offset is removed once here, and the
				// same floorIndex is reused later by openPostDetail.
				final PostList.Post post = posts.get(floorIndex);
				if (post != null) {
					//绑定头像，发帖人，和发帖时间
					PostList.AuthorInfo authorInfo = post.getAuthorInfo();
					if(authorInfo!= null){
						// With no author info, the avatar and name are cleared so a recycled row
						// does not keep the previous post's author.
						holder.headIcon.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
						holder.nameText.setText(authorInfo.getName());
		            }else{
		            	holder.headIcon.setImageUrlAsCircle(null);
		            	holder.nameText.setText("");
		            }

                    holder.timeText.setText(DateUtils.formatRelativeTime(post.getCreateTime()));
                    //显示是否置顶帖子
					if(TextUtils.equals(post.getIsIndexTop(), "1")){
						holder.stickyText.setVisibility(View.VISIBLE);
					}else{
						holder.stickyText.setVisibility(View.GONE);
					}
					
					//绑定帖子主题内容
					boolean showPostTitle = false;
					// Tracks whether a real title was shown, so the text-as-title fallback below
					// runs only when the title is absent.
					if(!TextUtils.isEmpty(post.getPostsTitle())){
						String title = StringUtils.identity(post.getPostsTitle());
						holder.titleText.setText(title);
						holder.titleText.setVisibility(View.VISIBLE);
						showPostTitle = true;
					}else{
						holder.titleText.setVisibility(View.GONE);
					}
					
					final List<PostList.Block> blocks = post
                            .getBlocks();
					String postTextContent = null;
					if (blocks != null) {
						boolean showPostText = false;
						boolean showPostImage = false;
						//图片总数
						int count = 0;
						//总的block包括图片和文字的总数
						int postBlocks = blocks.size(); 
						
						List<PostList.Block> image_blocks = 
                                new ArrayList<PostList.Block>();
						// Each text block overwrites contentText, so the last text block wins.
						// Image blocks are collected in their original order, and null blocks are
						// skipped.
						for (int  i = 0; i <postBlocks; i++) {
							PostList.Block postBlock = blocks.get(i);
							if (postBlock != null) {
								String templateKey = postBlock.getTemplateKey();
								if(TextUtils.equals(templateKey, "text")){
									showPostText = true;
									postTextContent = postBlock.getContentData();
                                    holder.contentText.setText(postTextContent);
								} 
								if(TextUtils.equals(templateKey, "image")){
									showPostImage = true;
									count++;
									image_blocks.add(postBlock);
								}
							}
						}
						
						if(showPostText){
							holder.contentText.setVisibility(View.VISIBLE);
							if(postBlocks > 0){
							
							}
						}else{
							holder.contentText.setVisibility(View.GONE);
						}
						
						//无标题，有内容，则把内容当作标题
						if(!showPostTitle && showPostText && !TextUtils.isEmpty(postTextContent)){
							holder.titleText.setVisibility(View.VISIBLE);
							holder.contentText.setVisibility(View.GONE);
							holder.titleText.setText(postTextContent);
						}
						
						if(showPostImage){
							holder.picCountLayout.setVisibility(View.VISIBLE);
						}else{
							holder.picCountLayout.setVisibility(View.GONE);
						}
						//绑定图片控件
						ImageGrid.bind(activity, image_blocks, new AutoLoadImager[]{holder.picOne,holder.picTwo,holder.picThree}, new AutoLoadImager[]{holder.picRow2One, holder.picRow2Two, holder.picRow2Three},
						                    new AutoLoadImager[]{holder.picRow3One, holder.picRow3Two, holder.picRow3Three}, new LinearLayout[]{holder.picLayout, holder.picLayoutRow2, holder.picLayoutRow3});

					} else {
						// With no block list, both the text and the images are hidden; the title
						// keeps whatever the title step set.
						holder.contentText.setVisibility(View.GONE);
						holder.picCountLayout.setVisibility(View.GONE);
					}
					//显示分区名
					if(TextUtils.isEmpty(post.getForumName())){
						//不显示分区信息
						holder.sectionName.setVisibility(View.GONE);
					}else{
						holder.sectionName.setVisibility(View.VISIBLE);
						holder.sectionName.setText(post.getForumName());
					}
					//评论数和点赞
					holder.sectionComment.setText(StringUtils.formatCount(post.getComment()));
					// The praise icon is set only for logged-in users; when logged out, the
					// drawable is left as it already was on the view.
					if(UserSession.isLoggedIn()){
						if(TextUtils.equals(post.getHasPraise(), "Y")){
							//已点赞
							holder.sectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
						}else{
							holder.sectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
						}
					}
					holder.sectionPraise.setText(StringUtils.formatCount(post.getPraise()));
					//点赞
					holder.sectionPraise.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		                    trackFloorClick(position, post.getId(), "5");
							// The decision uses the Post's current hasPraise at click time, not
							// its value at bind time, so repeated taps alternate between cancel
							// and add.
							if(TextUtils.equals(post.getHasPraise(),"Y")){
								//此贴已有点赞记录，则为取消点赞
								if (UserSession.isLoggedIn()) {
									// Local state and the view change before the request is sent,
									// and a failed request reverts them.
									post.setHasPraise("N");
									post.setPraise(StringUtils.adjustCount(post.getPraise(), false));
									//更新点赞数目
									holder.sectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
									holder.sectionPraise.setText(post.getPraise());
									cancelPraise(post.getId(), post.getForumCode());
								}else{
		                           	// 跳到登录页面
		        					lastPostId = post.getId();
		        					lastForumCode = post.getForumCode();
		        					CommunityController.getInstance().getSessionManager().requireLogin();
								}
							}else{
								if(UserSession.isLoggedIn()){
									post.setHasPraise("Y");
									post.setPraise(StringUtils.adjustCount(post.getPraise(), true));
									holder.sectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
									holder.sectionPraise.setText(post.getPraise());
									addPraise(post.getId(),post.getForumCode());
								}else{
									// 用户未登录,跳到登录页面
									lastPostId = post.getId();
									lastForumCode = post.getForumCode();
									CommunityController.getInstance()
											.getSessionManager().requireLogin();								
									}
								}
					}
					});
					//点击头像打开发帖人主页
					final String posterId = authorInfo != null ? authorInfo.getUid() : null;
					holder.headIcon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
                            trackFloorClick(position, post.getId(), "2");
                            openPoster(posterId);
						}
					});
                    //点击名字打开发帖人主页
					holder.nameText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		                       trackFloorClick(position, post.getId(), "2");
		                       openPoster(posterId);
						}
					});
                    //点击标题进入详情页
					holder.titleText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
		                       trackFloorClick(position, post.getId(), "1");
		                       trackPostDetail(post.getId(), posterId, post.getCreateTime(), post.getForumCode(), post.getForumName());
		                       // Passes floorIndex rather than the Post, so openPostDetail reads
		                       // the forum fields from the posts list at click time.
		                       openPostDetail(post.getId(),floorIndex);
						}
					});
                    //点击内容进入详情页
					holder.contentText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
		                       trackFloorClick(position, post.getId(), "1");
		                       trackPostDetail(post.getId(), posterId, post.getCreateTime(), post.getForumCode(), post.getForumName());
		                       openPostDetail(post.getId(),floorIndex);
						}
					});
                    //点击评论打开详情页
					holder.sectionComment.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		                       trackFloorClick(position, post.getId(), "4");
		                       trackPostDetail(post.getId(), posterId, post.getCreateTime(), post.getForumCode(), post.getForumName());
		                       openPostDetail(post.getId(),floorIndex);
						}
					});
					//点击列表项进入详情页
					holder.contentLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
		                       trackFloorClick(position, post.getId(), "1");
		                       trackPostDetail(post.getId(), posterId, post.getCreateTime(), post.getForumCode(), post.getForumName());
		                       openPostDetail(post.getId(),floorIndex);
						}
					});
					//点击分区名打开分区首页
					holder.sectionName.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		                    trackFloorClick(position, post.getId(), "3");
		                    openForum(post.getForumCode(),post.getForumName());
						}
					});
				}
			}
		}else if(holder.getItemViewType() == TYPE_FOOTER){
	          // The footer shows only when showFooter is set and at least one post is loaded, so
	          // an empty list never shows it.
	          holder.footerNoMore.setVisibility(showFooter && (postCount > 0) ? View.VISIBLE : View.GONE);
		}
	}

    /**
     * Reports a detail-open event; the post's create time is reformatted into the date pattern
     * given here before it is sent.
     */
    private void trackPostDetail(String post_oid, String poster_oid, String post_time, String section_oid, String section_nm) {
        EventTracker.reportEventWithParams(activity,
                "YB_COMMUNITY_POST_DETAIL_L",
                "POST_ID", post_oid,
                "POSTER_ID", poster_oid,
                "POST_TIME", DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", post_time),
                "SECTION_ID", section_oid,
                "SECTION_NM", section_nm
        );
    }

    /**
     * flr_index is the adapter position, so the first post reports 1. pos_id is the short code
     * each listener passes to tell which control was tapped.
     */
    private void trackFloorClick(int flr_index, String post_oid, String pos_id) {
        EventTracker.reportEventWithParams(activity,
                "YB_COMMUNITY_HOT_FLR_C",
                "FLR_INDEX", flr_index,
                "POST_ID", post_oid,
                "POS_ID", pos_id);
    }

	/**
	 * @param layout
	 * @param advertList
	 * @param arg2
	 * @category: 更新广告滚动栏上的圆点
	 */
	private void updateBannerDots(final LinearLayout layout,
			List<CommunityHomeResponse.AdvertItem> advertList, int arg2) {
		// Rebuilds the dots from scratch on each call: one dot per ad, a left margin on every dot
		// after the first, and the selected background on the dot at arg2. One ad or none leaves
		// the layout empty.
		try{
			if(advertList != null){
				int resource_total = advertList.size();
				layout.removeAllViews();
				if (resource_total > 1) {
					for (int i = 0; i < resource_total; i++) {
						ImageView itemView = new ImageView(activity);
						itemView.setLayoutParams(new LinearLayout.LayoutParams(CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight), CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight)));
						if (i != 0) {
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) (itemView.getLayoutParams());
							lp.leftMargin = CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_margin);
							itemView.setLayoutParams(lp);
						}
						if (arg2 == i) {
							itemView.setBackgroundResource(R.drawable.community_ad_banner_point_sel);
						} else {
							itemView.setBackgroundResource(R.drawable.community_ad_banner_point_nor);
						}
						layout.addView(itemView);
					}
				}
			}
		}catch(Throwable e){
		}
		
	}
	
	/**
	 * @param forumCode
	 * @category 打开论坛首页
	 */
	private void openForum(String forumCode,String forumName) {
		// The forum screen receives the code and name under the extra keys it reads.
		Intent intent = new Intent(activity,
				ForumHomeActivity.class);
		intent.putExtra("forum_id", forumCode);
		intent.putExtra("forum_name", forumName);
		activity.startActivity(intent);
	}
	
	/**
	 * @category 打开帖子详情
	 */
	private void openPostDetail(String postId,final int position) {
		// Reads the forum name and code from posts at the given index, so the index must still
		// point at the same post when the click happens.
		Intent intent = new Intent(activity,
				PostsDetailActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("forumName", posts.get(position).getForumName());
		intent.putExtra("forumCode", posts.get(position).getForumCode());
		activity.startActivity(intent);
	}
	
	/**
	 * @category 打开发帖人主页
	 */
	private void openPoster(String mUid) {
        EventTracker.reportEventWithParams(activity,
                "YB_COMMUNITY_POSTER_DETAIL_L",
                "POSTER_ID",mUid);
		UserSession.openUserHome(activity, mUid);
	}

	/**
	 * @param postId ：帖子ID
	 * @param forumCode ：帖子所在的论坛code
	 * @category 加点赞
	 */
	private void addPraise(final String postId, final String forumCode) {
		// Runs the add request off the main thread through HttpStateTask. Success only reports a
		// like event; the view and the Post were already updated before this call.
		new  HttpStateTask.Builder(
				CommunityApplication.getContext())
                .setListener(new AbstractTaskCallback() {

					@Override
					public Object onInBackground(Object... params) {
						 return ApiProvider.getHomeApi().addPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
					}
					
					@Override
					public void onResultSuccess(Object object) {
						ApiResult apiResult = (ApiResult) object;
						handleSuccess(apiResult);
					}
					
					@Override
					public void onResultFail(Object object) {
						ApiResult apiResult = (ApiResult) object;
						handleFailure(apiResult);
					}
					
					protected void handleSuccess(ApiResult apiResult) {
                        EventTracker.reportEventWithParams(activity,
                                "YB_COMMUNITY_POST_LIKE_C", "POST_ID", postId);
					}
					
					protected void handleFailure(ApiResult apiResult) {
						// Undoes the optimistic add on every loaded post with this id that still
						// shows "Y". A post the user has since un-praised is left alone, so the
						// count is not lowered twice.
						for (PostList.Post p : posts) {
							if (p != null && TextUtils.equals(p.getId(), postId) && TextUtils.equals(p.getHasPraise(), "Y")) {
								p.setHasPraise("N");
								p.setPraise(StringUtils.adjustCount(p.getPraise(), false));
							}
						}
						// Redraws every row, header included, because the matching posts may sit
						// at any position.
						notifyDataSetChanged();
					}
				}).build().execute();

	}
	
	/**
	 * @param postId ：帖子ID
	 * @param forumCode ：帖子所在的论坛code
	 * @category 取消点赞
	 */
	private void cancelPraise(final String postId, final String forumCode) {
		 // Mirrors addPraise for removing a praise; success does nothing, because the local state
		 // already shows the cancellation.
		 new HttpStateTask.Builder(
				CommunityApplication.getContext())
                .setListener(new AbstractTaskCallback() {

					@Override
					public Object onInBackground(Object... params) {
						 return ApiProvider.getHomeApi().cancelPostPraise(postId, forumCode, "aFP_CmtMineCommunity");
					}
					
					@Override
					public void onResultSuccess(Object object) {
						ApiResult apiResult = (ApiResult) object;
						handleSuccess(apiResult);
					}
					
					@Override
					public void onResultFail(Object object) {
						ApiResult apiResult = (ApiResult) object;
						handleFailure(apiResult);
					}
					
					protected void handleSuccess(ApiResult apiResult) {
					
					}
					
					protected void handleFailure(ApiResult apiResult) {
						for (PostList.Post p : posts) {
							// Restores the praise only on posts with this id that are not already
							// "Y", so a re-praise made in the meantime is not counted twice.
							if (p != null && TextUtils.equals(p.getId(), postId) && !TextUtils.equals(p.getHasPraise(), "Y")) {
								p.setHasPraise("Y");
								p.setPraise(StringUtils.adjustCount(p.getPraise(), true));
							}
						}
						notifyDataSetChanged();
					}
				}).build().execute();
	}

	@Override
	public int getItemCount() {
		// The two extra rows are the header and the footer, which are always present even when
		// postCount is 0.
		return postCount + 2;
	}
}
