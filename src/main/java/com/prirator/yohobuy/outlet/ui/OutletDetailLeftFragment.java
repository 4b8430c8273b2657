/*
 * Shows one outlet's detail screen. On view creation it finds the header, tab and pager views,
 * then reads the outlet id, type and channel from the arguments, registers on the EventBus and
 * starts the outlet query. On success the first returned activity item fills the header: title,
 * promotion text with its first numeric run enlarged, cover image and a per-second countdown.
 * Three list pages are then built from the shared arguments plus the product pool id, and tab and
 * pager listeners are attached. Bus events flip the price and discount sort flags, which choose
 * each tab's arrow icon and the order code sent when a tab is reselected.
 */
package com.prirator.yohobuy.outlet.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;
import com.prirator.yohobuy.outlet.model.OutletActivitys;
import unnamed.TabPagerAdapter2;

public class OutletDetailLeftFragment extends BaseFragment {
    private SlidingMenu slidingMenu;
    private YohoBuyActionBar actionBar ;
    private TabLayout tabLayout;
    private ViewPager viewPager ;
    /**
     * Set on every tab selection. The next reselect callback only clears it, so a reload with a
     * new order needs a further reselect.
     */
    private boolean skipNextReselect;
    private TabPagerAdapter2 pagerAdapter;

    private TextView titleView, promotionView,countdownView;

    private YohobuyImageView coverImage;

    public String outletId;
    public String outletType;
    public String outletChannel;

    private String productPoolId;

    /**
     * Flipped by "price" events in onEventMainThread. When true, a price reselect requests
     * "s_p_desc", otherwise "s_p_asc".
     */
    private boolean priceAscending = true; // 价格排序
    private boolean discountAscending = false; // 折扣排序

    /**
     * Remaining time, filled by bindOutlet from the end-left-time and stepped down one second per
     * tick by decrementCountdown.
     */
    private long days, hours, minutes, seconds;

    private Handler handler = new Handler();
    /**
     * Each run decrements first and then formats. With zero days the three-value string is used,
     * and leading zero fields are written as "0". Otherwise the four-value string is used.
     * Example: 0 days, 0 hours, 5 minutes, 3 seconds ticks to 5 minutes 2 seconds, shown as "0",
     * "5", "2".
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            decrementCountdown();
            if (days == 0) {
                if(hours==0){
                    if(minutes==0){
                        countdownView.setText(getResources().getString(2131297830,"0","0",seconds+""));
                    }else{
                        countdownView.setText(getResources().getString(2131297830,"0",minutes+"",seconds+""));
                    }
                }else {
                    countdownView.setText(getResources().getString(2131297830, hours+"", minutes+"", seconds + ""));
                }

            } else {

                countdownView.setText(getResources().getString(2131297829, days+"", hours+"", minutes+"", seconds+""));
            }

            // Once every field has reached zero the finished text replaces the countdown and no
            // further tick is posted. Otherwise the task reschedules itself 1000 ms later.
            if (days <= 0 && hours== 0&&minutes==0&&seconds==0) {
                countdownView.setText(context.getString(2131297377));
            } else {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept so bindOutlet can reach the header containers by id after the data
        // arrives.
        rootView = inflater.inflate(2130969001, container, false);

        // initViews must run before readArguments, because readArguments starts the load whose
        // success path writes into these views.
        initViews();
        readArguments();

        return rootView;
    }

    /**
     * Each key is optional, and a missing key leaves the matching field unchanged. This
     * registration is paired with the unregister in onDestroyView.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("outlet_id")) {
                this.outletId = bundle.getString("outlet_id");
            }
            if (bundle.containsKey("outlet_type")) {
                this.outletType = bundle.getString("outlet_type");
            }
            if (bundle.containsKey("outlet_channel")) {
                this.outletChannel = bundle.getString("outlet_channel");
            }
        }
        EventBus.getDefault().register(this);
        loadOutletDetail();
    }

    private void loadOutletDetail() {
        showLoading();
        // Each result callback first checks that the fragment is attached and the activity is not
        // finishing. Only then does it touch resources or views.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        // Runs the outlet query. Its result reaches one of the result callbacks
                        // below.
                        return fetchOutlet(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFailure((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        // getResources needs an attached fragment, so a late result after leaving
                        // the screen is dropped.
                        if (isAdded() && !activity.isFinishing()) {
                            hideLoading();
                            showToast(getResources().getString(2131297628));
                        }
                    }

                    @Override
                    public void onInvalidNetWork() {
                        if (isAdded() && !activity.isFinishing()) {
                            hideLoading();
                            showToast(getResources().getString(2131297628));
                        }
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    private ApiResult fetchOutlet(Object... params) {
                        // Queries by outletId alone. The three remaining arguments are fixed at
                        // "0".
                        return ApiServiceFactory.getSubjectApi().queryOutlet(
                                outletId, "0", "0", "0");
                    }

                    private void handleSuccess(ApiResult result) {

                        if (!isAdded() || activity.isFinishing())
                            return;

                        // bindOutlet runs before setupPager so productPoolId is set when the pages
                        // copy it. setupPager runs before setListeners because the listeners read
                        // pagerAdapter. Any exception is printed and swallowed, skipping the
                        // remaining steps.
                        try {
                            hideLoading();
                            OutletActivitys response = (OutletActivitys) result;

                            bindOutlet(response);
                            setupPager();
                            setListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    private void handleFailure(ApiResult result) {
                        if (!isAdded() || activity.isFinishing())
                            return;

                        hideLoading();

                        // Prefers the server's message and falls back to the generic failure
                        // string when it is empty.
                        String msg = TextUtils.isEmpty(result.getMessage()) ? getResources().getString(2131297628) : result.getMessage();
                        showToast(msg);
                    }

                    private void handleNoData(ApiResult result) {
                        if (!isAdded() || activity.isFinishing())
                            return;

                        hideLoading();
                        showToast(getResources().getString(2131297628));
                    }
                })
                .build().execute();
    }

    private void bindOutlet(OutletActivitys response) {
        // Only the first item is used. An empty or missing list leaves the header hidden, while
        // the pages are still built afterwards.
        if (response == null || response.getData() == null || response.getData().size() <= 0) return;
        OutletActivitys.OutletActivityItem outletItem = response.getData().get(0);
        if (outletItem == null) return;
        // The pool id is stored before the field check below, so the pages get it even when the
        // header is not filled.
        productPoolId = outletItem.getProductPoolId();


        // If any of these four fields is empty, the cover stays GONE, the containers stay hidden
        // and no countdown starts.
        if (outletItem == null || TextUtils.isEmpty(outletItem.getCoverUrl())
                || TextUtils.isEmpty(outletItem.getTitle())
                || TextUtils.isEmpty(outletItem.getPromotionName())
                || TextUtils.isEmpty(outletItem.getEndLeftTime()))
            return;

        titleView.setText(outletItem.getTitle());
        actionBar.setTitle(outletItem.getTitle());
        titleView.getPaint().setFakeBoldText(true);
        int flag = countNumericChars(outletItem.getPromotionName());
        if (flag > 0) {
            Spannable buyText = new SpannableString(outletItem.getPromotionName());
            // start is the length of the leading non-numeric prefix. Example: "Up to 70% off"
            // strips "Up to " (6 characters), so start is 6, flag is 2, and the span covers "70".
            int start = outletItem.getPromotionName().length()
                    - outletItem.getPromotionName().replaceFirst("^[^0-9.~～]+", "").length();
            // The first run of `flag` numeric characters is drawn at 16dp and in bold. The rest
            // keeps the view's own style.
            buyText.setSpan(new AbsoluteSizeSpan(16, true), start, start + flag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyText.setSpan(new StyleSpan(Typeface.BOLD), start, start + flag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            promotionView.setText(buyText);
        }else if(flag==0){
            promotionView.setText(outletItem.getPromotionName());
        }
        // The left time is taken as whole seconds and turned into milliseconds. An unparsable
        // value falls back to 0, which hides the countdown.
        long countdown = FormatUtils.parseIntOr(outletItem.getEndLeftTime(), 0) * 1000l;
        if (countdown != 0) {
            HashMap<String, Long> map = new HashMap<String, Long>();
            map = DateUtils.getDayHourMinSecMap(countdown);
            if (map != null) {
                days = map.get("day_of_time");
                hours = map.get("hour_of_time");
                minutes = map.get("min_of_time");
                seconds = map.get("second_of_time");

                // Posts the first tick at once. Later ticks are scheduled by the task itself.
                handler.post(countdownTask);
            }
        } else {
            countdownView.setVisibility(View.GONE);
        }

        int imageWidth = YohoBuyApplicationLike.SCREEN_W;
        // Keeps a 640:300 aspect ratio with integer arithmetic. Example: a width of 1080 gives
        // 1080*300/640 = 506.
        float imageHeight = YohoBuyApplicationLike.SCREEN_W * 300 / 640;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, (int) imageHeight);
        coverImage.setLayoutParams(params);
        // The image URL is requested at the same pixel size as the layout, so the loaded image
        // matches the view.
        coverImage.setImageUrl(ImageUrlUtil.getImageUrl(outletItem.getCoverUrl(),
                imageWidth, (int) imageHeight));
        // Reveals the header containers, which stay hidden until an outlet is bound.
        rootView.findViewById(2131755028).setVisibility(View.VISIBLE);
        rootView.findViewById(2131757802).setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the length of the first run of digits, '.', '~' or full-width '～'. It returns 0 when
     * there is no such run and -1 for null. The same character set is used by the prefix strip in
     * bindOutlet, so the span start and length line up.
     */
    private int countNumericChars(String str) {
        if (str == null) return -1;

        // length of the first run of numeric characters
        Matcher matcher = Pattern.compile("[0-9.~～]+").matcher(str);
        int flag = matcher.find() ? matcher.group().length() : 0;
        return flag;
    }

    private void initViews() {

        // Pads the bottom by the status bar height, but only when that height exceeds 20.
        if(DensityUtil.getStatusBarHeight(getActivity())>20){
            rootView.setPadding(0, 0, 0,DensityUtil.getStatusBarHeight(getActivity()));
        }

        actionBar = (YohoBuyActionBar) rootView.findViewById(2131757320);
        tabLayout = (TabLayout) rootView.findViewById(2131755026);
        viewPager = (ViewPager) rootView.findViewById(2131755029);
        // Keeps two pages on each side alive, so all three list pages stay created while swiping.
        viewPager.setOffscreenPageLimit(2);

        actionBar.setvRightActionImgVisible(true);

        // Shows the title passed to the host activity until bindOutlet replaces it with the
        // outlet's own title.
        actionBar.setTitle(((OutletDetailActivity) getActivity()).actTitle);
        titleView = (TextView) rootView.findViewById(2131758565);
        promotionView = (TextView) rootView.findViewById(2131758566);
        countdownView = (TextView) rootView.findViewById(2131758567);

        coverImage = (YohobuyImageView) rootView.findViewById(2131758564);
        // Stays hidden until bindOutlet has a complete item.
        coverImage.setVisibility(View.GONE);
    }

    private void setListeners() {

        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // slidingMenu is null until setSlidingMenu is called, and then the more button
                // does nothing.
                if(slidingMenu!=null){
                    slidingMenu.toggle();
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                skipNextReselect = true;
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);

                // Tab 1 draws its arrow from priceAscending and tab 2 from discountAscending. The
                // icon choice matches onEventMainThread, so both paths draw the same arrow for the
                // same flag.
                switch (position) {
                    case 0: tab.setText(pagerAdapter.getPageTitle(position));break;
                    case 1: tab.setText(pagerAdapter.createIconTitle(position,
                            priceAscending ? 2130841237:2130841233));break;
                    case 2: tab.setText( pagerAdapter.createIconTitle(position,
                            discountAscending ? 2130841233:2130841237));break;
                    case 3: tab.setText( pagerAdapter.createIconTitle(position,
                            discountAscending ? 2130841233:2130841237));break;
					default:
						break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Every branch restores the plain title, dropping the arrow icon from the tab
                // being left.
                int position = tab.getPosition();
                if (position == 0)
                    tab.setText( pagerAdapter.getPageTitle(position));
                else if (position == 1)
                    tab.setText( pagerAdapter.getPageTitle(position));
                else
                    tab.setText(pagerAdapter.getPageTitle(position));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (skipNextReselect) {
                    skipNextReselect = false;
                } else {
                    int position = tab.getPosition();
                    if (position == 1) { // price
                        // Asks the page shown under this tab to reload with the order code picked
                        // by the current flag.
                        OutletDetailListFragment fragment = (OutletDetailListFragment)pagerAdapter.getFragments().get(position);
                        fragment.reloadWithOrder(priceAscending ?
                                "s_p_desc" :
                                "s_p_asc");
                    } else if (position == 2) { // discount
                        OutletDetailListFragment fragment = (OutletDetailListFragment)pagerAdapter.getFragments().get(position);
                        fragment.reloadWithOrder(
                                discountAscending ? "p_d_asc" : "p_d_desc");
                    } else if (position == 3) { // discount
                        OutletDetailListFragment fragment = (OutletDetailListFragment)pagerAdapter.getFragments().get(position);
                        fragment.reloadWithOrder(
                                discountAscending ? "p_d_asc" : "p_d_desc");
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Moves the tab indicator along with the pager's scroll offset.
                tabLayout.setScrollPosition(i, v, true);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void setupPager() {
        Bundle bundle = getArguments();

        // The pages are managed by the activity's fragment manager rather than a child manager of
        // this fragment.
        pagerAdapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager(),context);

        // Three pages are added in this order, which fixes the positions 0, 1 and 2 used by the
        // tab listeners.
        pagerAdapter.addFragment(this.newListFragment(),
                getString(2131296890),
                "default");

        pagerAdapter.addFragment(this.newListFragment(),
                getString(2131297982),
                "price");

        pagerAdapter.addFragment(this.newListFragment(),
                getString(2131296429),
                "discount");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The pool id is written into this fragment's own arguments Bundle, and that same Bundle is
     * set on each new page.
     */
    private OutletDetailListFragment newListFragment() {
        OutletDetailListFragment fragment = new OutletDetailListFragment();
        Bundle bundle = getArguments();
        if (!TextUtils.isEmpty(productPoolId))
            bundle.putString("productPool", productPoolId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * EventBus calls this on the main thread for HashMap events. Only "price" and "discount"
     * values of "change_order_arrow" change state. Each toggles its flag and redraws the arrow on
     * tab 1 or tab 2.
     */
    public void onEventMainThread(HashMap<String, String> event) {
        if (event.containsKey("change_order_arrow")) {
            String param = event.get("change_order_arrow");
            if ("price".equals(param)) {
                priceAscending = !priceAscending;
                tabLayout.getTabAt(1).setText(pagerAdapter.createIconTitle(1
                        ,priceAscending ? 2130841237:2130841233));
            } else if ("discount".equals(param)) {
                discountAscending = !discountAscending ;
                tabLayout.getTabAt(2).setText(pagerAdapter.createIconTitle(2,
                        discountAscending ? 2130841233:2130841237));
            }
        }
    }

    /**
     * Must be called for the action bar's more button to toggle the menu.
     */
    public void setSlidingMenu(SlidingMenu menu) {
        this.slidingMenu = menu;
    }

    /**
     * Borrows through seconds, minutes and hours in turn. Example: 1 day, 0 hours, 0 minutes, 0
     * seconds becomes 0 days, 23 hours, 59 minutes, 59 seconds.
     */
    private void decrementCountdown() {

        if (--seconds < 0) {
            seconds = 59;
            if (--minutes < 0) {
                minutes = 59;
                if (--hours < 0) {
                    hours = 23;
                    --days;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters to match readArguments. Removing the pending tick stops countdownTask from
        // writing into a destroyed view.
        EventBus.getDefault().unregister(this);
        if (actionBar != null)
            actionBar.unregisterBus();
        if (handler != null)
            handler.removeCallbacks(countdownTask);
        super.onDestroyView();
    }
}
