/*
 * Shows the shipment tracking for an order or a refund. initViews binds the page widgets and a
 * header view placed at the top of the detail list, and initData reads the order code, refund id,
 * refund type and product SKN from the intent. initData then starts an HTTP task through
 * onPageShown, and the SignInfoView's finish callback starts a second one through initReceivers.
 * Both tasks use taskCallback, which stores the ExpressInfo result and calls updateViews to choose
 * between the top summary layout, the list header with detail rows, and a no-data text.
 * updateViews sets caption and expressNumber, which the copy button and the long-press popup later
 * read and copy to the clipboard.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.SignInfoView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ExpressInfo;
import unnamed.HttpStateTask;

/**
 * 物流信息页面
 */
public class LogisticsInfoActivity extends BaseActivity {
    /**
     * Start as empty strings, so the API request gets "" for any extra the intent does not carry.
     */
    private String orderCode = "", refundId = "", refundType = "";
    /**
     * Intent key for the order code; the refund and SKN extras use literal keys in initData.
     */
    public static String ORDER_CODE_EXTRA = "order_code";
    /**
     * Stays null until updateViews runs, so both copy paths check for null as well as empty and
     * show the "no express number" toast until data arrives.
     */
    private String expressNumber = null;
    private String caption;
    private RelativeLayout expressLayout, headerInfoLayout;
    private Button copyNumberButton, popupCopyButton;
    private TextView captionText, numberText, headerCaption, headerNumber;
    private YohobuyImageView logoImage, headerLogo;
    private TextView noDataText;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollListview detailList;
    private AddressRecordAdapter adapter = null;
    private LinearLayout container, emptyLayout;
    private SignInfoView contentView;
    private View headerView;
    private ImageButton backButton;
    private PopupWindow copyPopup;
    private View popupView;
    private ExpressInfo logisticsData;
    private StateOptions emptyView;
    private ImageView nodeIcon;

    public LogisticsInfoActivity() {
        super(R.layout.activity_express_info);
    }

    /**
     * When true, the background task calls fetchLocalLogistics instead of the API, the
     * SignInfoView is never attached or asked for data, logos load only from the returned URL, and
     * the node icon is shown.
     */
    public boolean localMode = false;



    /**
     * Empty unless the intent carries the SKN extra; a non-blank value makes initData load the
     * share view.
     */
    private String productSkn = "";

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.yohobuy_actionbar_title)).setText(R.string.purchase_records_tabbar_logistics);
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_list_express_header, null, true);
        //提前初始化view
        headerLogo = (YohobuyImageView) headerView.findViewById(R.id.view_list_express_header_logo);
        headerCaption = (TextView) headerView.findViewById(R.id.view_list_express_header_caption);
        headerNumber = (TextView) headerView.findViewById(R.id.view_list_express_header_number);
        expressLayout = (RelativeLayout) findViewById(R.id.activity_express_info_top_layout);
        copyNumberButton = (Button) findViewById(R.id.activity_express_info_copy_number);
        logoImage = (YohobuyImageView) findViewById(R.id.activity_express_info_logo);
        captionText = (TextView) findViewById(R.id.activity_express_info_caption);
        numberText = (TextView) findViewById(R.id.activity_express_info_number);
        headerInfoLayout = (RelativeLayout) headerView.findViewById(R.id.view_list_express_header_layout);
        noDataText = (TextView) findViewById(R.id.activity_express_info_nodata_text);
        refreshScrollView = (PullToRefreshScrollView) findView(R.id.activity_express_info_scroll);
        detailList = (NoScrollListview) findView(R.id.activity_express_info_detail);
        container = (LinearLayout) findView(R.id.activity_express_info_container);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.view_list_express_header_empty);
        // Older Android ListView versions accept header views only before setAdapter, which
        // initData calls later, so the header is attached here.
        detailList.addHeaderView(headerView);

        backButton = (ImageButton) findViewById(R.id.yohobuy_actionbar_back_button);
        popupView = LayoutInflater.from(this).inflate(
                R.layout.popup_layout_single_btn, null);
        popupCopyButton = (Button) popupView.findViewById(R.id.popup_layout_single_btn_btn);
        nodeIcon = (ImageView) headerView.findViewById(R.id.view_list_express_header_nodeicon);
        // initPopup wraps popupView, so it must run after popupView is inflated above.
        initPopup();
    }

    @Override
    protected void initData() {
        // Every key is optional; a missing one leaves the field at its default.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(ORDER_CODE_EXTRA)) {
            orderCode = extras.getString(ORDER_CODE_EXTRA);
        }
        if (extras.containsKey("refund_id")) {
            refundId = extras.getString("refund_id");
        }

        if (extras.containsKey("refund_type")) {
            refundType = extras.getString("refund_type");
        }

        // These empty-state options are passed only to the task started by onPageShown; the later
        // initReceivers task is built without them.
        emptyView = new StateOptions.Builder().
                setTipsText("没有物流信息").
                setTipsImageRes(R.drawable.icon_list_empty).
                build();
        adapter = new AddressRecordAdapter(getApplicationContext());
        detailList.setAdapter(adapter);
        // Stays hidden until updateViews finds data that uses the header.
        headerView.setVisibility(View.INVISIBLE);
        // The first fetch starts here, before contentView exists; its result arrives
        // asynchronously through taskCallback.
        onPageShown();
        if (extras.containsKey("buy_already_buy_product_skn")) {
            productSkn = extras.getString("buy_already_buy_product_skn");
        }
        // When the SignInfoView calls onFinished, initReceivers starts a second fetch through the
        // same taskCallback, so updateViews can run again with newer data.
        contentView = new SignInfoView(this, refreshScrollView, new StatusCallback() {
            @Override
            public void onFinished() {
                initReceivers();
            }
        }, true, "100006", orderCode);
        contentView.setContentCode(ContentCodeStore.getCachedString("LOGISTICS_CODE",
                "1fc9b2484fcd559049f2f7e0db313f20"));
        if (!StringUtil.isBlank(productSkn)) {
            contentView.loadShareView(productSkn, "100005");
        }
        // In local mode the view is built and given its content code, but it is never added to the
        // container and never asked for data.
        if (!localMode) {
            container.addView(contentView);
            contentView.getdata();
        }
    }

    public void onPageShown() {
        // executeOnPool runs onInBackground off the main thread and then calls the matching result
        // method of taskCallback.
        new HttpStateTask.Builder(this).setOptions(emptyView).setListener(taskCallback).build().executeOnPool();
    }

    public void initReceivers() {
        new HttpStateTask.Builder(this).setListener(taskCallback).build().executeOnPool();
    }

    /**
     * Shared by both fetches; the success, fail and no-data paths end the pull-to-refresh
     * animation before changing views.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            // The order and refund fields are read when the task runs, so they hold the values
            // initData set from the intent.
            return localMode ? fetchLocalLogistics(orderCode) : ApiServiceFactory.getSearchApi().getExpressInfo(orderCode, refundId, refundType, "aFP_Logistics");
        }

        @Override
        public void onResultSuccess(ApiResult apiResult) {
            refreshScrollView.onRefreshComplete();
            // A successful result is expected to be an ExpressInfo.
            logisticsData = (ExpressInfo) apiResult;
            updateViews();
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            refreshScrollView.onRefreshComplete();
            showShortToast(apiResult.getMessage());
            noDataText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResultNoData(ApiResult apiResult) {
            refreshScrollView.onRefreshComplete();
            // The no-data result is not stored, so updateViews redraws from the last successful
            // logisticsData, or does nothing if none has arrived yet.
            updateViews();

        }

        @Override
        public void onResultExcepiton() {
            noDataText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAgainTask() {
            // A retry goes through onPageShown, so it uses the empty-state options again.
            onPageShown();
        }
    };

    public ApiResult fetchLocalLogistics(String orderCode) {
        return null;
    }

    /**
     * Picks the layout in three tiers: with detail rows present, is_support chooses header or top
     * layout; with no rows and a blank express number outside local mode, only the no-data text
     * shows; otherwise a summary without rows is shown by is_support. For example, 2 rows,
     * is_support "1", caption "A" and number "" outside local mode hide the header info and the
     * empty layout, set the header texts and fill the adapter.
     */
    private void updateViews() {
        if (logisticsData != null) {
            if (logisticsData.getData() != null && logisticsData.getData().getExpress_detail() != null &&
                    logisticsData.getData().getExpress_detail().size() > 0) {
                headerView.setVisibility(View.VISIBLE);
                caption = logisticsData.getData().getCaption();
                // A literal "null" in any letter case is treated as missing, so the labels show an
                // empty value instead of the word.
                if (caption == null || "null".equalsIgnoreCase(caption)) {
                    caption = "";
                }
                expressNumber = logisticsData.getData().getExpress_number();
                if (expressNumber == null || "null".equalsIgnoreCase(expressNumber)) {
                    expressNumber = "";
                }
                // is_support is compared as a string; in this branch only "1" hands the detail
                // rows to the adapter.
                if ("3".equals(logisticsData.getData().getIs_support())) {
                    headerInfoLayout.setVisibility(View.VISIBLE);
                    headerCaption.setText(getResources().getString(R.string.string_express_caption, caption));
                    headerNumber.setText(getResources().getString(R.string.string_express_number, expressNumber));

                    loadLogo(headerLogo, caption, logisticsData.getData().getLogo());
                    if (localMode) {
                        nodeIcon.setVisibility(View.VISIBLE);
                        setNodeIcon(logisticsData.getData().getExpress_node());
                    }
                } else if ("1".equals(logisticsData.getData().getIs_support())) {
                    headerInfoLayout.setVisibility(View.GONE);
                    // emptyLayout changes only when caption or number is blank; with both present
                    // it keeps whatever visibility it already has.
                    if ("".equals(caption) || "".equals(expressNumber)) {
                        if (localMode && !"".equals(caption)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    headerCaption.setText(getResources().getString(R.string.string_express_caption, caption));
                    headerNumber.setText(getResources().getString(R.string.string_express_number, expressNumber));
                    loadLogo(headerLogo, caption, logisticsData.getData().getLogo());
                    if (localMode) {
                        nodeIcon.setVisibility(View.VISIBLE);
                        setNodeIcon(logisticsData.getData().getExpress_node());
                    }
                    adapter.setItems(logisticsData.getData().getExpress_detail());
                } else {
                    // For any other is_support value, the top layout is used instead of the
                    // header. It shows when both values are present, or in local mode when only
                    // the caption is. For example, caption "A" with number "" outside local mode
                    // hides it.
                    if (!"".equals(caption) && !"".equals(expressNumber)) {
                        expressLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (localMode && !"".equals(caption)) {
                            expressLayout.setVisibility(View.VISIBLE);
                        } else {
                            expressLayout.setVisibility(View.GONE);
                        }
                    }
                    captionText.setText(getResources().getString(R.string.string_express_caption, caption));
                    numberText.setText(getResources().getString(R.string.string_express_number, expressNumber));
                    loadLogo(logoImage, caption, logisticsData.getData().getLogo());
                    if (localMode) {
                        nodeIcon.setVisibility(View.VISIBLE);
                        setNodeIcon(logisticsData.getData().getExpress_node());
                    }
                }
            } else if (logisticsData.getData() != null && TextUtils.isEmpty(logisticsData.getData().getExpress_number()
            ) && !localMode) {
                noDataText.setVisibility(View.VISIBLE);
            } else if (logisticsData.getData() != null) {
                caption = logisticsData.getData().getCaption();
                if (caption == null || "null".equalsIgnoreCase(caption)) {
                    caption = "";
                }
                expressNumber = logisticsData.getData().getExpress_number();
                if (expressNumber == null || "null".equalsIgnoreCase(expressNumber)) {
                    expressNumber = "";
                }
                // With no rows, "3" hides both the list and its header and shows only the top
                // summary layout.
                if ("3".equals(logisticsData.getData().getIs_support()))
                {
                    detailList.setVisibility(View.GONE);
                    if (!"".equals(caption) && !"".equals(expressNumber)) {
                        expressLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (localMode && !"".equals(caption)) {
                            expressLayout.setVisibility(View.VISIBLE);
                        } else {
                            expressLayout.setVisibility(View.GONE);
                        }
                    }

                    headerView.setVisibility(View.GONE);

                    captionText.setText(getResources().getString(R.string.string_express_caption, caption));
                    numberText.setText(getResources().getString(R.string.string_express_number, expressNumber));
                    if (localMode) {
                        nodeIcon.setVisibility(View.VISIBLE);
                        setNodeIcon(logisticsData.getData().getExpress_node());
                    }
                    loadLogo(logoImage, caption, logisticsData.getData().getLogo());
                } else if ("1".equals(logisticsData.getData().getIs_support())) {
                    headerView.setVisibility(View.VISIBLE);
                    headerInfoLayout.setVisibility(View.VISIBLE);
                    headerCaption.setText(getResources().getString(R.string.string_express_caption, caption));
                    headerNumber.setText(getResources().getString(R.string.string_express_number, expressNumber));
                    if (localMode) {
                        nodeIcon.setVisibility(View.VISIBLE);
                        setNodeIcon(logisticsData.getData().getExpress_node());
                    }
                    loadLogo(headerLogo, caption, logisticsData.getData().getLogo());
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

            } else {
                noDataText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Maps node codes "1" to "6" to status drawables; any other number leaves the current image
     * unchanged, and an empty value does nothing.
     */
    public void setNodeIcon(String expressNodeIcon) {
        if (!TextUtils.isEmpty(expressNodeIcon)) {
            switch (Integer.parseInt(expressNodeIcon)) {
                case 1:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_asking);
                    break;
                case 2:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_intensive);
                    break;
                case 3:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_back);
                    break;
                case 4:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_success);
                    break;
                case 5:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_timeout);
                    break;
                case 6:
                    nodeIcon.setImageResource(R.drawable.icon_logistics_fail);
                    break;
            }
        }
    }

    /**
     * Both paths request the logo at 100 by 100; the only difference is which failure image is
     * shown when loading fails.
     */
    private void loadLogo(YohobuyImageView logoImage, String caption, String logoUrl) {
        if (localMode) {
            loadLocalLogo(logoImage);
        } else {
            loadLogoByName(logoImage, caption, logoUrl);
        }
    }

    /**
     * Reads the logo URL from logisticsData rather than from an argument, so it needs a loaded
     * result.
     */
    private void loadLocalLogo(YohobuyImageView logoImage) {
        String logoUrl = logisticsData.getData().getLogo();
        logoImage.setPlaceHolderImage(R.drawable.icon_default_small);
        logoImage.setFailureImage(R.drawable.icon_default_small);

        logoImage.loadImageUrl(ImageUrlUtil.getImageUrlSpecial(logoUrl, 100, 100));
    }

    /**
     * Compares the caption with carrier names in string resources to choose a carrier-specific
     * failure image. The network logo is still requested for every caption. Only the last
     * comparison ignores letter case.
     */
    private void loadLogoByName(YohobuyImageView logoImage, String caption, String logo) {
        logoImage.setPlaceHolderImage(R.drawable.icon_default_small);
        if (getResources().getString(R.string.white_tab_logistics_ee).equals(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_ee);
        } else if (getResources().getString(R.string.white_tab_logistics_zj54).equals(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_zj54);
        } else if (getResources().getString(R.string.white_tab_logistics_yuantong).equals(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_yuantong);
        } else if (getResources().getString(R.string.white_tab_logistics_zhongtong).equals(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_zhongtong);
        } else if (getResources().getString(R.string.white_tab_logistics_shengtong).equals(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_shengtong);
        } else if (getResources().getString(R.string.white_tab_logistics_huitong).equalsIgnoreCase(caption)) {
            logoImage.setFailureImage(R.drawable.icon_tab_logistics_huitong);
        } else {
            logoImage.setFailureImage(R.drawable.icon_default_small);
        }
        // 加载网络图片
        logoImage.loadImageUrl(ImageUrlUtil.getImageUrlSpecial(logo, 100, 100));
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        copyNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same check and clipboard write as copyExpressNumber; the clip label is
                // "mExpressNum".
                if (expressNumber != null && !"".equals(expressNumber)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mData = ClipData.newPlainText("mExpressNum", expressNumber);
                    cm.setPrimaryClip(mData);
                    showShortToastRes(R.string.string_express_copy_success);



                } else {
                    showShortToastRes(R.string.string_express_copy_noexpress_number);
                }
            }
        });
        // Returning true consumes the long press, so no click follows it. The popup opens below
        // the number, shifted 150 pixels to the right.
        headerNumber.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                copyPopup.showAsDropDown(v, 150, 0);
                return true;
            }
        });
        popupCopyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                copyExpressNumber();
                // Checking isShowing first avoids dismissing a popup that is already closed.
                if (copyPopup.isShowing()) {
                    copyPopup.dismiss();
                }
            }
        });
    }

    private void initPopup() {
        // A focusable 120 by 80 pixel popup that can take key and touch input while open.
        copyPopup = new PopupWindow(popupView, 120, 80, true);
        copyPopup.setTouchable(true);
        copyPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        // A non-null background is what lets a touch outside or the back key close a focusable
        // popup on older Android versions.
        copyPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Used by the popup button; an empty or null number gets the "no express number" toast instead
     * of a clipboard write.
     */
    private void copyExpressNumber() {
        if (expressNumber != null && !"".equals(expressNumber)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mData = ClipData.newPlainText("mExpressNum", expressNumber);
            cm.setPrimaryClip(mData);
            showShortToastRes(R.string.string_express_copy_success);

        } else {
            showShortToastRes(R.string.string_express_copy_noexpress_number);
        }
    }
}
