/*
 * Hosts a SearchResultFragment under a title bar and slides that bar away or back when messages
 * arrive on myHandler. The intent's extras go to the fragment as its arguments and supply the
 * title. The title height and the layout parameters used for the moved layout are captured in a
 * pre-draw listener, and the handler's two cases use them. Two flags keep each slide from starting
 * while the bar is already in that state or while another slide is still running.
 */
package com.prirator.yohobuy.Activity.Search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.util.Logger;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseFragmentActivity;
import com.prirator.yohobuy.YohoBuyApplication;

public class SearchResultActivity extends BaseFragmentActivity
{
	private TextView vTitle;
	private ImageButton btnBack;
	public View mMore = null;
	private RelativeLayout left_layout;
	private RelativeLayout searchTitle;
	private Bundle bundle;
	
	private RelativeLayout.LayoutParams framLayoutParams;
	private int titleHieght;
	/**
	 * Flag pair: isTitleHide records the target state and isTitleHideFinish is false while a slide
	 * is running, so messages that arrive mid-animation are ignored.
	 */
	private boolean isTitleHide = false;//标题栏是否已经被隐藏
	private boolean isTitleHideFinish = true;//标题栏隐藏显示动画是否已经结束

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_v1);
		bundle = getIntent().getExtras(); 
		// Views must be found before setListeners and init, which both use them.
		findViews();
		setListeners();
		init();
	}

	protected void findViews()
	{
		mMore = findViewById(R.id.addmore);
		left_layout = (RelativeLayout) findViewById(R.id.searchResultLayout);
		searchTitle = (RelativeLayout) findViewById(R.id.search_title_view);
		btnBack = (ImageButton) findViewById(R.id.backbutton);
		vTitle = (TextView) findViewById(R.id.title);
	}

	protected void init()
	{
		SearchResultFragment searchResultFragment = new SearchResultFragment();
		searchResultFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
		.add(R.id.fragment_layout, searchResultFragment).commit();
		String title = null;
		if (bundle != null && bundle.containsKey("title"))
		{
			title = bundle.getString("title");
		}
		// Falls back to a fixed "search results" title when the extras carry no title or an empty
		// one.
		if (title == null || title.length() == 0)
		{
			title = "搜索结果";
		}
		vTitle.setText(title);

		MobclickAgent.onEvent(this, "ProductionListPage");
		myHandler = new Handler()
		{

	        @Override
	        public void handleMessage(Message msg)
	        {
	            super.handleMessage(msg);
	            switch (msg.what)
	            {
                // Message 2 slides the whole layout up by the title height over 150 ms and also
                // hides the fragment's mLinHeadView.
                case 2:
                    if (!isTitleHide && isTitleHideFinish)
                    {
                        cn.cyretix.util.Logger.v("", "======隐藏titleview动画========");
                        isTitleHide = true;
                        isTitleHideFinish = false;
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -titleHieght);
                        translateAnimation.setDuration(150);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setInterpolator(new AccelerateInterpolator());
                        translateAnimation.setAnimationListener(new Animation.AnimationListener()
                        {

                            @Override
                            public void onAnimationStart(Animation animation)
                            {}

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {}

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // The animation only moves pixels, so the end handler shifts the
                                // real layout with a negative top margin and then clears the
                                // animation, keeping the layout where the slide left it.
                                framLayoutParams.topMargin = -titleHieght;
                                framLayoutParams.bottomMargin = 0;
                                left_layout.setLayoutParams(framLayoutParams);
                                isTitleHideFinish = true;
                                left_layout.clearAnimation();
                            }
                        });
                        left_layout.startAnimation(translateAnimation);
                        searchResultFragment.mLinHeadView.setVisibility(View.GONE);
                    }

                    break;
                // Message 3 slides the layout back down by the title height; the end handler
                // restores a zero top margin and puts the negative value on the bottom margin
                // instead.
                case 3:
                    if (isTitleHide && isTitleHideFinish)
                    {
                        cn.cyretix.util.Logger.v("", "======显示titleview动画========");
                        isTitleHide = false;
                        isTitleHideFinish = false;
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, titleHieght);

                        translateAnimation.setDuration(150);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setInterpolator(new AccelerateInterpolator());
                        translateAnimation.setAnimationListener(new Animation.AnimationListener()
                        {

                            @Override
                            public void onAnimationStart(Animation animation)
                            {}

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {}

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                left_layout.clearAnimation();
                                framLayoutParams.topMargin = 0;
                                framLayoutParams.bottomMargin = -titleHieght;
                                left_layout.setLayoutParams(framLayoutParams);
                                isTitleHideFinish = true;
                            }
                        });

                        left_layout.startAnimation(translateAnimation);
                    }
                    break;
                default:
	            }
	        }

		};

	}
    Handler myHandler;

	protected void setListeners()
	{
        // Runs before every draw of the layout, so titleHieght and framLayoutParams are set before
        // the first frame; the height is screen height plus title height minus status bar, e.g.
        // 1920 + 96 - 72 = 1944, so the layout still fills the screen while shifted up by the
        // title height.
        ViewTreeObserver observer = left_layout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {

            @Override
            public boolean onPreDraw()
            {
                titleHieght = searchTitle.getHeight();
                framLayoutParams = new RelativeLayout.LayoutParams(YohoBuyApplication.SCREEN_W, 
                        YohoBuyApplication.SCREEN_H + titleHieght-YohoBuyApplication.StatusBarHeight);
                // Returning true lets the draw go ahead.
                return true;
            }
        });
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

}
