/*
 * Hosts two BrandFragment tabs in a ViewPager, in either star or plus mode chosen by an intent
 * extra. initData must run onPageShown first, because the pager adapter reads isStarMode and
 * brandTypes when it creates each fragment with its arguments. Created fragments are cached by
 * index so the plus-mode filter popup can push a newly chosen channel into both of them. Tab
 * titles come from the shared ListConstants arrays, which the fragments overwrite after each load.
 */
package com.prirator.yohobuy.star.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.TideBrandViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;

/**
* 明星原创 / 潮流优选
* 两种模式共用BrandFragment，渠道参数(channelType)由本activity传入
*/
public class StarBrandActivity extends BaseActivity implements PagerSlidingTabStrip.PageChangeCallback {
    private TextView titleView;
    private ImageButton backButton;
    private TideBrandViewPager viewPager;
    private BrandPagerAdapter pagerAdapter;
    public PagerSlidingTabStrip tabStrip;
    private TextView filterLabel;
    private View contentView;
    /**
     * Holds "1", "2" or "3"; updateFilterLabel turns any other value into "3".
     */
    private String selectedChannel;  //当前的渠道

    private PopupWindow filterPopup;
    //持有的两个fragment
    private SparseArray<BrandFragment> brandFragments = new SparseArray<>();
    /**
     * Created once, the first time the popup is built, and reused on later showings.
     */
    private TextView starOption,boyOption,girlOption;

    public List<String> tabTitles = new ArrayList<>();
    /**
     * Replaced in initViews by the intent extra, so it becomes null when that extra is absent.
     */
    private String entryMode = "go_star";
    private boolean isStarMode = true;  //true:明星原创  false:潮流优选
    /**
     * Brand type for each tab index, filled by onPageShown; index 0 and 1 feed the two fragments'
     * brand_type argument.
     */
    private String[] brandTypes = new String[2];


    public StarBrandActivity() {
        super(R.layout.activity_brand);
    }

    @Override
    protected void initViews() {
        entryMode =  getIntent().getStringExtra("go_star");
        titleView = (TextView) findView(R.id.title_name_tv);
        viewPager = (TideBrandViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        backButton = (ImageButton) findViewById(R.id.left_btn);
        contentView = findViewById(R.id.brand_content);
        filterLabel = (TextView) findView(R.id.header_title_iv);

    }

    private void onPageShown(){

        initReceivers();
        if(isStarMode){
            titleView.setText("明星原创");
            // Star mode uses types "3" and "2", the only ones BrandFragment maps to a tracking tab
            // id.
            brandTypes[0] = "3";
            brandTypes[1] = "2";

        }else{
            titleView.setText("潮流优选");
            brandTypes[0] = "4";
            brandTypes[1] = "1";
        }
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });

        tabStrip.setmPageChangeListenerCallBack(this);

    }

    @Override
    protected void initData() {
        onPageShown();

        // The channel filter is shown only in plus mode; star mode keeps the label hidden and
        // selectedChannel null.
        if(!isStarMode){
            selectedChannel = YohoBuyApplicationLike.PLUS_CHANNEL;
            updateFilterLabel(selectedChannel);
            filterLabel.setVisibility(View.VISIBLE);
        }

        // Created after onPageShown so getItem already sees the final mode and brand types.
        pagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        contentView.setBackgroundResource(Utils.getChannelIconRes());
    }

    //更新筛选文字
    private void updateFilterLabel(String channel){
        String labelText = "All";
        // Maps "1" to Boy and "2" to Girl; anything else shows All and also resets selectedChannel
        // to "3".
        if("1".equals(channel)){
            labelText = "Boy";
        }else if("2".equals(channel)){
            labelText = "Girl";
        }else{
            selectedChannel = "3";  //all
        }
        filterLabel.setText(labelText);
    }

    @Override
    public void onPageSelected(int position) {
        if(isStarMode){
            // TAB_ID is 1-based, so the first tab reports 1.
            trackTabView(position+1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //暂不处理
    }

    private class BrandPagerAdapter extends FragmentPagerAdapter{
        public BrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returning the cached fragment keeps one instance per index, which selectChannel
            // relies on to reach the fragments actually shown.
            BrandFragment fragment = brandFragments.get(i);
            Bundle bundle;
            switch (i) {
                case 0:
                    if(fragment == null){
                        fragment = new BrandFragment();
                        bundle = new Bundle();
                        bundle.putString("brand_type", brandTypes[i]);
                        bundle.putInt("index_id", i);
                        bundle.putBoolean("is_star", isStarMode);
                        fragment.setArguments(bundle);
                        brandFragments.put(i, fragment);
                    }
                    break;
                case 1:
                    if(fragment == null){
                        fragment = new BrandFragment();
                        bundle = new Bundle();
                        bundle.putString("brand_type", brandTypes[i]);
                        bundle.putInt("index_id", i);
                        bundle.putBoolean("is_star", isStarMode);
                        fragment.setArguments(bundle);
                        brandFragments.put(i, fragment);
                    }
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows the length of the star-mode title array in both modes.
            return ListConstants.brandTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return isStarMode?ListConstants.brandTypes[position]:ListConstants.recommendTags[position];
        }
    }

    private void trackTabView(int index){
        EventTracker.reportEventWithParams(activityContext, "YB_STAR_ORIGINAL_TAB_C",
                new Object[]{"TAB_ID",index});
    }

    private boolean initReceivers(){
        // With no mode extra the default star mode stays; otherwise only the value "go_star"
        // selects star mode.
        if(!TextUtils.isEmpty(entryMode)) {
            isStarMode = "go_star".equals(entryMode);
        }
        return isStarMode;
    }

    private void showFilterPopup(View v){
        // The popup and its option views are built only once, at 300 by 500 px.
        if(filterPopup == null){
            final View filterView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_star_popup, null);

            starOption = (TextView) filterView.findViewById(R.id.filter_star);
            boyOption = (TextView) filterView.findViewById(R.id.filter_boy);
            girlOption = (TextView) filterView.findViewById(R.id.filter_girl);

            int width = 300;
            int height = 500;
            filterPopup = new PopupWindow(filterView, width, height);
        }
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        // With a background drawable set, a touch outside the focusable popup dismisses it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowMgr = (WindowManager)getSystemService(WINDOW_SERVICE);
        int xPos = filterPopup.getWidth()/2;
        int yPos = contentView.getBottom();

        Log.i("coder", "xPos:"+xPos+"//yPos:"+yPos);
        // Shifted left by half the popup width, e.g. 150 px for a width of 300.
        filterPopup.showAsDropDown(v,-xPos,0);

        starOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedChannel = "3";
                selectChannel(selectedChannel);
            }
        });
        boyOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedChannel = "1";
                selectChannel(selectedChannel);
            }
        });
        girlOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedChannel = "2";
                selectChannel(selectedChannel);
            }
        });
    }

    private void selectChannel(String channel){
        // A fragment exists only after the pager has asked for it, so each index is checked before
        // its data is reloaded with the new channel.
        if(brandFragments.get(0) != null){
            brandFragments.get(0).setBrandType(channel);
        }
        if(brandFragments.get(1) != null){
            brandFragments.get(1).setBrandType(channel);
        }

        updateFilterLabel(channel);
        if(filterPopup != null) {
            filterPopup.dismiss();
        }
    }


}
