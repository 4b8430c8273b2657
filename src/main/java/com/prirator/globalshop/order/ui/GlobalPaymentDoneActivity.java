/*
 * Shows the confirmation screen after a global-shop payment: it reads the order code, amount and
 * payment platform from the launching intent, fills the text views, and offers buttons to the
 * global shop home or the order list. initData sizes the banner area, then starts two background
 * requests keyed by the same cached content code: one fills a promotional banner from a
 * "single_image" template, the other fills an optional tip text. Banner turning starts when items
 * load and in onResume, and stops in onPause. A separate handler-driven pager scroll resumes after
 * a touch ends and is cleared in onDestroy.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohoview.convenientbanner.CBViewHolderCreator;
import com.prirator.yohoview.convenientbanner.ConvenientBanner;

import java.util.List;
import java.util.Timer;

import unnamed.ApiFactory;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.BannerHolder;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HttpStateTask;
import unnamed.TemplateResponse;

public class GlobalPaymentDoneActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;

    private TextView orderCodeText;
    private TextView amountText;
    private TextView paymentPlatformText;
    
    private Button viewOrderButton;
    private Button viewOrderListButton;

    private View bannerContainer;
    private ConvenientBanner banner;
    private HeaderLoopViewPager bannerPager;
    /**
     * Items of the last "single_image" template in the banner response; their count decides
     * whether banner turning and the handler scroll run.
     */
    private List<HomeTemplateData.TemplateItem> bannerItems;
    private Timer timer = null;
    /**
     * Delay in milliseconds used both for the banner's own turning and for each autoScrollTask
     * repost.
     */
    private final int autoScrollInterval = 3000;
    /**
     * Grows by one on each handler tick with no upper bound, and the pager receives it as a loop
     * position.
     */
    private int bannerIndex = 0;
    /**
     * Key for both the banner request and the tip request, so it must be set before either starts.
     */
    private String bannerContentCode;
    
    private LinearLayout tipContainer;
    private TextView tipText;

    /**
     * These stay null when the intent lacks the matching extra.
     */
    private String orderAmount = null;
    private String orderCode = null;
    private String paymentPlatform = null;

    public GlobalPaymentDoneActivity() {
        super(R.layout.activity_global_payment_done);
    }

    @Override
    protected void initViews() {

        actionBar = (YohoBuyActionBar)findView(R.id.actionbar);
        orderCodeText = (TextView)findView(R.id.tv_order_code);
        amountText = (TextView)findView(R.id.tv_order_amount);
        paymentPlatformText = (TextView)findView(R.id.tv_payment_platform);
        viewOrderButton  = (Button)findView(R.id.viewinfo);
        viewOrderListButton = (Button)findView(R.id.viewOrderList);

        bannerContainer = findViewById(R.id.rl_banner_container);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        bannerPager = (HeaderLoopViewPager) findViewById(R.id.vp_single_image);
        tipContainer = (LinearLayout)findView(R.id.payment_done_tip_container);
        tipText= (TextView)findView(R.id.payment_done_tip);
    }

    @Override
    protected void bindListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // The more action closes the screen just as back does.
                finish();
            }
        });

        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        viewOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEvent(activityContext, "YB_GLOBAL_PAY_SUCCESS_LOOK");
                // Opens GlobalShopActivity, and the finish that follows removes this screen from
                // the back stack.
                Intent intent = new Intent(getApplicationContext(), GlobalShopActivity.class);
                startActivity(intent);
                finish();
            }
        });

        viewOrderListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no order code came in the intent; the code itself is not
                // passed to the list screen.
                if (orderCode != null) {
                    EventTracker.reportEvent(activityContext, "YB_GLOBAL_PAY_SUCCESS_LIST");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),
                            GlobalOrderListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        
        // pause auto scrolling while the pager is being touched
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Touching down or dragging cancels any pending handler tick, so the pager
					// does not jump under the finger.
					autoScrollHandler.removeCallbacks(autoScrollTask);
					break;
				case MotionEvent.ACTION_UP:
					// Releasing schedules a tick after one interval; this is the only shown place
					// that starts autoScrollTask.
					autoScrollHandler.postDelayed(autoScrollTask,autoScrollInterval);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the pager still handles the
				// swipe itself.
				return false;
			}

		});
    }

    @Override
    protected void initData() {
    	int w=YohoBuyApplicationLike.SCREEN_W;
    	// Integer division truncates: for example, a 1080-pixel-wide screen gives 5400 / 16 = 337
    	// pixels of height.
    	int h=w * 5 / 16;//宽高比16:5
    	LinearLayout.LayoutParams	bannerLp = new LinearLayout.LayoutParams(w, h);
    	bannerContainer.setLayoutParams(bannerLp);
        // Each extra is read only when its key is present, so absent keys leave the matching field
        // null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("order_amount")) {
                orderAmount = bundle.getString("order_amount");
            }
            if (bundle.containsKey("order_code")) {
                orderCode = bundle.getString("order_code");
            }
            if (bundle.containsKey("Payment_platform")) {
                paymentPlatform = bundle.getString("Payment_platform");
            }
        }

        orderCodeText.setText(orderCode);
        amountText.setText("￥"+orderAmount);
        paymentPlatformText.setText(paymentPlatform);
        
        // Read from the content-code store with a built-in fallback value; both requests below
        // depend on it.
        bannerContentCode = ContentCodeStore.getCachedString("GLOBAL_PAY_DONE_BANNER_CONTENTCODE_LIFE","aad57340faa976af2ccebba609b4b4c8");
        // The banner is fetched only when the network is available, while the tip request starts
        // regardless.
        if (isNetworkAvailable()) {
        	onPageShown();
        }
        initReceivers();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A missing list or a single banner item is never turned automatically.
        if(bannerItems!=null&&bannerItems.size()>1){
            banner.startTurning(autoScrollInterval);
        }
    }
    
    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
        //停止以及恢复轮播，必须在开始和暂停中调用
        banner.stopTurning();
    }

    @Override
    public void onDestroy() {
        // Drops pending ticks so the task no longer moves the pager after the activity is
        // destroyed.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        super.onDestroy();
    }
    
    Handler autoScrollHandler = new Handler();
    Runnable autoScrollTask   = new Runnable() {
        @Override
        public void run() {
        	// The tick advances and reschedules itself only while there are at least two items;
        	// otherwise the chain stops.
        	if(bannerItems!=null&&bannerItems.size()>1){
        		bannerIndex++;
        		bannerPager.setCurrentLoopItem(bannerIndex,true);
	            autoScrollHandler.postDelayed(this, autoScrollInterval);
        	}
        }
    };
    
    private void onPageShown() {
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public ApiResult onInBackground(Object... args) {
                        // On success the result is cast to HomeTemplateData; both an exception and
                        // an unavailable network hide the banner area.
                        return ApiFactory.getGlobalApi().deleteItemWithUid(bannerContentCode, AppConfig.channelId4);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                    	onBannerLoaded((HomeTemplateData) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                    	onBannerFailed((ApiResult) result);
                    }
                    
                    @Override
                    public void onResultExcepiton() {
                    	bannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInvalidNetWork() {
                    	bannerContainer.setVisibility(View.GONE);
                        super.onInvalidNetWork();
                    }
                }).build().start();
    }
    
    public void onBannerLoaded(HomeTemplateData data) {
        // Responses that arrive while the activity is closing are ignored.
        if(isFinishing()){
            return;
        }
    	// The area is hidden first, so an empty response, or one without a usable single_image
    	// template, leaves no blank space.
    	bannerContainer.setVisibility(View.GONE);
    	if(data==null||data.getData()==null||data.getData().size()<=0){
    		return;
    	}
		// Every single_image entry is handled: bannerItems ends as the list of the last match, and
		// the pages come from the last match whose list is non-empty.
		for (int i=0;i<data.getData().size();i++) {
			if("single_image".equals(data.getData().get(i).getTemplate_name())){
				List<HomeTemplateData.TemplateItem> list=data.getData().get(i).getList();
				bannerItems=list;
				if(list!=null&&list.size()>0){
					banner.setPages(new CBViewHolderCreator<BannerHolder>() {
		                @Override
		                public BannerHolder createHolder() {
		                    return new BannerHolder();
		                }
		            }, bannerItems);
		            banner.setPageIndicator(new int[]{R.drawable.shape_point_normal_b, R.drawable.shape_point_selected_w})
		            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		            // Two or more items turn automatically and show indicator dots; a single item
		            // gets neither dots nor manual swiping.
		            if (list.size() > 1) {
		        		banner.startTurning(autoScrollInterval);
		        		banner.setPointViewVisible(true);
					} else {
						banner.setManualPageable(false);
						banner.setPointViewVisible(false);
					}
		            bannerContainer.setVisibility(View.VISIBLE);
				}
			}
		}
    }
    
    public void onBannerFailed(ApiResult result) {
    	// Any failed banner request leaves the area hidden.
    	bannerContainer.setVisibility(View.GONE);
    }
    
    
    private void initReceivers() {
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public ApiResult onInBackground(Object... args) {
                        // Uses the same content code as the banner request; on success the
                        // response is cast to TemplateResponse.
                        return ApiServiceFactory.getMessageApi().loadTipText(bannerContentCode);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                    	onTipLoaded((TemplateResponse) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                    	onTipFailed((ApiResult) result);
                    }
                }).build().start();
    }

    public void onTipLoaded(TemplateResponse response) {
		// The tip block is made visible only for non-empty text; otherwise it keeps the visibility
		// set by the layout.
		if(!TextUtils.isEmpty(response.getText())){
			tipContainer.setVisibility(View.VISIBLE);
			tipText.setText(response.getText());
		}
    }
    
    public void onTipFailed(ApiResult result) {
    }

}
