/*
 * Shows a paged list of products for an activity template and refreshes it when filter choices
 * arrive. newInstance stores the sliding menu and the banner parameters; initComponents builds the
 * views and a list footer, registers with the event bus, wires listeners and, when parameters
 * exist, reads the template id, title and gender and requests the first page. Each successful
 * response appends goods, notes whether the last page was reached and, while the filter pane has
 * no data, posts filter options to it. Stopping at the bottom of the list requests the next page,
 * while a filter event resets to page one, clears the list and reloads.
 */
package com.prirator.yohobuy.newexclusive.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.GoodsGridAdapter;
import unnamed.HttpStateTask;
import unnamed.StringUtil;

public class NewExclusiveLeftFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener{
    private RelativeLayout rootLayout;
    private ImageButton backButton;
    private Button screenButton;
    private TextView titleView;
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    private ListView listView;

    private SlidingMenu slidingMenu;
    /**
     * Holds the most recently created instance; each newInstance call overwrites it.
     */
    private static NewExclusiveLeftFragment instance = null;
    /**
     * Banner parameters from the launching intent; when null, initData skips the first load and
     * requests carry only the fixed keys and the filter values.
     */
    private HashMap<String, String> params;
    private String gender;
    private GoodsGridAdapter adapter;

    /**
     * Paging state: page is the page to request, noMoreData is set once a response's page equals
     * its total page count, and loading blocks overlapping scroll-triggered requests.
     */
    private boolean noMoreData = false;
    private final String pageLimit = "20";
    private int page = 1;
    public String templateId;
    private Map<String, String> screenParams = null;
    private boolean loading;
    private RelativeLayout footerLayout;
    private TextView footerText;
    private ImageView footerImage;
    private LayoutInflater inflater;


    public NewExclusiveLeftFragment(){
        super(R.layout.activity_new_exclusive_left);
    }


    public static NewExclusiveLeftFragment newInstance(SlidingMenu slidingMenu, HashMap<String, String> params) {
        instance = new NewExclusiveLeftFragment();
        instance.slidingMenu = slidingMenu;
        instance.params = params;
        return instance;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initViews();
        // Registered here and unregistered in onDestroyView, so filter events are delivered only
        // while the view exists.
        EventBus.getDefault().register(this);
        bindListeners();
        initData();
        applyBackground();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews(){
        backButton = (ImageButton) findView(R.id.ib_back);
        rootLayout = (RelativeLayout) findView(R.id.left_root);
        screenButton = (Button) findView(R.id.bt_screen);
        titleView = (TextView) findView(R.id.tv_title);
        statusLayout = (StatusSwitchLayout) findView(R.id.ssl_left_container);
        contentLayout = (RelativeLayout) findView(R.id.rl_content);
        listView = (ListView) findView(R.id.lv_content);
        statusLayout.setContentView(contentLayout);
        // The loading/no-more footer is added only when the list has none, and the footer text and
        // image fields are assigned only on that path.
        if (listView.getFooterViewsCount() == 0) {
            inflater = LayoutInflater.from(mContext);
            footerLayout = (RelativeLayout) inflater.inflate(R.layout.item_new_exclusive_footer_view, null);
            footerText = (TextView) footerLayout.findViewById(R.id.tv_footer_tip);
            footerImage = (ImageView) footerLayout.findViewById(R.id.iv_nomore_data);
            listView.addFooterView(footerLayout);
        }
        listView.setOnScrollListener(this);
    }

    private void initData() {
        adapter = new GoodsGridAdapter(mContext, null, 0);
        listView.setAdapter(adapter);
        if (params != null) {
            templateId = params.get("template_id");
            String title = params.get("title");
            gender = params.get("gender");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            loadProducts();
        }
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        screenButton.setOnClickListener(this);
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry swaps in the loading view and requests the current page again with the
                // current parameters.
                statusLayout.showLoadingView();
                loadProducts();
            }
        });
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.bt_screen:
                // The filter button opens or closes the filter pane through the shared sliding
                // menu.
                slidingMenu.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * 获取商品数据
     */
    private void loadProducts() {

        // The request map is built by buildParams before execution and arrives in the background
        // call as args[0].
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                return ApiServiceFactory.getUserApi().getActivityTemplateProducts((Map<String, String>) args[0]);
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {
                if (getActivity() == null || apiResult == null || TextUtils.isEmpty(apiResult.getmData())) {
                    return;
                }

                ResultInfo<BrandGoodsList> result = new ResultInfo<BrandGoodsList>();

                if (!TextUtils.isEmpty(apiResult.getmData())) {
                    try {
                        // A JSON parse failure leaves the info null, which sends this response
                        // down the empty branch below.
                        BrandGoodsList data = new BrandGoodsList(new JSONObject(apiResult.getmData()));
                        result.setInfo(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                result.setSuccess(true);
                result.setFailInfo(apiResult.getMessage());

                BrandGoodsList goodsList = result.getInfo();

                // A non-empty page clears loading, shows content, appends the goods and stores the
                // total (0 when it is not numeric); e.g. page 3 with totalPageNum 3 sets
                // noMoreData.
                if (goodsList != null && goodsList.getData().size() > 0) {
                    loading = false;
                    statusLayout.showContentView();
                    adapter.setOrAppendGoods(goodsList.getData());
                    adapter.setGoodsTotal(StringUtil.parseInt(goodsList.getTotal(), 0));
                    if (goodsList.getPage() == goodsList.getTotalPageNum()) {
                        noMoreData = true;
                    }
                } else {
                    // An empty or unparseable page shows the empty view, whose button opens the
                    // go.new action, even when earlier pages are already listed.
                    statusLayout.showEmptyView(true, true);
                    statusLayout.setNoDataButtonListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                        }

                    });
                }

                // Filter options are parsed and posted only while the right pane has none yet, so
                // later pages do not rebuild the filter. This assumes the host is
                // NewExclusiveActivity; a null goodsList is skipped.
                if(goodsList != null && !((NewExclusiveRightFragment)((NewExclusiveActivity) getActivity()).rightFragment).hasConditionData()){
                    FilterOptions filterOptions = FilterParser
                            .parseFilter(goodsList.getScreenData());
                    EventBus.getDefault().post(filterOptions);
                }

            }

            @Override
            public void onResultFail(ApiResult apiResult) {
                handleLoadFailure();
            }

            @Override
            public void onResultExcepiton() {
                handleLoadFailure();
            }

            @Override
            public void onInvalidNetWork() {
                handleLoadFailure();
            }

        }).build().execute(buildParams());
    }

    private Map<String, String> buildParams() {
        // Parameters are layered in order: fixed paging keys, then banner parameters, which can
        // overwrite page, limit or template_id, then filter parameters; gender is settled last.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("limit", pageLimit);
        params.put("template_id", templateId);
        params.put("fromPage", "aFP_ShopCart");
        if(this.params != null){
            params.putAll(this.params);
            // channel is renamed to yh_channel only when non-empty, e.g. channel=3 becomes
            // yh_channel=3, while an empty channel is sent unchanged under its own key.
            if(this.params.containsKey("channel")){
                String yh_channel = this.params.get("channel");
                if(!TextUtils.isEmpty(yh_channel)){
                    params.put("yh_channel", yh_channel);
                    params.remove("channel");
                }
            }
            // ageLevel is renamed to age_level the same way, and only when non-empty.
            if(this.params.containsKey("ageLevel")){
                String age = this.params.get("ageLevel");
                if(!TextUtils.isEmpty(age)){
                    params.remove("ageLevel");
                    params.put("age_level", age);
                }
            }
        }

        // With filter values present, a filter gender of "" falls back to the banner gender, then
        // to the user's channel ids; a filter map without gender sends gender empty. Without
        // filter values, the banner gender or "" is sent.
        if(screenParams != null){
            params.putAll(screenParams);
            if(screenParams.get("gender") != null){
                if(TextUtils.equals("", params.get("gender"))){
                    if(!TextUtils.isEmpty(gender)){
                        params.put("gender",gender);
                    }else{
                        params.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            }else{
                params.put("gender", "");
            }
        }else if(!TextUtils.isEmpty(gender)){
            params.put("gender",gender);
        }else{
            params.put("gender", "");
        }

        return params;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getAdapter returns the footer-wrapping adapter, so its last position is the footer;
        // loading fires when that footer is visible, scrolling is idle and no request is pending.
        if (listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1)
                && scrollState == SCROLL_STATE_IDLE && !loading) {
            if (noMoreData) {
                footerText.setText("");
                footerImage.setVisibility(View.VISIBLE);
                return;
            }
            footerText.setText(getResources().getString(R.string.goods_pagelist_dataloading));
            // page is increased before the request so buildParams asks for the next page; loading
            // stays set until a success with goods or a failure handler clears it.
            page++;
            loadProducts();
            loading = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shows the no-more marker when every item already fits on screen, so no scroll event
        // would reveal it, e.g. a short single final page.
        if (!loading && noMoreData && visibleItemCount == totalItemCount) {
            footerText.setText("");
            footerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called on the main thread for any HashMap posted on the default bus; screenParams changes
     * only when the filter key is present, but every non-null map still resets to page 1, clears
     * the goods and reloads.
     */
    public void onEventMainThread(HashMap<String, Object> event) {

        if (event != null) {

            if (event.containsKey("new_exclusive_screen_result_data")) {
                screenParams = (Map<String, String>) event.get("new_exclusive_screen_result_data");
            }
            // A visible failure view is swapped back to loading; any other view stays until the
            // response arrives.
            if (statusLayout.getFailureLayout().getVisibility() == View.VISIBLE) {
                statusLayout.showLoadingView();
            }
            if (page != 1) page = 1;
            noMoreData = false;
            adapter.clearGoods();
            loadProducts();
        }
    }

    private void applyBackground() {
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Failures clear loading so the next idle scroll can request again; the failure view replaces
     * the list only when nothing has been loaded, so earlier goods stay visible after a later page
     * fails.
     */
    private void handleLoadFailure() {
        if (getActivity() != null) {
            loading = false;
            if (adapter.getCount() == 0) {
                statusLayout.showFailureView();
            }
        }
    }
}
