/*
 * Shows one type of order as a paged list with pull-to-refresh, and runs the actions offered on
 * each order row. onCreateView inflates the view once, then calls initViews and initAdapter.
 * initAdapter builds the adapter with its action listener and starts the first load. loadOrderList
 * runs orderListCallback on a background task, and requestOrderList there reads pageIndex. The
 * callback then replaces or appends rows depending on isLoadingMore. Cancel, delete and
 * confirm-receipt each show a dialog, run their own task and reload page 1 on success.
 * pendingScrollPosition carries the row position across that reload, and needsRefresh carries a
 * returned activity result into the next onResume.
 */
package com.prirator.globalshop.order.ui;

import android.graphics.Typeface;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;
import com.prirator.yohobuy.widget.wheel.WheelView;
import com.prirator.yohood.ui.LookQuickmarkActivity;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.AppModeHelper;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.OrderListResponse2;
import unnamed.OrderListResponse2.Order;
import unnamed.OrderListResponse2.OrderGoods;
import unnamed.ReasonData;
import unnamed.ReasonData.ReasonItem;
import unnamed.ReasonWheelAdapter;
import unnamed.UserUtils;

/**
 * The fragment is also its own click listener, and onClick handles only the shop button shown in
 * the empty view.
 */
public class GlobalOrderListFragment extends BaseFragment implements OnClickListener {

    /**
     * Loaded from shared preferences in initViews. While it is false and the activity's static
     * parentOrderShown is true, every scroll-state change posts a hide event.
     */
    public boolean parentOrderShowed = false;

    /**
     * Set true by a successful load when the preference "show_order_sqlit" is false and any loaded
     * order has a parent order code other than "0".
     */
    private boolean showParentOrderHint = false;

    /**
     * Read from the "globalOrderType" argument and sent with every list request. The value "1"
     * suppresses the badge events posted after a load.
     */
    public String orderType;

    public GlobalOrderListAdapter adapter;

    private PullToRefreshListView pullToRefreshView;

    private NormalStateView stateView;

    private ListView listView;

    /**
     * The last response from a successful list load. getTotalOrderCount reads the server total
     * from it.
     */
    private OrderListResponse2 orderListResponse;

    private StateOptions emptyStateConfig;

    /**
     * Set true by pull-up and false by refresh or countdown reload. It decides whether a
     * successful load appends to or replaces the rows, and whether a failure rolls pageIndex back.
     */
    private boolean isLoadingMore;

    /**
     * Page number to request, starting at 1. A pull-up increments it before loading, and a refresh
     * resets it to 1.
     */
    public int pageIndex = 1;

    /**
     * Set by onActivityResult and consumed in onResume. Every list callback clears it, so a load
     * already in flight also satisfies it.
     */
    private boolean needsRefresh;

    private View emptyView;

    private Button shopButton;

    /**
     * Made invisible once in initViews.
     */
    private View loadingFooter;

    /**
     * Adapter position of the order being cancelled or deleted, restored after the next successful
     * load. Example: deleting at position 5, the reload returns 20 rows, 5 is at most 20, so the
     * list jumps to 5 and the field becomes -1.
     */
    private int pendingScrollPosition;

    /**
     * Reason the cancel wheel currently points at. Reset to the first reason each time the dialog
     * opens.
     */
    private ReasonItem selectedReason = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            needsRefresh = true;
        }
    }

    @Override
    public void onResume() {
        // Shows the refreshing state, which with the listener from initAdapter goes through
        // onPullDownToRefresh and reloads page 1.
        if (needsRefresh) {
            pullToRefreshView.setRefreshing();
            needsRefresh = false;
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so views, adapter and the first load are set up only on the
        // first call and survive the view being recreated.
        if (mRootView == null) {
            mInflater = inflater;
            mRootView = inflater.inflate(R.layout.global_orderlist, container, false);
            initViews();
            initAdapter();
        }

        // A reused root may still hang in its old container. A View can have only one parent, so
        // it must be detached before the new container adds it.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run before initAdapter, which uses listView and pullToRefreshView.
     */
    private void initViews() {
        parentOrderShowed = YohoBuyApplicationLike.mSharePre.getBoolean("parentOrderShowed", false);

        stateView = (NormalStateView) mRootView.findViewById(R.id.state_view);
        emptyView = mRootView.findViewById(R.id.myorder_empty);
        shopButton = (Button) mRootView.findViewById(R.id.btn_shop);
        loadingFooter = mRootView.findViewById(R.id.global_order_loading_footer);
        loadingFooter.setVisibility(View.INVISIBLE);
        shopButton.setOnClickListener(this);
        pullToRefreshView = (PullToRefreshListView) mRootView.findViewById(R.id.order_pull_refresh);
        listView = pullToRefreshView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.bg_order_list_separator));
        pullToRefreshView.onRefreshComplete();
        // BOTH allows pull-down refresh and pull-up load-more. Successful loads narrow it to
        // PULL_FROM_START on the last page.
        pullToRefreshView.setMode(Mode.BOTH);

        // Options given to the list and buy-again tasks for how the state view shows its tip.
        emptyStateConfig = new StateOptions.Builder()
                .setTipsText("未获取到订单信息")
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude)
                .setTipsImageRes(R.drawable.state_zhanwu)
                .build();


        pullToRefreshView.setPullToRefreshOverScrollEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both flags are needed: the activity must be showing the parent-order view, and
                // this fragment must not have recorded it as shown.
                if ((GlobalOrderListActivity.parentOrderShown && !parentOrderShowed)) {
                    EventBus.getDefault().post(new GlobalOrderListActivity.ViewVisibilityEvent("hideView"));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Requires fragment arguments to be set, since getArguments() is dereferenced directly.
     */
    public void initAdapter() {

        orderType = getArguments().getString("globalOrderType");

        // Maps each row action to a screen or request. Several actions store the row position so
        // the list can scroll back after the reload.
        adapter = new GlobalOrderListAdapter(getActivity(), new GlobalOrderListAdapter.OrderActionListener() {

            @Override
            public void onPayOrder(Order order, int position) {
                EventTracker.onEvent(mContext, "YB_GLOBAL_ORD_PAY");
                payOrder(order);
            }

            @Override
            public void onOrderClick(String orderCode, String commentCode, int position, String fromFlag) {
                Intent intent = new Intent(getActivity(), GlobalOrderDetailActivity.class);
                intent.putExtra("order_code", orderCode);
                intent.putExtra("order_comment", commentCode);
                intent.putExtra("fromFlag", "order_list");
                startActivityForResult(intent, 48);
            }

            @Override
            public void onPayOrderByCode(final String orderCode, final int position) {
                final ConfirmDialog3 dialog = new ConfirmDialog3(mContext, R.style.dialog);
                dialog.setTitleText(getResources().getString(R.string.prompt));
                dialog.setMessageText(getResources().getString(R.string.order_cancel_hint));
                dialog.setCancelable(true);
                dialog.getLeftButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getRightButton().setText(getResources().getString(R.string.confirm));
                dialog.getRightButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventTracker.onEvent(mContext, "YB_GLOBAL_ORD_CANCEL");
                        dialog.dismiss();
                        pendingScrollPosition = position;
                        showCancelReasonDialog(orderCode);
                    }
                });

                dialog.show();
            }

            @Override
            public void onConfirmReceipt(String orderCode, int position, String commentCode, String fromFlag) {
                showReceiptDialog(orderCode, commentCode, fromFlag);
            }

            @Override
            public void onBuyAgain(String orderCode, int position, String skn) {
                EventTracker.onEvent(mContext, "YB_GLOBAL_ORD_LOGIST");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                bundle.putString("buy_already_buy_product_skn", skn);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), GlobalExpressInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onReviewOrder(String orderCode, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                bundle.putBoolean("is_from_list", true);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareOrderEvaluateListActivity.class);
                startActivityForResult(intent, 49);
            }

            @Override
            public void onDeleteOrder(final String orderCode, final int position) {
                final ConfirmDialog3 dialog = new ConfirmDialog3(mContext, R.style.dialog);
                dialog.setTitleText(getResources().getString(R.string.order_delete));
                dialog.setMessageText(getResources().getString(R.string.order_delete_hint));
                dialog.setCancelable(true);
                dialog.getLeftButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getRightButton().setText(getResources().getString(R.string.confirm));
                dialog.getRightButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventTracker.onEvent(mContext, "YB_GLOBAL_ORD_DEL");
                        dialog.dismiss();
                        pendingScrollPosition = position;
                        deleteOrder(orderCode);
                    }
                });

                dialog.show();
            }

            @Override
            public void onRemindShipping(String orderCode) {
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                Intent intent = new Intent(getActivity(), LookQuickmarkActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onCancelOrder(String orderCode) {
                buyAgain(orderCode);
            }

            @Override
            public void onCountdownFinished() {
                pageIndex = 1;
                isLoadingMore = false;
                loadOrderList();
            }
        });
        // The adapter must be attached before the first load, so the callback has somewhere to put
        // the rows.
        listView.setAdapter(adapter);

        // 这句很重要，要主动触发一次加载操作
        loadOrderList();

        pullToRefreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before loading so requestOrderList asks for the next page. The
                // failure callbacks step it back.
                pageIndex++;
                isLoadingMore = true;
                loadOrderList();
            }
        });
    }

    /**
     * Resets paging so the next success clears the rows and starts again from page 1.
     */
    public void refreshOrderList() {
        pageIndex = 1;
        isLoadingMore = false;
        loadOrderList();
    }

    /**
     * When not logged in, only the state view's exception display is shown and no request is made.
     * Otherwise the task runs on a pool thread and reports to orderListCallback.
     */
    public void loadOrderList() {
        if (!AppConfig.isLoggedIn()) {
            stateView.showException(null);
        } else {
            new HttpStateTask.Builder(getActivity())
                    .setRefreshView(pullToRefreshView)
                    .setStateView(stateView)
                    .setOptions(emptyStateConfig)
                    .setListener(orderListCallback)
                    .build()
                    .executeOnPool();
        }
    }

    public void showReceiptDialog(String orderCode, String commentCode, String fromFlag) {
        showConfirmReceiptDialog(orderCode, commentCode, fromFlag);
    }

    /**
     * The order code and reason are passed in that order, matching args[0] and args[1] in
     * cancelOrderCallback. The loading dialog is dismissed there.
     */
    public void cancelOrder(String orderCode, String reason) {
        showLoadingDialog(getResources().getString(R.string.order_canceling));

        new HttpStateTask.Builder(getActivity())
                .setListener(cancelOrderCallback)
                .build()
                .execute(orderCode, reason);
    }

    private AbstractTaskCallback<ApiResult> cancelOrderCallback = new AbstractTaskCallback<ApiResult>() {
        private String orderCode;

        @Override
        public ApiResult onInBackground(Object... args) {
            orderCode = args[0].toString();
            return requestCancelOrder(args[0].toString(), args[1].toString());
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // The result may arrive after the fragment is detached. In that case nothing that
            // needs the activity is touched.
            if (getActivity() != null) {
                dismissLoadingDialog();
                refreshOrderList();

                // Re-posts the activity's current page, and notifies "mine.info.num" listeners so
                // counts outside this list update too.
                EventBus.getDefault().post(new GlobalOrderListActivity.PageSelectEvent(GlobalOrderListActivity.currentPosition));
                ListenerRegistry.getInstance().notifyChange("mine.info.num");
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            dismissLoadingDialog();
            // Cleared so that a later unrelated reload does not jump to a stale position.
            pendingScrollPosition = -1;
            showToast(result.getMessage());
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            dismissLoadingDialog();
            showToast(result.getMessage());
        }

        @Override
        public void onAgainTask() {

        }
    };

    private AbstractTaskCallback<ApiResult> orderListCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... args) {
            return requestOrderList();
        }

        @Override
        public void onResultSuccess(ApiResult result) {

            if (getActivity() != null) {
                // A refresh replaces the list. A load-more keeps the earlier pages and adds to
                // them.
                if (!isLoadingMore) {
                    adapter.clearItems();
                }
                needsRefresh = false;
                orderListResponse = (OrderListResponse2) result;

                if (orderListResponse != null && orderListResponse.getData() != null) {
                    if ((orderListResponse.getData().getOrder_list() != null) && orderListResponse.getData().getOrder_list().size() != 0) {

                        // Example: page 3 of page_total 3 turns off pull-up, while page 2 of 3
                        // keeps both directions enabled.
                        if (orderListResponse.getData().getPage() >= orderListResponse.getData().getPage_total()) {
                            pullToRefreshView.setMode(Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshView.setMode(Mode.BOTH);
                        }

                        adapter.addItems(orderListResponse.getData().getOrder_list());

                        if (!new SharedPrefUtil(getActivity(), "yoho_sharedpreferences").getBoolean("show_order_sqlit", false)) {
                            for (Order order : orderListResponse.getData().getOrder_list()) {
                                if (!"0".equals(order.getParent_order_code())) {
                                    showParentOrderHint = true;
                                    break;
                                }
                            }
                        }

                        if (adapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Types other than "1" post the server total for this type as a badge
                        // count.
                        if (!"1".equals(orderType)) {
                            EventBus.getDefault().post(new GlobalOrderListActivity.BadgeEvent(orderType, getTotalOrderCount()));
                        }

                        // A fresh first page scrolls to the top. Appended pages leave the scroll
                        // position alone.
                        if (!isLoadingMore) {
                            listView.setSelection(0);
                        }

                        // Values 0 and 1 never trigger a jump. A position beyond the loaded rows
                        // stays pending for a later load.
                        if (pendingScrollPosition > 1 && pendingScrollPosition <= adapter.getCount()) {
                            listView.setSelection(pendingScrollPosition);
                            pendingScrollPosition = -1;
                        }
                    } else {
                        // An empty page leaves no next page to pull for, so pull-up is disabled
                        // and the empty view is shown.
                        pullToRefreshView.setMode(Mode.PULL_FROM_START);
                        emptyView.setVisibility(View.VISIBLE);

                        if (!"1".equals(orderType)) {
                            EventBus.getDefault().post(new GlobalOrderListActivity.BadgeEvent(orderType, getTotalOrderCount()));
                        }
                    }
                }
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            // Undoes the pull-up increment. Example: a pull-up from 2 to 3 fails, pageIndex
            // returns to 2, and the next pull-up asks for 3 again. Page 1 is never decremented.
            if (isLoadingMore && pageIndex > 1) {
                pageIndex--;
            }
            if (getActivity() != null) {
                needsRefresh = false;
                // With no rows, the message and empty view are shown. With rows, the state view's
                // content is removed so the existing list stays visible.
                if (adapter.getCount() == 0) {
                    dismissLoadingDialog();
                    showToast(result.getMessage());
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    stateView.removeAllViews();
                }
            }
        }

        @Override
        public void onResultExcepiton() {
            // Same rollback as onResultFail, then the base callback's default exception handling
            // runs while attached.
            if (isLoadingMore && pageIndex > 1) {
                pageIndex--;
            }
            if (getActivity() != null) {
                needsRefresh = false;
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                super.onResultExcepiton();
            }
        }

        @Override
        public void onResultNoData(ApiResult result) {
            // Server reported no data. A refresh empties the list, and the badge is set to 0.
            if (getActivity() != null) {
                needsRefresh = false;
                if (!isLoadingMore) {
                    adapter.clearItems();
                }

                // Rows remaining here means a load-more found nothing, so pull-up is turned off.
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    stateView.removeAllViews();
                    pullToRefreshView.setMode(Mode.PULL_FROM_START);
                }
                if (!"1".equals(orderType)) {
                    EventBus.getDefault().post(new GlobalOrderListActivity.BadgeEvent(orderType, 0));
                }
            }
        }

        @Override
        public void onAgainTask() {
            // A retry runs the same page request again. A failed load-more moved pageIndex back,
            // so it is moved forward again here.
            if (isLoadingMore) {
                pageIndex++;
            }
            loadOrderList();
        }
    };

    /**
     * Shows a loading dialog that deleteOrderCallback dismisses on success or failure.
     */
    public void deleteOrder(String orderCode) {
        showLoadingDialog(getResources().getString(R.string.order_deleting));

        new HttpStateTask.Builder(getActivity())
                .setListener(deleteOrderCallback)
                .build()
                .execute(orderCode);
    }

    /**
     * On success, shows the server message, reloads page 1 and sends the same notifications as a
     * cancel.
     */
    private AbstractTaskCallback<ApiResult> deleteOrderCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return requestDeleteOrder(args[0].toString());
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                showToast(result.getMessage());
                refreshOrderList();

                EventBus.getDefault().post(new GlobalOrderListActivity.PageSelectEvent(GlobalOrderListActivity.currentPosition));
                ListenerRegistry.getInstance().notifyChange("mine.info.num");
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            if (getActivity() != null) {
                pendingScrollPosition = -1;
                dismissLoadingDialog();
                showToast(result.getMessage());
            }
        }

        @Override
        public void onAgainTask() {

        }
    };

    /**
     * sku and orderStatus are only sent as tracking parameters. The dialog is not cancelable, so
     * only its two buttons close it.
     */
    private void showConfirmReceiptDialog(final String orderCode, final String sku, final String orderStatus) {

        final ConfirmDialog5 dialog = new ConfirmDialog5(mContext, getResources().getString(R.string.myorder_confirm_received), getResources()
                .getString(R.string.myorder_confirm_received_hint), getResources().getString(R.string.quxiao),
                getResources().getString(R.string.shouhuo));

        dialog.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The loading dialog is shown here, and confirmReceiptCallback dismisses it and
                // reloads the list on success.
                showLoadingDialog(getResources().getString(R.string.order_canceling));
                dialog.dismiss();
                EventTracker.onEventWithParams(mContext, "YB_GLOBAL_MY_ORDER_CONFIRM", new Object[] {
                        "ORD_NUM", orderCode,
                        "PRD_SKU", sku,
                        "order_status", orderStatus
                });

                // Runs the confirm-receipt request with the order code as args[0] in
                // confirmReceiptCallback.
                new HttpStateTask.Builder(getActivity())
                        .setListener(confirmReceiptCallback)
                        .build()
                        .execute(orderCode);
            }
        });

        dialog.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();

        // Typeface and text colour are set after show(), so they are applied to views that
        // already exist.
        dialog.setRightTypeface(Typeface.BOLD);
        dialog.setButtonTextColors(0, getResources().getColor(R.color.white));
    }

    /**
     * Success dismisses the loading dialog and shows the message before the attached check. Only
     * the reload waits for the activity.
     */
    private AbstractTaskCallback<ApiResult> confirmReceiptCallback = new AbstractTaskCallback<ApiResult>() {
        private String orderCode;

        @Override
        public ApiResult onInBackground(Object... args) {
            orderCode = args[0].toString();
            return requestConfirmReceipt(orderCode);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            dismissLoadingDialog();
            showToast(result.getMessage());
            if (getActivity() != null) {
                refreshOrderList();
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            dismissLoadingDialog();
            showToast(result.getMessage());
        }

        @Override
        public void onAgainTask() {

        }
    };

    /**
     * Returns 0 before any successful load. The callers here only call it after getData() has been
     * checked to be non-null.
     */
    private int getTotalOrderCount() {
        return orderListResponse == null ? 0 : orderListResponse.getData().getTotal();
    }

    /**
     * The request uses the captured orderCode. On success it shows a toast and opens a shopping
     * cart screen with form flag 2.
     */
    public void buyAgain(final String orderCode) {

        new HttpStateTask.Builder(mContext).setOptions(emptyStateConfig).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... args) {
                return requestBuyAgain(orderCode);
            }

            @Override
            public void onResultSuccess(ApiResult result) {

                showToastRes(R.string.alter_add_cart_success);

                Intent intent;
                // Mode flag "N" opens the current cart screen, and any other flag opens the old
                // one. Both get the same form flag value.
                if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
                    intent = new Intent(mContext, ShoppingcartActivity.class);
                    intent.putExtra(ShoppingcartActivity.formFlagKey, 2);
                } else {
                    intent = new Intent(mContext, ShoppingcartActivityOld.class);
                    intent.putExtra(ShoppingcartActivityOld.formFlagKey, 2);
                }
                startActivity(intent);
            }

            @Override
            public void onResultFail(ApiResult result) {
                showToast(result.getMessage());
            }

        }).build().execute(orderCode);
    }

    /**
     * Runs on the task's background thread. It requests 20 orders per page for the current user,
     * the order type and pageIndex.
     */
    public ApiResult requestOrderList() {
        return ApiFactory.getGlobalApi().getPage(UserUtils.currentUid(), orderType, pageIndex, 20);
    }

    /**
     * Sends the current user, the order code and the chosen reason id.
     */
    public ApiResult requestCancelOrder(String orderCode, String reason) {
        return ApiFactory.getGlobalApi().postAddress(UserUtils.currentUid(), orderCode, reason, "aFP_GlobalOrderList");
    }

    /**
     * Unlike cancel and delete, this request sends no user id, only the order code and the same
     * fixed string.
     */
    public ApiResult requestConfirmReceipt(String orderCode) {
        return ApiFactory.getGlobalApi().updateItem(orderCode, "aFP_GlobalOrderList");
    }

    public ApiResult requestDeleteOrder(String orderCode) {
        return ApiFactory.getGlobalApi().postOrder(UserUtils.currentUid(), orderCode, "aFP_GlobalOrderList");
    }

    public ApiResult requestBuyAgain(String orderCode) {
        return ApiFactory.getGlobalApi().updateStatus(orderCode, "aFP_GlobalOrderList");
    }

    @Override
    public void onClick(View v) {
        // Only the shop button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_shop:
                openShop();
                break;
        }
    }

    private void openShop() {
        startActivity(new Intent(getActivity(), GlobalShopActivity.class));
    }

    /**
     * Returns 0 before initAdapter has created the adapter.
     */
    public int getOrderCount() {
        return null == adapter ? 0 : adapter.getCount();
    }

    /**
     * Reasons come from the hosting activity, so mContext must be a GlobalOrderListActivity. When
     * its config or data is null, no dialog opens and the cancel does not proceed.
     */
    private void showCancelReasonDialog(final String orderCode) {
        ReasonData reasonData = ((GlobalOrderListActivity) mContext).globalOrderConfig;
        ReasonWheelAdapter mWheelAdapater = null;
        final WheelView order_cancel_wheel;
        Button confirm_cancel;
        if (reasonData != null && null != reasonData.getData()) {
            // Preselected because the wheel reports only changes. Confirming without scrolling
            // sends the first reason, so the list must hold at least one reason.
            selectedReason = reasonData.getData().get(0);
            Window window = createCancelReasonWindow();
            confirm_cancel = (Button) window.findViewById(R.id.confirm_cancel);
            order_cancel_wheel = (WheelView) window.findViewById(R.id.order_cancel_wheel);
            confirm_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    cancelOrder(orderCode, selectedReason.getId());
                }
            });

            mWheelAdapater = new ReasonWheelAdapter(mContext, R.layout.reason_item, R.id.reason_desc);
            final ReasonData data = reasonData;
            mWheelAdapater.setSource(data);
            order_cancel_wheel.setViewAdapter(mWheelAdapater);
            order_cancel_wheel.setCurrentItem(0);
            order_cancel_wheel.setCyclic(false);
            // Wheel indexes map one-to-one onto the reason list passed to the adapter.
            order_cancel_wheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedReason = data.getData().get(newValue);
                }
            });
        }
    }

    /**
     * Kept as a field so the confirm button's listener can dismiss the dialog.
     */
    private AlertDialog cancelDialog;

    private Window createCancelReasonWindow() {
        cancelDialog = new AlertDialog.Builder(mContext).create();
        Window window = cancelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        cancelDialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView and the size changes, so the custom layout replaces
        // the window's content and the sizing applies to the shown window.
        cancelDialog.show();

        window.setContentView(R.layout.order_cancel_reason_dialog);
        WindowManager.LayoutParams p = window.getAttributes();
        // Full screen width and a third of its height. Example: a SCREEN_H of 1920 gives 640.
        p.height = YohoBuyApplicationLike.SCREEN_H / 3;
        p.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(p);

        return window;
    }

    /**
     * Only relative_btn_1 is handled. It saves the goods ids, then opens payment with the code,
     * amount and expiry. A RESULT_OK return triggers a reload on resume.
     */
    public void payOrder(final Order order) {
        UiUtil.setKeepDialogOpen(true);
        UiUtil.showBottomDialogWithColor(getActivity(), R.color.text_black, R.string.wypay_ways, R.string.cancle_pay, new UiUtil.ViewClickCallback() {

            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.relative_btn_1:
                        saveOrderGoodsIds(order);
                        Intent intent = new Intent(getActivity(), GlobalOnlinePaymentActivity.class);
                        intent.putExtra("order_code", order.getOrder_code());
                        intent.putExtra("order_amount", order.getAmount());
                        intent.putExtra("pay_expire", order.getPay_expire());
                        startActivityForResult(intent, 49);
                        break;
                }
            }
        });
    }

    /**
     * Joins skns and skus with commas and drops the trailing comma. Example: goods with skns A and
     * B store "A,B".
     */
    private void saveOrderGoodsIds(Order order) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (OrderGoods g : order.getOrder_goods()) {
            sb.append(g.getProduct_skn()).append(",");
            sb2.append(g.getProduct_sku()).append(",");
        }
        // With no goods, both builders are empty and nothing is written, so any earlier values in
        // the map stay. A single empty skn yields "," of length 1 and is also skipped.
        if (sb.length() > 1 && sb2.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            sb2.deleteCharAt(sb2.length() - 1);
            YohoBuyApplicationLike.mHashMap.put("skn_list", sb.toString());
            YohoBuyApplicationLike.mHashMap.put("sku_list", sb2.toString());
        }
    }

}
