/*
 * Shows the logistics information for one order. After the views are set up, a background task
 * fetches the express record for the order code, and the result callbacks store it in expressInfo
 * and bind it to the page. The binder picks a layout from two things: whether detail lines exist,
 * and the is_support value. It then fills either the list header or the standalone company and
 * number views, plus a status icon. When the sign-info view finishes, the fetch runs again without
 * state options. The tracking number kept by the binder feeds both the copy button and the
 * long-press copy popup.
 */
package com.prirator.globalshop.order.ui;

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
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.AddressRecordAdapter;
import com.prirator.yohobuy.mine.ui.StatusCallback;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.SignInfoView;

import unnamed.ApiFactory;
import unnamed.ExpressInfo;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;

public class GlobalExpressInfoActivity extends BaseActivity {
    /**
     * Intent extra key that initData looks for. When the extra is absent, orderCode stays "" and
     * that empty string is what gets sent to the API.
     */
    public static String ORDER_CODE_KEY = "order_code";
    private AddressRecordAdapter adapter = null;
    private String orderCode = "";
    private String refundId = "";
    private String refundType = "";
    private NoScrollListview expressListView;
    private ImageButton backButton;
    private RelativeLayout headerContainer;
    private RelativeLayout hintLayout;
    private YohobuyImageView logoView, headerLogoView;
    private TextView companyText, numberText, headerCompanyText, headerNumberText, errorText;
    private Button copyButton;
    private View headerView;
    private String caption;
    private PullToRefreshScrollView pullToRefresh;
    private LinearLayout contentLayout;
    private LinearLayout headerInfoLayout;
    private SignInfoView signInfoView;
    /**
     * Last result stored by a success. It is null until the first success, and a no-data result
     * rebinds from it.
     */
    private ExpressInfo expressInfo;
    /**
     * Tracking number from the last bind. It is null before any bind and never the literal "null",
     * which is turned into "". Both copy paths refuse to copy when it is null or empty.
     */
    private String expressNumber = null;
    private StateOptions stateOptions;
    private String productSkn = "";
    private PopupWindow popupWindow;
    private View popupContentView;
    private Button popupCopyButton;
    private ImageView statusIconView;

    public GlobalExpressInfoActivity() {
        super(R.layout.activity_express_info);
    }

    @Override
    protected void initViews() {
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.express_information);
        // The header is inflated on its own and attached to the list with addHeaderView, so every
        // header lookup goes through headerView and not through the activity.
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_express_head, null, true);
        headerLogoView = (YohobuyImageView) headerView.findViewById(R.id.logo);
        headerLogoView.setPlaceHolderImage(R.drawable.ic_default);
        headerLogoView.setFailureImage(R.drawable.ic_default);
        headerCompanyText = (TextView) headerView.findViewById(R.id.company);
        headerNumberText = (TextView) headerView.findViewById(R.id.number);
        hintLayout = (RelativeLayout) findViewById(R.id.express_hint);
        copyButton = (Button) findViewById(R.id.copy);
        logoView = (YohobuyImageView) findViewById(R.id.logo1);
        logoView.setPlaceHolderImage(R.drawable.ic_default);
        logoView.setFailureImage(R.drawable.ic_default);
        companyText = (TextView) findViewById(R.id.company1);
        numberText = (TextView) findViewById(R.id.number1);
        headerContainer = (RelativeLayout) headerView.findViewById(R.id.container);
        errorText = (TextView) findViewById(R.id.empty);
        pullToRefresh = (PullToRefreshScrollView) findView(R.id.pullToRefresh);
        expressListView = (NoScrollListview) findView(R.id.goods_list);
        contentLayout = (LinearLayout) findView(R.id.content);
        headerInfoLayout = (LinearLayout) headerView.findViewById(R.id.normal_header);
        expressListView.addHeaderView(headerView);
        // 从“我已购买的”入口进入此页面时带有商品SKN
        Bundle extras = getIntent().getExtras();
        // Without this extra, productSkn keeps "", so the FormatUtils.isBlank check below skips
        // setProductSkn.
        if (extras.containsKey("buy_already_buy_product_skn")) {
            productSkn = extras.getString("buy_already_buy_product_skn");
        }

        // When the sign-info view reports it has finished, the data is reloaded through the silent
        // request, which carries no empty-state options.
        signInfoView = new SignInfoView(this, pullToRefresh, new StatusCallback() {

            @Override
            public void onFinished() {
                requestExpressInfoSilently();
            }

        }, true);
        // The content code is read from ContentCodeStore's cache under "LOGISTICS_CODE", and the
        // given string is used when nothing is cached.
        signInfoView.setContentCode(ContentCodeStore.getCachedString("LOGISTICS_CODE", "1fc9b2484fcd559049f2f7e0db313f20"));
        if (!FormatUtils.isBlank(productSkn)) {
            signInfoView.setProductSkn(productSkn);
        }

        backButton = (ImageButton) findViewById(R.id.action_back);
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_popu_copy, null);
        popupCopyButton = (Button) popupContentView.findViewById(R.id.ContextMenu);
        statusIconView = (ImageView) headerView.findViewById(R.id.icon);
        // popupContentView and popupCopyButton must already be set here, because initPopup wraps
        // that view in the PopupWindow.
        initPopup();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(ORDER_CODE_KEY)) {
            orderCode = extras.getString(ORDER_CODE_KEY);
        }
        if (extras.containsKey("refund_id")) {
            refundId = extras.getString("refund_id");
        }
        if (extras.containsKey("refund_type")) {
            refundType = extras.getString("refund_type");
        }
        // These empty-state options are used only by requestExpressInfo. The silent variant builds
        // its task without them.
        stateOptions = new StateOptions.Builder().setTipsText("没有物流信息").setTipsImageRes(R.drawable.yoho_no_msg).build();

        adapter = new AddressRecordAdapter(getApplicationContext());
        expressListView.setAdapter(adapter);
        // The header stays hidden until bindExpressInfo finds data to show, so an empty header is
        // not drawn while loading.
        headerView.setVisibility(View.INVISIBLE);
        requestExpressInfo();
    }

    public void requestExpressInfo() {
        // Runs taskCallback on a pool. The state options let the task show its tips text and image
        // when nothing comes back.
        new HttpStateTask.Builder(this).setOptions(stateOptions).setListener(taskCallback).build().executeOnPool();
    }

    public void requestExpressInfoSilently() {
        // Same task without setOptions, used for reloads started by the sign-info view.
        new HttpStateTask.Builder(this).setListener(taskCallback).build().executeOnPool();
    }

    /**
     * Every result path ends the pull-to-refresh, and the exception path also shows the error
     * text.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            // Runs in the background step and returns fetchExpressInfo(orderCode).
            return loadExpressInfo(params);
        }

        @Override
        public void onResultFail(Object data) {
            handleFail((ApiResult) data);
        }

        @Override
        public void onResultNoData(Object data) {
            handleNoData((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleSuccess((ApiResult) data);
        }

        public ApiResult loadExpressInfo(Object... params) {
            return fetchExpressInfo(orderCode);
        }

        public void handleSuccess(ApiResult result) {
            pullToRefresh.onRefreshComplete();
            // The cast expects the API to return an ExpressInfo. The stored value is what later
            // no-data results rebind.
            expressInfo = (ExpressInfo) result;
            bindExpressInfo();
        }

        public void handleFail(ApiResult result) {
            pullToRefresh.onRefreshComplete();
            // Shows the message carried by the failed result, then the error text.
            showShortToast(result.getMessage());
            errorText.setVisibility(View.VISIBLE);
        }

        public void handleNoData(ApiResult result) {
            pullToRefresh.onRefreshComplete();
            // No new result is stored here, so the page is bound again from whatever expressInfo
            // was last kept, or the error text is shown when none is kept yet.
            if (expressInfo != null) {
                bindExpressInfo();
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }

        // Unlike the fail path, no toast is shown here.
        @Override
        public void onResultExcepiton() {
            pullToRefresh.onRefreshComplete();
            errorText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAgainTask() {
            // A retry uses the request with state options, not the silent one.
            requestExpressInfo();
        }

    };

    /**
     * Receives orderCode from the background step, even though the parameter is named refundIds,
     * and returns what the global API's getByUid gives for that string.
     */
    public ApiResult fetchExpressInfo(String refundIds) {
        return ApiFactory.getGlobalApi().getByUid(refundIds);
    }

    /**
     * Three outer cases: data with a non-empty express_detail list, data without details, and no
     * data at all, which shows the error text. Inside the first two cases, is_support "3", "1" or
     * any other value selects the layout.
     */
    private void bindExpressInfo() {
        if (expressInfo.getData() != null && expressInfo.getData().getExpress_detail() != null && expressInfo.getData().getExpress_detail().size() > 0) { // 有物流信息
            headerView.setVisibility(View.VISIBLE);
            caption = expressInfo.getData().getCaption();
            // The comparison ignores case, so "NULL" or "Null" also becomes "" and the later
            // "".equals checks treat it as missing.
            if (caption == null || "null".equalsIgnoreCase(caption)) {
                caption = "";
            }
            expressNumber = expressInfo.getData().getExpress_number();
            if (expressNumber == null || "null".equalsIgnoreCase(expressNumber)) {
                expressNumber = "";
            }

            // The header container and status icon are filled here, but this branch does not hand
            // the detail lines to the adapter.
            if ("3".equals(expressInfo.getData().getIs_support())) {
                headerContainer.setVisibility(View.VISIBLE);
                headerCompanyText.setText(getResources().getString(R.string.label_express_company, caption));
                headerNumberText.setText(getResources().getString(R.string.label_express_number, expressNumber));
                loadLogo(headerLogoView, caption, expressInfo.getData().getLogo());
                // 显示物流状态
                statusIconView.setVisibility(View.VISIBLE);
                setStatusIcon(expressInfo.getData().getExpress_node());

            } else if ("1".equals(expressInfo.getData().getIs_support())) {
                headerContainer.setVisibility(View.GONE);
                // headerInfoLayout changes only when one value is empty. Caption "A" with number
                // "" shows it, and caption "" hides it. When both values are filled, its
                // visibility is left as it was.
                if ("".equals(caption) || "".equals(expressNumber)) {
                    if (!"".equals(caption)) {
                        headerInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        headerInfoLayout.setVisibility(View.GONE);
                    }
                }
                headerCompanyText.setText(getResources().getString(R.string.label_express_company, caption));
                headerNumberText.setText(getResources().getString(R.string.label_express_number, expressNumber));
                loadLogo(headerLogoView, caption, expressInfo.getData().getLogo());
                // 显示物流状态
                statusIconView.setVisibility(View.VISIBLE);
                setStatusIcon(expressInfo.getData().getExpress_node());

                // Within the with-details case, only this branch passes the detail lines to the
                // adapter, and the list shows them under the header.
                adapter.addItems(expressInfo.getData().getExpress_detail());
            } else {
                // 默认
                if (!"".equals(caption) && !"".equals(expressNumber)) {
                    hintLayout.setVisibility(View.VISIBLE);
                } else if (!"".equals(caption)) {
                    hintLayout.setVisibility(View.VISIBLE);
                } else {
                    hintLayout.setVisibility(View.GONE);
                }
                headerCompanyText.setText(getResources().getString(R.string.label_express_company, caption));
                headerNumberText.setText(getResources().getString(R.string.label_express_number, expressNumber));
                // The logo goes to the standalone logoView here, while the text still goes into
                // the header views.
                loadLogo(logoView, caption, expressInfo.getData().getLogo());
                // 显示物流状态
                statusIconView.setVisibility(View.VISIBLE);
                setStatusIcon(expressInfo.getData().getExpress_node());
            }

        } else if (expressInfo.getData() != null) {// 无物流详情,有物流公司信息
            caption = expressInfo.getData().getCaption();
            if (caption == null || "null".equalsIgnoreCase(caption)) {
                caption = "";
            }
            expressNumber = expressInfo.getData().getExpress_number();
            if (expressNumber == null || "null".equalsIgnoreCase(expressNumber)) {
                expressNumber = "";
            }
            if ("3".equals(expressInfo.getData().getIs_support())) {// 定死展示的布局
                // With no details and is_support "3", the list and its header are hidden. The
                // standalone companyText and numberText views get the values, and the hint follows
                // the same caption rule as above.
                expressListView.setVisibility(View.GONE);
                if (!"".equals(caption) && !"".equals(expressNumber)) {
                    hintLayout.setVisibility(View.VISIBLE);
                } else if (!"".equals(caption)) {
                    hintLayout.setVisibility(View.VISIBLE);
                } else {
                    hintLayout.setVisibility(View.GONE);
                }
                headerView.setVisibility(View.GONE);
                companyText.setText(getResources().getString(R.string.label_express_company, caption));
                numberText.setText(getResources().getString(R.string.label_express_number, expressNumber));
                // 显示物流状态
                statusIconView.setVisibility(View.VISIBLE);
                setStatusIcon(expressInfo.getData().getExpress_node());

                loadLogo(logoView, caption, expressInfo.getData().getLogo());
            } else if ("1".equals(expressInfo.getData().getIs_support())) {// 共用headview展示的布局
                // With no details and is_support "1", the header is shown over the empty list and
                // its container is made visible.
                headerView.setVisibility(View.VISIBLE);
                headerContainer.setVisibility(View.VISIBLE);
                headerCompanyText.setText(getResources().getString(R.string.label_express_company, caption));
                headerNumberText.setText(getResources().getString(R.string.label_express_number, expressNumber));
                // 显示物流状态
                statusIconView.setVisibility(View.VISIBLE);
                setStatusIcon(expressInfo.getData().getExpress_node());

                loadLogo(headerLogoView, caption, expressInfo.getData().getLogo());
            } else {
                // Any other is_support value without details counts as an error.
                errorText.setVisibility(View.VISIBLE);
            }

        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public void setStatusIcon(String status) {

        // A null or empty status leaves the icon untouched. Numbers outside 1 to 6 match no case
        // and keep the current image. A string that is not a decimal integer, such as "abc", makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(status)) {
            switch (Integer.parseInt(status)) {
                case 1:
                    statusIconView.setImageResource(R.drawable.ic_posted);
                    break;
                case 2:
                    statusIconView.setImageResource(R.drawable.ic_pickup);
                    break;
                case 3:
                    statusIconView.setImageResource(R.drawable.ic_trans);
                    break;
                case 4:
                    statusIconView.setImageResource(R.drawable.ic_arrive);
                    break;
                case 5:
                    statusIconView.setImageResource(R.drawable.ic_dispatch);
                    break;
                case 6:
                    statusIconView.setImageResource(R.drawable.ic_receipt);
                    break;
            }
        }
    }

    // 公司名和图片参数未使用，总是加载当前物流信息中的logo
    private void loadLogo(YohobuyImageView imageView, String company, String picture) {
        loadLogoImage(imageView);
    }

    private void loadLogoImage(YohobuyImageView imageView) {
        // Reads the logo of the current expressInfo and passes 100 and 100 to getImageUrlSpecial.
        // It needs expressInfo and its data to be non-null, which every caller in bindExpressInfo
        // has already checked.
        imageView.setImageUrl(ImageUrlUtil.getImageUrlSpecial(expressInfo.getData().getLogo(), 100, 100));
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same check and clipboard write as copyExpressNumber, but the toast is built
                // directly with Toast.
                if (null != expressNumber && !"".equals(expressNumber)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("mExpressNum", expressNumber);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), R.string.copy_express_number_toast, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.dont_copy_express_number_toast,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        headerNumberText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Anchors the popup below the pressed number, shifted 150 px to the right.
                // Returning true marks the long press as consumed.
                popupWindow.showAsDropDown(v, 150, 0);
                return true;
            }
        });

        popupCopyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies first, then dismisses the popup only if it is still showing.
                copyExpressNumber();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    private void initPopup() {

        // Fixed 120 by 80 px popup. The last argument makes it focusable while shown.
        popupWindow = new PopupWindow(popupContentView, 120, 80, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void copyExpressNumber() {
        if (null != expressNumber && !"".equals(expressNumber)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("mExpressNum", expressNumber);
            clipboard.setPrimaryClip(clip);

            showShortToastRes(R.string.copy_express_number_toast);
        } else {

            showShortToastRes(R.string.dont_copy_express_number_toast);
        }
    }

}
