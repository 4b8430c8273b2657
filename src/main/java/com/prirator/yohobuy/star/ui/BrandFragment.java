/*
 * Shows one tab of brand banners and reloads it whenever the channel filter changes. Arguments set
 * by the hosting activity choose the brand type, the tab index and the mode. loadData runs an
 * HttpStateTask whose callback fetches the list for the current brandType and channelType. On
 * success the callback flattens the response into one row list for BrandAdapter and writes the
 * returned type name into the shared ListConstants tab-title array at indexId. Each row is a
 * looping banner pager with a radio-button indicator that follows the selected page.
 */
package com.prirator.yohobuy.star.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.BrandListResponse;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.banner.YohoBannerIncludeTxt;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ArticleItem;
import unnamed.BannerData;
import unnamed.BannerItem;
import unnamed.BrandBannerAdapter2;
import unnamed.EventTracker;
import unnamed.HomeTemplate;
import unnamed.HttpStateTask;

/**
 * 明星原创
 * 明星原创和潮流优选共用的品牌列表Fragment，区别只在数据参数(channel)和title(normal or plus)
 */
public class BrandFragment extends BaseFragment {

    private static int requestTimeoutMs = 50000;

    private BrandAdapter adapter;

    private YohoBannerIncludeTxt bannerFirst, bannerSecond;

    //由StarBrandActivity通过参数传入
    private int indexId; //tab索引
    private boolean isStar;
    private String brandType;
    /**
     * Defaults to "3", the value resolveChannelType also falls back to; in plus mode it is
     * replaced during initComponents, and later by setBrandType.
     */
    private String channelType = "3";
    private PagerSlidingTabStrip tabStrip;
    private ListView listView;

    private BrandBannerAdapter2 bannerAdapter;

    private NormalStateView stateView;
    private StateOptions requestConfig;

    private List<ArticleItem> brandList;

    /**
     * Banner pager height in pixels, computed once in initComponents before any row is inflated.
     */
    private int bannerHeight = 0;
    public BrandFragment() {
        super(R.layout.fragment_brand);

    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Keeps a 640:310 width-to-height ratio; multiplying before the integer division keeps
        // precision, e.g. a 1080 px screen gives 1080*310/640 = 523.
        bannerHeight = YohoBuyApplicationLike.SCREEN_W*310/640;
        brandType = getArguments().getString("brand_type");
        indexId = getArguments().getInt("index_id");
        isStar = getArguments().getBoolean("is_star");
        // Star mode keeps the default channel "3"; plus mode takes the app's configured channel
        // first.
        if(!isStar){
            //初始化替换type参数
            resolveChannelType();
        }
        // Runs last because initViews starts the first load, which reads brandType, channelType,
        // isStar and indexId.
        initViews();
    }

    //对外暴露的方法，供StarBrandActivity调用
    public void setBrandType(String channelType){
        // The new channel is stored before reloading, because the task reads channelType when it
        // runs.
        this.channelType = channelType;
        loadData();
    }

    private void initViews() {
        stateView = (NormalStateView) findView(R.id.content_view);
        requestConfig = new StateOptions.Builder().setFullscreen(true).build();

        // The tab strip belongs to the hosting activity's layout, so this lookup depends on that
        // activity providing R.id.tabs.
        tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs);

        listView = (ListView) findView(R.id.lv_brand);

        bannerFirst = new YohoBannerIncludeTxt(mContext);
        bannerSecond = new YohoBannerIncludeTxt(mContext);

        adapter = new BrandAdapter(getActivity());
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Shared by every loadData call; all handlers write to this fragment's fields, so each
     * completed load replaces brandList and the adapter rows.
     */
    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback() {
        @Override
        public ApiResult onInBackground(Object... params) {
            // Reports the tab view on every load, including reloads caused by a channel change or
            // a retry.
            trackTabClick();
            return unnamed.ApiServiceFactory.getFavApi().getBrandList(brandType, channelType);
        }

        @Override
        public void onResultFail(Object obj) {
            handleLoadFailure((ApiResult) obj);
        }

        @Override
        public void onResultSuccess(Object obj) {
            handleBrandResult((ApiResult) obj);
        }

        public void handleBrandResult(ApiResult object) {
            BrandListResponse result = (BrandListResponse) object;
            // A fresh list per result, so rows from an earlier channel never mix with the new
            // ones.
            brandList = new ArrayList<>();

            // With a null result or null data nothing below runs, so the adapter keeps showing the
            // previous rows and the tab title is left unchanged.
            if (result != null && result.getData() != null ) {
                //更新tab名称：pageAdapter每次通过getPageTitle读取，改对应索引的值即可
                String headerTitle = result.getData().getBrand_type_name();
                if(isStar){
                    // These static arrays are what the activity's pager adapter returns from
                    // getPageTitle, so the new name shows once the strip is told to refresh.
                    ListConstants.brandTypes[indexId] = headerTitle;
                    tabStrip.setTabText(ListConstants.brandTypes);
                }else{
                    ListConstants.recommendTags[indexId] = headerTitle;
                    tabStrip.setTabText(ListConstants.recommendTags);
                }

                // Only the first head and first foot item are used, wrapped around the items of
                // the first template; e.g. head [h1,h2], template [a,b] and foot [f1] give rows
                // h1, a, b, f1.
                List<ArticleItem> homeHeadles = (result.getData().getData() == null) ? null : result.getData().getData().getHead();
                List<ArticleItem> footHeadles = (result.getData().getData() == null) ? null : result.getData().getData().getFoot();
                if(homeHeadles != null && homeHeadles.size() > 0){
                    brandList.add(homeHeadles.get(0));
                }

                if(result.getData().getData() != null && result.getData().getData().getList() != null && result.getData().getData().getList().size() > 0) {
                    HomeTemplate temp = result.getData().getData().getList().get(0);
                    if (temp != null && !"".equals(temp)) {
                        List<ArticleItem> tempList = temp.getData();
                        if (tempList != null && tempList.size() > 0) {
                            brandList.addAll(tempList);
                        }
                    }
                }
                if(footHeadles != null && footHeadles.size() > 0){
                    brandList.add(footHeadles.get(0));
                }

                if (brandList != null) {
                    adapter.setItems(brandList);
                }
            }
        }

        public void handleLoadFailure(ApiResult result) {
            showToast(result.getMessage());
        }

        @Override
        public void onAgainTask() {
            // A retry goes through loadData again, so it shows the same state view and sends a
            // fresh request.
            loadData();
        }

        @Override
        public void onInvalidNetWork() {
            showToastRes(R.string.tip_net_error);
        }
    };

    public void loadData() {
        new HttpStateTask.Builder(getActivity()).setStateView(stateView).setOptions(requestConfig).setListener(loadCallback).build().execute();
    }


    private void fillRadioGroup(RadioGroup parent, int num){
        // Rows are recycled, so old indicator buttons must go before one button per banner is
        // added.
        parent.removeAllViews();
        for(int i = 0; i < num; i++){
            parent.addView(createRadioButton());
        }
        // With num 0 the group has no child and this cast yields null, so nothing is checked
        // for an empty banner list.
        RadioButton indicator = (RadioButton) parent.getChildAt(0);
        if (indicator != null) {
            indicator.setChecked(true);
        }
    }

    protected RadioButton createRadioButton(){
        RadioButton radioButton = new RadioButton(mContext);
        radioButton.setButtonDrawable(R.drawable.indicator_layout);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Only a left margin of 10 px, so adjacent indicator dots are spaced apart with none
        // before the first.
        params.setMargins(10, 0, 0, 0);
        radioButton.setLayoutParams(params);
        return radioButton;
    }

    /**
     * Each ArticleItem becomes one row whose banner items feed a new BrandBannerAdapter2 on every
     * bind.
     */
    class BrandAdapter extends BaseListAdapter<ArticleItem> {
        private LayoutInflater inflater3;
        public BrandAdapter(Context context) {
            super(context);
            inflater3 = LayoutInflater.from(context);
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            final BrandViewHolder holder;
            // A new row is inflated and given the fixed banner height only once; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new BrandViewHolder();
                convertView = inflater3.inflate(R.layout.item_listview_brand, null);
                holder.title = (TextView) convertView.findViewById(R.id.header_banner_txt);
                holder.indicatorGroup = (RadioGroup) convertView.findViewById(R.id.header_banner_indicator);
                holder.pager = (HeaderLoopViewPager) convertView.findViewById(R.id.header_banner_lpvp);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                holder.pager.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (BrandViewHolder) convertView.getTag();
            }

            final List<BannerItem> data = getItems().get(position).getData();
            String title = getItems().get(position).getBrand_title();
            // Rebuilt on every bind so the number of dots matches this row's banners, with the
            // first one checked.
            fillRadioGroup(holder.indicatorGroup, data.size());
            bannerAdapter = new BrandBannerAdapter2(context, new ArrayList<BannerData.BannerItem>(data));
            bannerAdapter.setClickListener(new BrandBannerAdapter2.OnBannerUrlListener() {
                @Override
                public void onBannerUrlClick(String url) {
                    // The row's 1-based position is sent as F_INDEX, and only for brand types that
                    // have a tab id.
                    if(getTabId() != null){
                        EventTracker.reportEventWithParams(context, "YB_STAR_ORIGINAL_FLR_C",
                                new Object[]{"TAB_ID", getTabId(), "F_URL", url, "F_INDEX", position+1});
                    }
                }
            });

            if(title == null || "".equals(title)){
                holder.title.setVisibility(View.GONE);
            }else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(title);
            }
            // A single banner (or none) needs no page indicator.
            if(data.size() <= 1) {
                holder.indicatorGroup.setVisibility(View.GONE);
            } else {
                holder.indicatorGroup.setVisibility(View.VISIBLE);
            }
            holder.pager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The pager's page index is mapped straight to the indicator child at the same
                    // index, and it is skipped when no such child exists.
                    if(holder.indicatorGroup != null && holder.indicatorGroup.getChildAt(position) != null) {
                        RadioButton indicator = (RadioButton) holder.indicatorGroup.getChildAt(position);
                        indicator.setChecked(true);
                    }
                }

                @Override
                public void onPageScrolled(int state, float offset, int i) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }
            });
            // Set after the listener and the indicators, so the first page shown already has a
            // matching checked dot.
            holder.pager.setAdapter(bannerAdapter);

            return convertView;
        }
    }


    class BrandViewHolder{
        RadioGroup indicatorGroup;
        TextView title;
        HeaderLoopViewPager pager;
    }

    //只有品牌类型"3"和"2"有统计用的TAB_ID
    private String getTabId(){
        // Brand type "3" maps to tab id "1" and "2" maps to "2"; any other type returns null,
        // which turns off both tracking calls.
        if(brandType.equals("3") || brandType.equals("2")){
            return brandType.equals("3")?"1":"2";
        }else{
            return null;
        }
    }

    private void trackTabClick(){
        if(getTabId() != null){
            EventTracker.reportEventWithParams(mContext, "YB_STAR_ORIGINAL_HOME_L",
                    new Object[]{"TAB_ID",getTabId()});
        }
    }

    private void resolveChannelType(){
        // Only "1" and "2" are kept; any other value, including null, becomes "3".
        channelType = AppConfig.getPlusChannel();
        if(!"1".equals(channelType) && !"2".equals(channelType)){
            channelType = "3";
        }
    }

}
