/*
 * Shows a top-ranking screen: a banner pager above a tab strip whose pages are TopHundredFragment
 * instances, one per tab returned by the live API. initData starts two separate HttpStateTasks,
 * one for the banners, keyed by a cached sale content code, and one for the first page of 50
 * ranking tabs. It then builds the share data synchronously. The share image is a bundled drawable
 * written to a file under AppConfig.imgNoMediaDir if that file is missing, and any bitmap loaded
 * for it is recycled on destroy. Tab taps move the category pager, and pager drags move the tab
 * indicator.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BannerData;
import unnamed.HttpStateTask;
import unnamed.ProductTab;
import unnamed.ProductTabsResponse;
import unnamed.ShareEntity;

public class HotSaleActivity extends BaseActivity {
	
	private final String logTag3 = "HotSaleActivity";
	private int selectedIndex = 0;
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<CharSequence> titles = new ArrayList<CharSequence>();
	/**
	 * Filled by handleBannerSuccess; bannerAdapter reads it by position, so it is filled before
	 * that adapter is set on the pager.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	
	private MyViewPager bannerPager;
	private TabLayout tabLayout;
	private MyViewPager categoryPager;
    private TabPagerAdapter pagerAdapter;
	
	private ImageButton backButton;
	private ImageButton shareButton;
	private LinearLayout container;
	
	private StateOptions stateConfig;
	
	/**
	 * Set only when onPageShown has to write the share file; otherwise it stays null.
	 */
	private Bitmap shareBitmap;
    /**
     * A fixed file name appended to the no-media image directory, so every launch looks for the
     * same file.
     */
    private String shareImagePath = AppConfig.imgNoMediaDir + "top_100_share_img";
	/**
	 * Stays null until loadShareData runs in initData; the share button passes whatever it holds
	 * to ShareUtil.
	 */
	private ShareEntity shareData;

	public HotSaleActivity() {
		super(R.layout.activity_hot_sale);
	}

	@Override
	protected void initViews() {
		YohoBuyActionBar actionBar = (YohoBuyActionBar) findView(R.id.hotsakes_actionbar);
		actionBar.setContainerBackground(R.drawable.hot_sale_top_bg);
		
		backButton = (ImageButton)findView(R.id.left_btn);
		shareButton = (ImageButton)findView(R.id.hotsakes_share);
		bannerPager = (MyViewPager)findView(R.id.hotsakes_banner);
		tabLayout = (TabLayout)findView(R.id.hotsakes_tab);
		categoryPager = (MyViewPager)findView(R.id.hotsakes_category);
		container = (LinearLayout)findView(R.id.hotsakes_container);
		
		stateConfig = new StateOptions.Builder().setFullscreen(true).build();

		// Reports the screen event once, when the views are set up.
		EventTracker.reportEventWithParams(this, "YB_GDS_TOP100");
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ShareUtil.showShareDialogWithCallback(activityContext, shareData, null, qqLoginListener);
			}
		});
	}

	@Override
	protected void initData() {
		// The container background follows the resource that Utils.getChannelIconRes returns.
		container.setBackgroundResource(Utils.getChannelIconRes());
		// The banner task and the tab task are started and run independently, then the share data
		// is built on the calling thread.
		loadBanners();
		initReceivers();
        loadShareData();
	}

    private void loadShareData() {
        String title = getResources().getString(R.string.top_100_title);
        String shortTitle = getResources().getString(R.string.top_100_short_title);
        String url = getResources().getString(R.string.top_100_url);

        shareData = new ShareEntity();

        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        shareContent.setType(AppConfig.ShareType.ALL);
        shareContent.setTitle(title);
        shareContent.setShort_title(shortTitle);
        shareContent.setUrl(url);

        // The image file is written, if missing, before its path is set as the local image, so the
        // share dialog finds a file at that path.
        onPageShown();
        shareContent.setLocalImgUrl(shareImagePath);
        shareData.setData(shareContent);
    }

    // Writes the bundled share image to disk once so the share dialog can load it from a file.
    public void onPageShown() {
        File shareImgFile = new File(shareImagePath);
        // When the file already exists nothing happens, so the on-disk image from an earlier run
        // is reused and shareBitmap stays null.
        if (!shareImgFile.exists()) {
            shareBitmap = ((BitmapDrawable) getResources().getDrawable(2130841408)).getBitmap();

            FileOutputStream fos = null;
            try {
                // If the stream cannot be opened, the error is printed and fos stays null, which
                // makes the write and close steps below skip.
                fos = new FileOutputStream(shareImgFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (shareBitmap != null && fos != null) {

                // Writes JPEG at quality 100; nothing is written when the drawable yields no
                // bitmap.
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            if (fos != null) {
                try {
                    // The stream is flushed and closed only when it was opened; an IOException
                    // here is printed and not rethrown.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the share bitmap through BitmapRecycler; the field may still be null if the
        // file already existed.
        BitmapRecycler.recycleBitmap(shareBitmap);
    }

    public void initReceivers() {
        // Starts the ranking-tab request through tabsCallback, with the same full-screen state
        // options as the banner task.
        new HttpStateTask.Builder(activityContext).setOptions(stateConfig).setListener(tabsCallback).build().executeOnPool();
	}
	
	/**
	 * Connects the tab task to requestTabs, handleSuccess and handleFail; its retry hook does
	 * nothing, so no reload happens there.
	 */
	private AbstractTaskCallback<ApiResult> tabsCallback = new AbstractTaskCallback<ApiResult>() {
		
		@Override
		public ApiResult onInBackground(Object... params) {
			return requestTabs(params);
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			handleSuccess(result);
		}
		
		@Override
		public void onResultFail(ApiResult result) {
			handleFail(result);
		}

		@Override
		public void onAgainTask() {
			
		}

		@Override
		public void onInvalidNetWork() {
			showToast(2131297630);
		}
	};

	public ApiResult requestTabs(Object... params) {
		// Asks for the first page of 50 entries, tagged with the same "from" value as the banner
		// request.
		int size = 50;
    	int page = 1;
    	String from = "aFP_TopRanking";
		return ApiServiceFactory.getLiveApi().getTopRanking(size, page, from);
	}

	public void handleSuccess(ApiResult result) {
		// Casts the result and passes the tab list from its data straight to setupTabs.
		ProductTabsResponse resp = (ProductTabsResponse)result;
		List<ProductTab> tabs = resp.getData().getTabs();
		setupTabs(tabs);
	}

	public void handleFail(ApiResult result) {
		showShortToast(result.getMessage());
	}
	
	public void loadBanners() {
        new HttpStateTask.Builder(activityContext).setOptions(stateConfig).setListener(bannerCallback).build().executeOnPool();
	}
	
	private AbstractTaskCallback<ApiResult> bannerCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return requestBanners(params);
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			handleBannerSuccess(result);
		}

		@Override
		public void onResultFail(ApiResult result) {
			handleBannerFail(result);
		}

		@Override
		public void onInvalidNetWork() {
			showToast(2131297630);
		}

		@Override
		public void onAgainTask() {
			
		}
	};

	public ApiResult requestBanners(Object... params) {
		// The content code comes from the cache or its built-in default, so a banner request is
		// always sent with some code.
		String content_code = getSaleContentCode();
    	String from = "aFP_TopRanking";
		return ApiServiceFactory.getLiveApi().getTopBanners(content_code, from);
	}
	
	public static String getSaleContentCode() {
    	// Returns the cached value under "SALE_CONTENT_CODE", or the given default when nothing is
    	// cached.
    	return ContentCodeStore.getCachedString("SALE_CONTENT_CODE", "6af5a280c456b6bc29b2a17966810ba9");
	}

	public void handleBannerSuccess(ApiResult result) {
		BannerData bannerData = (BannerData)result;
		List<BannerData.BannerGroup> bannerGroups = bannerData.getData();
		// Only the first banner group is used; a missing or empty group list, or an empty first
		// group, hides the banner pager.
		if (bannerGroups == null || bannerGroups.size() == 0) {
			bannerPager.setVisibility(View.GONE);
			return;
		}
		List<BannerData.BannerItem> banners = bannerGroups.get(0).getData();
		if (banners == null || banners.size() == 0) {
			bannerPager.setVisibility(View.GONE);
			return;
		} else {
			bannerPager.setVisibility(View.VISIBLE);
		}
		for (final BannerData.BannerItem item : banners) {
			YohobuyImageView bannerImage = new YohobuyImageView(activityContext);
			bannerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			// Each banner is 150 dp tall, and its image is requested at the screen width by that
			// height converted to pixels.
			bannerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activityContext,150)));
        	bannerImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), YohoBuyApplicationLike.SCREEN_W, DensityUtils.dpToPx(activityContext,150)));
			bannerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap hands the banner's URL to ActionIntentUtil, which decides what screen
					// to open.
					ActionIntentUtil.getInstance().openAction(activityContext, item.getUrl());
				}
			});
			bannerViews.add(bannerImage);
		}
		// The pager is sized to the screen width by width*5/16; for example, a 1080 px screen
		// gives 1080*5/16 = 337 px.
		bannerPager.setLayoutParams(new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 5 /16 ));
		bannerPager.setAdapter(bannerAdapter);
        // A single banner turns off swiping; with two or more, the pager keeps its default
        // scrolling.
        if (banners.size() == 1) {
            bannerPager.setScroll(false);
        }
	}

	public void handleBannerFail(ApiResult result) {
		showShortToast(result.getMessage());
	}
	
	/**
	 * Adds and removes the views held in bannerViews by position; since instantiateItem returns
	 * the view itself, isViewFromObject is a plain identity check.
	 */
	PagerAdapter bannerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
		
		@Override
		public int getCount() {
			return bannerViews.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(bannerViews.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(bannerViews.get(position));
			return bannerViews.get(position);
		}
	};
	
	private void setupTabs(List<ProductTab> tabs) {
    	// Builds a new adapter on each call, with one TopHundredFragment per tab; the loop index
    	// becomes both the page position and the fragment's position.
    	pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), activityContext);
        
		for (int i = 0; i < tabs.size(); i++) {
			ProductTab tab = tabs.get(i);
			TopHundredFragment f = new TopHundredFragment();
	        pagerAdapter.addTab(f, tab.getName(), tab.getParams(), tab.getId(), i);
		}
        
        categoryPager.setAdapter(pagerAdapter);
        // Links the tab strip to the pager, which makes the tabs take their labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(categoryPager);
        
    	// Moves the pager to the selected tab and reports a 1-based category number; for example,
    	// the third tab sends CAT_NUM 3.
    	tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

    		@Override
    		public void onTabSelected(TabLayout.Tab tab) {
				int index = tab.getPosition();

                categoryPager.setCurrentItem(index);
				EventTracker.reportEventWithParams(HotSaleActivity.this, "YB_GDS_TOP100_BAN", "CAT_NUM", index+1);
    		}

    		@Override
    		public void onTabUnselected(TabLayout.Tab tab) {

    		}

    		@Override
    		public void onTabReselected(TabLayout.Tab tab) {
    		}
    	});

        categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the drag offset keeps the indicator moving with the finger, and true
                // also updates which tab text shows as selected.
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Holds its own fragment and title lists, which are separate from the activity's lists of the
     * same names.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private List<Fragment> fragments = new ArrayList<Fragment>();
        /**
         * Shares indexes with fragments because addTab appends to both lists together.
         */
        private List<CharSequence> titles = new ArrayList<CharSequence>();
        
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addTab(TopHundredFragment fragment, CharSequence title, String params, String cat_id,int position) {
            // The fragment gets its params, category id and position before it is added, so it
            // holds them before the pager creates its page.
            fragment.setTabInfo(params, cat_id, position);
            fragments.add(fragment);
            titles.add(title);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the stored title for that index.
            SpannableString sb = new SpannableString(String.valueOf(titles.get(position)) + "  ");

            return titles.get(position);
        }
    }
}
