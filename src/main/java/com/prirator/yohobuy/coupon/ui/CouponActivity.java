/*
 * Two-tab coupon screen: a radio group and a ViewPager show the unused and used coupon lists, and
 * an indicator bar one tab wide sits under the chosen tab. Checking a tab moves the pager without
 * smooth scrolling and slides the bar. A page change checks the matching radio button, which the
 * tab listener then handles. Header buttons open help, open coupon selection, or go back; a launch
 * from the birthday coupon flow returns to the main screen instead of only closing.
 */
package com.prirator.yohobuy.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.utils.UiUtil;

import unnamed.ApiServiceFactory;
import unnamed.CouponPagerAdapter;

public class CouponActivity extends BaseActivity {

    private RadioGroup tabGroup;
    private View indicator;
    private ViewPager viewPager;
    private ImageButton backButton;
    private ImageView helpButton;

    private RelativeLayout titleBar;
    private int screenTabWidth;
    private CouponPagerAdapter pagerAdapter;

    private Fragment[] pages = new Fragment[]{
            new CouponNotUseListFragment(),
            new CouponUseListFragment(),
    };

    /**
     * Maps each radio button id to its page index; SparseIntArray.get yields 0 for an unknown id,
     * so such an id selects the first page.
     */
    private static SparseIntArray radioIdToIndex = new SparseIntArray();

    static {
        radioIdToIndex.put(R.id.rb_no_received_coupon, 0);
        radioIdToIndex.put(R.id.rb_received_coupon, 1);
    }

    /**
     * Until the first tab change, the previous tab is taken as 0.
     */
    private boolean firstSelection = true;
    private TextView selectCouponButton;
    private boolean fromBirthdayCoupon = false;

    public CouponActivity() {
        super(R.layout.activity_layout_coupon);
    }

    @Override
    protected void initViews() {
        // Each tab gets an equal share of the screen width, e.g. 1080 px over two pages gives 540
        // px.
        screenTabWidth = YohoBuyApplicationLike.SCREEN_W / pages.length;
        viewPager = (ViewPager) findView(R.id.coupon_pager);
        tabGroup = (RadioGroup) findView(R.id.coupon_tab);
        titleBar = (RelativeLayout) findView(R.id.coupon_title_view);

        UiUtil.setBarByGender(titleBar);

        indicator = findView(R.id.indicator);
        backButton = (ImageButton) findView(R.id.coupon_back);
        helpButton = (ImageView) findView(R.id.coupon_help);
        selectCouponButton = (TextView) findView(R.id.btn_select_coupon);

        indicator.setLayoutParams(new LinearLayout.LayoutParams(screenTabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setPages(pages);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int prevItem = 0;

                if (firstSelection) {
                    prevItem = 0;
                } else {
                    prevItem = viewPager.getCurrentItem();
                }
                int newPosition = radioIdToIndex.get(checkedId);

                // Passing false jumps without scrolling; onPageSelected then checks a radio button
                // that is already checked, which RadioGroup treats as no change, so the two
                // listeners do not loop.
                viewPager.setCurrentItem(radioIdToIndex.get(checkedId), false);
                if (newPosition != prevItem) {
                    int oldPosition = prevItem * screenTabWidth;
                    // Tab indexes become pixel offsets: moving from tab 0 to tab 1 with 540 px
                    // tabs slides the bar from 0 to 540 over 200 ms.
                    int pos = newPosition * screenTabWidth;
                    animateIndicator(oldPosition, pos, 200);
                }
                firstSelection = false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels > 0) {
                    // from and to are equal, so the bar is held at this x rather than moved; the
                    // drag offset is divided by the page count, so position 0 with 540 px dragged
                    // puts it at 270.
                    int from = screenTabWidth * position + positionOffsetPixels / pages.length;
                    int to = screenTabWidth * position + positionOffsetPixels / pages.length;
                    animateIndicator(from, to, 1000);
                }
            }

            // Keeps the tabs in step with swipes; relies on the radio buttons being the group's
            // children in page order.
            @Override
            public void onPageSelected(int pos) {
                ((RadioButton) tabGroup.getChildAt(pos)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HelpInfoActivity with a title, the help page URL built by the search API,
                // and a flag marking that URL as coming from the API.
                String url = ApiServiceFactory.getSearchApi().getHelpDetailHtml("code", "20111130-152613");

                Bundle bundle = new Bundle();
                bundle.putString("helpTitle", "如何使用优惠券");
                bundle.putString("helpUrl", url);
                bundle.putBoolean("HELP_URL_FROMAPI", true);

                Intent intent = new Intent(CouponActivity.this, HelpInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        selectCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens coupon selection with the extra isFromCoupon set to true.
                Intent intent = new Intent(CouponActivity.this, OrderSelectCouponActivity.class);
                intent.putExtra("isFromCoupon", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        initReceivers();
    }

    private void initReceivers() {
        // Read once at setup; decides how goBack leaves this screen.
        fromBirthdayCoupon = getIntent().getBooleanExtra("is_receive_birthday_coupon", false);
    }

    private void animateIndicator(float current, float targetX, int time) {
        TranslateAnimation animation = new TranslateAnimation(current, targetX, 0, 0);
        // fillAfter keeps the bar at the end position once the animation stops; both x values are
        // offsets from the view's laid-out position.
        animation.setFillAfter(true);
        animation.setDuration(time);
        indicator.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        if (fromBirthdayCoupon) {
            Intent intent = new Intent(CouponActivity.this, NewTabMainContainerActivity.class);
            // CLEAR_TOP reuses an existing main activity in the task and drops the screens above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
