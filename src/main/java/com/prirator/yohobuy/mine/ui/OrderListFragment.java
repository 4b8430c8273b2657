/*
 * Shows one tab of the user's orders in a pull-to-refresh list and turns each order button from
 * OrderListAdapter2 into a dialog, a screen or a request. Loading begins only when the view exists
 * and the tab is visible. The list fetches 20 orders per page through HttpStateTask, and
 * pageIndex, loadingMore and loadedPage decide whether a reply replaces the list or is appended to
 * it. Actions that change an order post "order_change_data" on EventBus, and this fragment
 * receives that event and reloads. The isGlobal flag switches screens, tracking events and request
 * methods to their global variants. Cancel and refund reasons are read from ReasonData held by the
 * host OrderListActivity.
 */
package com.prirator.yohobuy.mine.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.globalshop.order.ui.GlobalExpressInfoActivity;
import com.prirator.globalshop.order.ui.GlobalOrderDetailActivity;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.addressmanager.OrderAddressModifyActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;
import com.prirator.yohobuy.widget.wheel.WheelView;
import com.prirator.yohood.ui.LookQuickmarkActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.EventTracker;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import unnamed.AppModeHelper;
import unnamed.StringUtil;
import unnamed.ActionIntentUtil;
import unnamed.OrderListResponse2;
import unnamed.OrderListResponse2.Order;
import unnamed.OrderListResponse2.OrderGoods;
import unnamed.OrderListAdapter2;
import unnamed.ReasonData;
import unnamed.ReasonWheelAdapter;
import de.greenrobot.event.EventBus;

/**
 * @ClassName: OrderListFragment
 * @Description: 订单项目
 */


public class OrderListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key used in badge events for global tabs. When it equals "1", loads post no badge at all.
     */
    public String orderTabKey;
    /**
     * Sent to the server as the list filter. It is compared with the host's selected tab and
     * mapped by getOrderTypeCode, so it has to be set through setTabType before the first load.
     */
    private String tabType;
    /**
     * 1-based page number. Pull-down and the countdown reset it to 1, and pull-up sets it to the
     * page after the last one loaded before the request is sent.
     */
    public int pageIndex = 1;
    /**
     * True only for a pull-up append. While false, a successful reply clears the adapter before
     * adding items and scrolls back to the top, and an empty reply clears the list.
     */
    private boolean loadingMore;
    /**
     * Last page number that loaded successfully.
     */
    private int loadedPage;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private Button actionButton;
    private View emptyView;

    /**
     * Built in initViews and shared by the list task and the re-add task, so both show the same
     * no-orders state.
     */
    private StateOptions stateConfig;
    private NormalStateView stateView;
    public OrderListAdapter2 orderAdapter;
    private boolean userVisible;// 该Fragment是否可见
    /**
     * Set by any RESULT_OK returned from a started screen. onResume turns it into one reload, and
     * each load outcome clears it again.
     */
    private boolean needRefresh;// 是否需要刷新数据
    private boolean viewCreated;// 视图是否加载完毕
    /**
     * Last page returned by the server, not the whole list.
     */
    private OrderListResponse2 orderListResponse;
    /**
     * Banner that slides in once to explain split orders. It stays INVISIBLE between animations.
     */
    private View tipView;
    /**
     * Set when a loaded page holds an order whose parent_order_code is not "0" and the banner has
     * not been shown yet. Nothing in this class sets it back to false.
     */
    private boolean shouldShowTip = false;

    /**
     * Read at each request, but copied into the adapter only once, in initAdapter. It therefore
     * has to be set before onCreateView for the adapter to match.
     */
    public boolean isGlobal = false;

    /**
     * Loaded from the application preferences in initViews. While it is false and the
     * activity-wide flag is true, scrolling the list posts a hideView event.
     */
    public boolean parentOrderShown = false;
    private AlertDialog cancelReasonDialog;
    /**
     * Tracks the reason under the wheel. It is reset to the first reason each time the wheel
     * dialog opens, so it is never stale from an earlier order.
     */
    private ReasonData.ReasonItem selectedCancelReason = null;

    private AlertDialog refundReasonDialog;
    /**
     * Same role as selectedCancelReason, for the refund wheel.
     */
    private ReasonData.ReasonItem selectedRefundReason = null;
    /**
     * Adapter position of the order being cancelled (global path) or deleted. After a later
     * successful load the list jumps there once, and a failed request resets it to -1. Its
     * starting value is 0.
     */
    private int pendingPosition;

    /**
     * Must be called before loading, because fetchOrderPage, getOrderTypeCode and the tip checks
     * all read tabType.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        // The reload waits until the fragment is back in front. setRefreshing shows the refresh
        // header and hands the load to the refresh listener set in initAdapter.
        if (needRefresh) {
            pullToRefreshListView.setRefreshing();
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so views, listeners and the adapter are built only on
        // the first call and reused after that.
        if (rootView == null) {
            layoutInflater = inflater;
            rootView = layoutInflater.inflate(R.layout.activity_order_list, container, false);
            initViews();
            initAdapter();
        }
        // Marks the view as ready. If the tab is already visible, the load starts now; otherwise
        // setUserVisibleHint starts it later.
        viewCreated = true;
        loadIfReady();
        // A reused rootView can still be attached to the container it had before, and a view may
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Paired with the unregister in onDestroyView. It lets posted String events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * EventBus calls this on the main thread for each posted String. Only "order_change_data",
     * which is posted after refund, cancel and delete, and "RefreshOrder" reload the list. Each
     * registered instance of this fragment receives the event, so one change refreshes every open
     * tab.
     */
    public void onEventMainThread(String value) {
        if (TextUtils.equals("order_change_data", value) || TextUtils.equals("RefreshOrder", value)) {
            pullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initViews() {
        // Read before the scroll listener is attached, so the listener always sees the stored
        // value.
        parentOrderShown = YohoBuyApplicationLike.mSharePre.getBoolean("parentOrderShowed", false);
        stateView = (NormalStateView) rootView.findViewById(R.id.widget_statev_normal);
        emptyView = rootView.findViewById(R.id.rl_order_list_empty);
        actionButton = (Button) rootView.findViewById(R.id.button_go);
        tipView = rootView.findViewById(R.id.order_sqlit_tip);
        // Kept hidden until showOrderTipAnimation runs.
        tipView.setVisibility(View.INVISIBLE);
        actionButton.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_order);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_gray));
        // Clears any refresh indicator left from an earlier state. Mode.BOTH allows a pull-down
        // reload and pull-up paging until a reply shows there are no more pages.
        pullToRefreshListView.onRefreshComplete();
        pullToRefreshListView.setMode(Mode.BOTH);
        stateConfig = new StateOptions.Builder().setTipsText("未获取到订单信息")
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude)
                .setTipsImageRes(R.drawable.no_order).build();
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change, start and stop alike, posts hideView while the
                // activity-wide flag is on and this fragment's stored flag is off.
                if (GlobalOrderListActivity.parentOrderShown && !parentOrderShown) {
                    EventBus.getDefault().post(new GlobalOrderListActivity.ViewVisibilityEvent("hideView"));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Needs listView and pullToRefreshListView from initViews, so it has to run after initViews.
     * It wires every order button to an action and sets up the two pull directions.
     */
    public void initAdapter() {
        orderAdapter = new OrderListAdapter2(getActivity(), new OrderListAdapter2.OrderActionListener() {
            @Override
            public void onPayNow(final Order order, int position) {

                // Global orders only report tracking and hand off to payGlobalOrder. Everything
                // below builds the domestic payment screen.
                if (isGlobal) {
                    EventTracker.reportEvent(context, "YB_GLOBAL_ORD_PAY");
                    payGlobalOrder(order);
                    return;
                }

                // Stores comma-joined SKN and SKU lists in the application's shared map before the
                // payment screen opens.
                saveProductKeys(order.getOrder_goods());
                // The order code is the fallback title. When the first goods entry exists, its
                // product name replaces the code and its SKN is stored. An order with no goods
                // keeps the code as its name and stores no SKN.
                String orderName = order.getOrder_code();

                if (order.getOrder_goods().size() > 0 && order.getOrder_goods().get(0) != null) {
                    orderName = order.getOrder_goods().get(0).getProduct_name();
                    String productSkn = order.getOrder_goods().get(0).getProduct_skn();
                    YohoBuyApplicationLike.mHashMap.put("buy_already_buy_product_skn", productSkn);
                }

                Intent intent = new Intent(getActivity(), OnlinePaymentActivity.class);
                // For attribute "9", the amount depends on payment_stage. Stage "1" sends the
                // deposit amount and tips, stage "3" sends the tail amount and tips, and any other
                // stage sends neither order_amount nor tips.
                if (!TextUtils.isEmpty(order.getAttribute()) && "9".equals(order.getAttribute())) {
                    String paymentStage = order.getPayment_stage();
                    if ("1".equals(paymentStage)) {
                        intent.putExtra("order_pay_type_tips", getString(R.string.preSale_order_pay_way_1));
                        intent.putExtra("order_amount", order.getOrder_deposit_amount());
                    } else if ("3".equals(paymentStage)) {
                        intent.putExtra("order_pay_type_tips", getString(R.string.preSale_order_pay_way_3));
                        intent.putExtra("order_amount", order.getOrder_tail_pay_amount());
                    }
                } else {
                    intent.putExtra("order_amount", order.getAmount());
                }
                intent.putExtra("order_code", order.getOrder_code());
                intent.putExtra("pay_expire", order.getPay_expire());
                intent.putExtra("order_name", orderName);
                // Attribute "3" adds take_order_type 2 to the payment screen's extras.
                if (!TextUtils.isEmpty(order.getAttribute()) && "3".equals(order.getAttribute())) {
                    intent.putExtra("take_order_type", 2);
                }
                // A RESULT_OK for request 49 marks the list for a reload in onResume.
                startActivityForResult(intent, 49);
            }

            @Override
            public void onCloseOrder(final String orderCode, final int position, final Order order) {
                // Server-supplied close tips use the ConfirmDialog5 path in showCancelConfirm;
                // otherwise a ConfirmDialog3 with local strings is shown. Both paths end the same
                // way: a global order is cancelled at once with no reason, and any other order
                // goes through the reason wheel first.
                if (!TextUtils.isEmpty(order.getCloseOrder_tips())) {
                    String tips = order.getCloseOrder_tips();
                    showCancelConfirm(tips, orderCode, position);
                } else {
                    String orderName = getResources().getString(R.string.cancel_order);
                    final ConfirmDialog3 dialog = new ConfirmDialog3(context, R.style.AlertDialog);
                    dialog.setTitleText(orderName);
                    dialog.setMessageText(getResources().getString(R.string.order_cancel_confirm_button));
                    dialog.setCancelable(true);
                    dialog.getLeftButton().setText(getResources().getString(R.string.order_cancel_cancel_button));
                    dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    dialog.getRightButton().setText(getResources().getString(R.string.order_cancel_confirm_button));
                    dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            if (isGlobal) {
                                EventTracker.reportEvent(context, "YB_GLOBAL_ORD_CANCEL");
                                // Null reason id and text are fine here, because the global branch
                                // of cancelOrderCallback reads only the order code. The position
                                // is saved so the next reload can scroll back to it.
                                pendingPosition = position;
                                cancelOrderWithReason(orderCode, null, null);
                            } else {
                                showCancelReasonDialog(orderCode);
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onOrderClick(String orderId, String timeStatus, int type, String totalDeliveryCost) {
                // The detail screen depends on isGlobal. Only domestic orders get the "order_tyle"
                // code from getOrderTypeCode. Request 48 returns through onActivityResult.
                Class<?> c = isGlobal ? GlobalOrderDetailActivity.class : OrderDetailActivity.class;
                Intent intent3 = new Intent(getActivity(),c);
                intent3.putExtra("order_code", orderId);
                intent3.putExtra("order_comment", timeStatus);
                intent3.putExtra("total_delivery_cost", totalDeliveryCost);
                intent3.putExtra("fromFlag", "order_list");
                if (!isGlobal) {
                    intent3.putExtra("order_tyle", getOrderTypeCode());
                }
                startActivityForResult(intent3, 48);
            }

            @Override
            public void onConfirmReceipt(String orderCode, int position) {
                // Goes through the confirmation dialog first; no request is sent until the user
                // confirms.
                confirmReceipt(orderCode);
            }

            @Override
            public void onGetExpress(String orderCode, int position, String buy_already_buy_product_skn) {
                // Both variants receive the same extras; only the target screen and the tracking
                // event differ.
                if (isGlobal) {
                    EventTracker.reportEvent(context, "YB_GLOBAL_ORD_LOGIST");
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                bundle.putString("buy_already_buy_product_skn", buy_already_buy_product_skn);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), isGlobal ? GlobalExpressInfoActivity.class : LogisticsInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onShare(String orderId, int type) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderId);
                bundle.putBoolean("is_from_list", true);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareOrderEvaluateListActivity.class);
                // Uses request code 49, so a RESULT_OK from sharing also triggers a reload.
                startActivityForResult(intent, 49);
            }

            @Override
            public void onDelete(final String orderCode, final int position) {
                // The left button keeps the dialog's default text and only dismisses the dialog.
                final ConfirmDialog3 dialog = new ConfirmDialog3(context, R.style.AlertDialog);
                dialog.setTitleText(getResources().getString(R.string.delete_order));
                dialog.setMessageText(getResources().getString(R.string.order_delete_confirm_tips));
                dialog.setCancelable(true);
                dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

                dialog.getRightButton().setText(getResources().getString(R.string.order_delete_confirm_button));
                dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isGlobal) {
                            EventTracker.reportEvent(context, "YB_GLOBAL_ORD_DEL");
                        }
                        dialog.dismiss();
                        // The position is stored before the request starts, so the reload that
                        // follows a successful delete can scroll near the removed order.
                        pendingPosition = position;
                        deleteOrder(orderCode);
                    }
                });
                dialog.show();
            }

            @Override
            public void onLookQrcode(final String order_code) {
                Bundle data = new Bundle();
                data.putString("order_code", order_code);
                Intent i = new Intent(getActivity(), LookQuickmarkActivity.class);
                i.putExtras(data);
                startActivity(i);
            }

            @Override
            public void onReadd(String order_code) {
                addToShoppingCart(order_code);
            }

            @Override
            public void onCountdownFinished() {
                // When an adapter countdown runs out, the list reloads from page 1 and replaces
                // the current items.
                pageIndex = 1;
                loadingMore = false;
                loadOrderList();
            }

            @Override
            public void onRefundApply(String order_code, int position, Order order) {
                //BI统计埋点-申请退货
                EventTracker.reportEventWithParams(context, "YB_ORDER_REFUND_C", "AB_TYPE", ContentCodeStore
                        .getInstance(context).getUserType(), "ORD_NUM", order_code);

                // The refund request is sent only after this confirmation and the reason wheel
                // that follows it.
                showRefundConfirm(order_code, order);

            }

            @Override
            public void onModifyAddress(String order_code, int position) {
                //BI统计埋点-修改地址
                EventTracker.reportEventWithParams(context, "YB_ORDER_MODIFY_ADDRESS_C", "AB_TYPE", ContentCodeStore
                        .getInstance(context).getUserType(), "ORD_NUM", order_code);
                openAddressModify(order_code, position);
            }
        });

        // The adapter's mode is fixed here from the isGlobal value at build time.
        orderAdapter.setGlobalMode(isGlobal);

        listView.setAdapter(orderAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1, and the reply replaces the list.
                pageIndex = 1;
                loadingMore = false;
                loadOrderList();
            }

            // Requests the page after the last one that loaded, so a failed page is asked for
            // again.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = loadedPage + 1;
                // With loadingMore true, a successful reply is appended instead of replacing the
                // list. Example: after pages 1 and 2 load, loadedPage is 2 and a pull-up requests
                // 3. If page 3 fails, loadedPage stays 2 and the next pull-up asks for 3 again.
                loadingMore = true;
                loadOrderList();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            loadIfReady();
        } else {
            userVisible = false;
        }
    }

    private void loadIfReady() {
        // Both flags must be true. Whichever of onCreateView and setUserVisibleHint comes second
        // triggers the load.
        if (viewCreated && userVisible) {
            loadOrderList();
        }
    }

    public void payGlobalOrder(Order order) {
    }

    public void loadOrderList() {
        // A logged-out user gets the state view's exception layout and no request. The null check
        // covers calls made before initViews has found the view.
        if (!AppConfig.isLoggedIn()) {
            if (stateView != null) {
                stateView.showException(null);
            }
            return;
        }

        // No arguments are passed. loadOrderListCallback reads pageIndex, tabType and isGlobal on
        // the worker thread, so they must be set before this call. The task also drives the
        // refresh header and the state view.
        new HttpStateTask.Builder(getActivity())
                .setRefreshView(pullToRefreshListView)
                .setStateView(stateView).setOptions(stateConfig)
                .setListener(loadOrderListCallback).build().executeOnPool();
    }


    /**
     * The arguments reach cancelOrderCallback as params 0 to 2. The domestic branch calls toString
     * on all three, so the reason id and text must be non-null there; the reason wheel supplies
     * them.
     */
    public void cancelOrderWithReason(final String orderCode, final String reasonId, final String reasonText) {
        showLoadingDialog(getResources().getString(R.string.list_submiting));

        new HttpStateTask.Builder(getActivity())
                .setListener(cancelOrderCallback).build().execute(orderCode, reasonId, reasonText);
    }

    /**
     * Same argument order as cancelling. The domestic request calls toString on each argument, so
     * none may be null. It uses showLoading and hideLoading, not the loading dialog used for
     * cancel and delete.
     */
    public void refundOrderWithReason(final String orderCode, final String reasonId, final String reasonText) {
        showLoading();

        new HttpStateTask.Builder(getActivity())
                .setListener(refundOrderCallback).build().execute(orderCode, reasonId, reasonText);
    }

    /**
     * Confirmation happens in a dialog; the request itself is sent from its right button.
     */
    public void confirmReceipt(final String orderCode) {
        showConfirmReceiptDialog(orderCode);
    }

    /**
     * The loading dialog stays up until deleteOrderCallback dismisses it on success or failure.
     */
    public void deleteOrder(final String orderCode) {
        showLoadingDialog(getResources().getString(R.string.list_deleting));

        new HttpStateTask.Builder(getActivity())
                .setListener(deleteOrderCallback).build().execute(orderCode);
    }

    public ApiResult fetchGlobalContent() {
        return null;
    }

    public ApiResult cancelGlobalOrder(String orderCode) {
        return null;
    }


    public ApiResult fetchGlobalOrderList() {
        return null;
    }

    public ApiResult deleteGlobalOrder(String orderCode) {
        return null;
    }

    /**
     * The right button sends the confirm-receipt request with the order code, and the left button
     * only closes the dialog. Back cannot dismiss it, because setCancelable is false.
     */
    private void showConfirmReceiptDialog(final String orderCode) {
        final ConfirmDialog5 dialog = new ConfirmDialog5(context,
                getResources().getString(R.string.order_sure_title),
                getResources().getString(R.string.order_sure_tips),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.goods_shipped));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(getResources().getString(R.string.list_submiting));
                dialog.dismiss();
                // The loading dialog shown just before this is dismissed by confirmReceiptCallback
                // on both success and failure.
                new HttpStateTask.Builder(getActivity())
                        .setListener(confirmReceiptCallback).build().execute(orderCode);
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        // Typeface and colour are set after show(), presumably because the dialog builds its
        // buttons when it is shown.
        dialog.setRightTypeface(Typeface.BOLD);
        dialog.setButtonTextColors(0, getResources().getColor(R.color.color_8dae75));
    }

    private void showRefundReasonDialog(final String orderCode) {
        // The cast requires the host to be an OrderListActivity. Refund reasons come from its
        // orderContentSecond, and a null list or null data skips the dialog with no message.
        OrderListActivity activity = (OrderListActivity) context;
        final ReasonData reasonList = activity.orderContentSecond;

        if (reasonList == null || reasonList.getData() == null) {
            return;
        }

        // Preselects the first reason, so tapping the button without turning the wheel still sends
        // a reason. The data must therefore hold at least one entry.
        selectedRefundReason = reasonList.getData().get(0);

        // The window is created and shown before its views are looked up, because its custom
        // content is installed only as part of that call.
        Window dialogBody = createRefundDialogWindow();

        Button button = (Button) dialogBody.findViewById(R.id.order_reason_cancel_btn);

        WheelView wheelView = (WheelView) dialogBody.findViewById(R.id.wheel_view);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundReasonDialog.dismiss();

                // Sends the id and text of whichever reason the wheel last landed on.
                refundOrderWithReason(orderCode, selectedRefundReason.getId(), selectedRefundReason.getReason());
            }
        });

        ReasonWheelAdapter adapter = new ReasonWheelAdapter(context, R.layout.wheel_view_reason, R.id.wv_reason);
        adapter.setSource(reasonList);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);
        // The wheel index maps directly into the data list, so the adapter and the list must keep
        // the same order.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedRefundReason = reasonList.getData().get(newValue);
            }
        });
    }

    private Window createRefundDialogWindow() {
        // The field keeps the dialog so the wheel's button can dismiss it later.
        refundReasonDialog = new AlertDialog.Builder(context).create();
        Window window = refundReasonDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.order_list_dialog_animation);
        refundReasonDialog.setCanceledOnTouchOutside(true);
        refundReasonDialog.show();
        // setContentView comes after show(), so the alert's own layout, installed when it is first
        // shown, does not replace the custom one.
        window.setContentView(R.layout.bottom_order_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // A bottom sheet one third of the screen high and as wide as the screen. Example: a stored
        // height of 1920 px gives 640 px.
        params.height = YohoBuyApplicationLike.SCREEN_H / 3;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);
        return window;
    }

    private void showRefundConfirm(final String orderCode, Order order) {
        String negativeString = getResources().getString(R.string.cancel);
        String positiveString = getResources().getString(R.string.goods_shipped);
        String orderName;

        // With server refund tips, the dialog shows those tips and uses the cancel-order button
        // labels. Without them, it shows the local refund message with the cancel and
        // goods_shipped labels.
        if (!TextUtils.isEmpty(order.getRefundApply_tips())) {
            orderName = order.getRefundApply_tips();
            negativeString = getResources().getString(R.string.order_cancel_cancel_button);
            positiveString = getResources().getString(R.string.order_cancel_confirm_button);
        } else {
            orderName = getResources().getString(R.string.apply_refund_tips);
        }

        // No title is passed, so only the message and the two buttons appear.
        final ConfirmDialog5 dialog = new ConfirmDialog5(context, null, orderName, negativeString, positiveString);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming opens the refund reason wheel; the request is sent from that wheel's
                // button.
                showRefundReasonDialog(orderCode);
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        dialog.setRightTypeface(Typeface.BOLD);
        dialog.setButtonTextColors(0, getResources().getColor(R.color.color_8dae75));
    }

    /**
     * Entered only when the order carries close tips, which become the dialog message. It ends the
     * same way as the ConfirmDialog3 path in onCloseOrder.
     */
    private void showCancelConfirm(String tips, final String orderCode, final int position) {
        String negativeString = getResources().getString(R.string.order_cancel_cancel_button);
        String positiveString = getResources().getString(R.string.order_cancel_confirm_button);
        String orderName = tips;

        final ConfirmDialog5 dialog = new ConfirmDialog5(context, null, orderName, negativeString, positiveString);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isGlobal) {
                    EventTracker.reportEvent(context, "YB_GLOBAL_ORD_CANCEL");
                    // Only the global path records the position, because it sends the request
                    // right away with null reasons.
                    pendingPosition = position;
                    cancelOrderWithReason(orderCode, null, null);
                } else {
                    showCancelReasonDialog(orderCode);
                }
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        dialog.setRightTypeface(Typeface.BOLD);
        dialog.setButtonTextColors(0, getResources().getColor(R.color.color_8dae75));
    }

    /**
     * Address data and the order code are attached only when the adapter has an order at this
     * position. Otherwise only whereFrom is sent.
     */
    private void openAddressModify(String mOrderIdStr, int position) {
        Intent intent = new Intent(context, OrderAddressModifyActivity.class);
        Bundle bundle = new Bundle();
        if (isAddressModifiable(position)) {
            Order order = (Order) orderAdapter.getItem(position);
            bundle.putSerializable("orderAddressInfo", order.getDelivery_address());
            intent.putExtra("canModifyProvince", order.getIs_support_change_province());
            intent.putExtra("orderCode", mOrderIdStr);
        }
        // whereFrom 0 is sent in both cases, with or without the order's address data.
        intent.putExtra("whereFrom", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Checks that position is within the adapter and holds an order.
     */
    private boolean isAddressModifiable(int position) {
        return position >= 0 && position < orderAdapter.getCount() && orderAdapter.getItem(position) instanceof Order;
    }

    private void showEvaluateDialog(final String order_code) {
        // Returns early when there is no context or the host activity is finishing, so no dialog
        // is shown over a closing screen.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        final ConfirmDialog3 dialog = new ConfirmDialog3(context, R.style.AlertDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(getResources().getString(R.string.lfh_evalue_other_order_content));
        // Each button notifies the "mine.info.num" listeners and reloads the list. The right one
        // first opens the evaluation screen for this order.
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ListenerRegistry.getInstance().notifyListeners("mine.info.num");
                pullToRefreshListView.setRefreshing();
                dialog.dismiss();
            }
        });

        // Button text and colour are set here, after the left listener but before show().
        dialog.getRightButton().setTextColor(getResources().getColor(R.color.color_8dae75));
        dialog.getRightButton().setText(getResources().getString(R.string.lfh_do_not_evalue_button));
        dialog.getLeftButton().setText(getResources().getString(R.string.lfh_evalue_other_order_title));
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("order_code", order_code);
                bundle.putBoolean("is_from_list", true);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareOrderEvaluateListActivity.class);
                startActivity(intent);
                ListenerRegistry.getInstance().notifyListeners("mine.info.num");
                pullToRefreshListView.setRefreshing();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showCancelReasonDialog(String orderCode) {
        // Same flow as the refund wheel, but reading orderContentFirst from the host. The host
        // must be an OrderListActivity, and null data skips the dialog.
        OrderListActivity activity = (OrderListActivity) context;
        final ReasonData reasonList = activity.orderContentFirst;

        if (reasonList == null || reasonList.getData() == null) {
            return;
        }

        // The first reason is preselected, so the data needs at least one entry.
        selectedCancelReason = reasonList.getData().get(0);
        Window dialogBody = createCancelDialogWindow();

        Button button = (Button) dialogBody.findViewById(R.id.order_reason_cancel_btn);

        WheelView wheelView = (WheelView) dialogBody.findViewById(R.id.wheel_view);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReasonDialog.dismiss();

                // The chosen reason's id and text both go to the server; neither may be null for
                // the domestic request.
                cancelOrderWithReason(orderCode, selectedCancelReason.getId(), selectedCancelReason.getReason());
            }
        });

        ReasonWheelAdapter adapter = new ReasonWheelAdapter(context, R.layout.wheel_view_reason, R.id.wv_reason);
        adapter.setSource(reasonList);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel index selects the matching entry in the reason list.
                selectedCancelReason = reasonList.getData().get(newValue);
            }
        });
    }

    /**
     * Same construction as createRefundDialogWindow, kept in the separate cancelReasonDialog field
     * so the two wheels dismiss their own dialogs.
     */
    private Window createCancelDialogWindow() {
        cancelReasonDialog = new AlertDialog.Builder(context).create();
        Window window = cancelReasonDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.order_list_dialog_animation);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
        cancelReasonDialog.show();
        window.setContentView(R.layout.bottom_order_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = YohoBuyApplicationLike.SCREEN_H / 3;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);
        return window;
    }

    // 普通订单专用
    private ApiResult fetchOrderPage() {
        // Runs on the task's worker thread and requests page pageIndex with 20 orders and the
        // current tabType.
        return ApiServiceFactory.getSearchApi().getOrderList(20, pageIndex, tabType, "aFP_MineOrderContent");
    }

    private int getOrderTotal() {
        // Total from the last page returned, or 0 before any successful load. Global tabs use it
        // for their badge count.
        return orderListResponse == null ? 0 : orderListResponse.getData().getTotal();
    }

    public void addToShoppingCart(final String order_code) {
        // Re-adds an order's goods to the cart. On success it shows a toast and opens
        // ShoppingcartActivity when the mode flag is "N", otherwise ShoppingcartActivityOld; on
        // failure it shows the server message.
        new HttpStateTask.Builder(context)
                .setOptions(stateConfig)
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return fetchInBackground(params);
                    }

                    @Override
                    public void onResultSuccess(ApiResult mResult) {
                        onAddToCartSuccess(mResult);
                    }

                    @Override
                    public void onResultFail(ApiResult mResult) {
                        onAddToCartFail(mResult);
                    }

                    public ApiResult fetchInBackground(Object... params) {
                        return ApiServiceFactory.getSearchApi().readdToCart(order_code, "aFP_MineOrderContent");
                    }

                    public void onAddToCartSuccess(ApiResult mResult) {
                        // activity comes from the base fragment. Without it, or with a finishing
                        // host, the success is ignored and no toast or screen appears.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        showToastRes(R.string.add_cart_success);
                        Intent intent;
                        // The mode flag is compared by calling equals on it, so it must not be
                        // null.
                        if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
                            intent = new Intent(context, ShoppingcartActivity.class);
                        } else {
                            intent = new Intent(context, ShoppingcartActivityOld.class);
                        }
                        activity.startActivity(intent);
                    }

                    public void onAddToCartFail(ApiResult mResult) {
                        showToast(mResult.getMessage());
                    }
                })
                .build()
                .execute(order_code);
    }

    /**
     * Shared by every list load. Its handlers branch on loadingMore to replace or append, and on
     * isGlobal for the tab badge.
     */
    private AbstractTaskCallback<ApiResult> loadOrderListCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultSuccess(ApiResult mResult) {
            onLoadSuccess(mResult);
        }

        @Override
        public void onResultFail(ApiResult mResult) {
            onLoadFail(mResult);
        }

        @Override
        public void onResultExcepiton() {
            // Ignored once the fragment is detached. Otherwise the empty view appears only when
            // the adapter holds nothing, and the base handling then runs.
            if (getActivity() != null) {
                needRefresh = false;
                if (orderAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                super.onResultExcepiton();
            }
        }

        @Override
        public void onResultNoData(ApiResult mResult) {
            onLoadNoData(mResult);
        }

        @Override
        public void onAgainTask() {
            // A retry from the state view reloads with the current pageIndex and loadingMore.
            loadOrderList();
        }

        public ApiResult fetchInBackground(Object... params) {
            // Both branches run on the worker thread and read isGlobal at run time.
            return isGlobal ? fetchGlobalOrderList() : fetchOrderPage();
        }

        public void onLoadSuccess(ApiResult mResult) {
            if (getActivity() != null) {
                if (!isGlobal) {
                    // Tries the split-order tip only when this tab is the selected one.
                    // currentPosition is 0-based and tabType 1-based, so position 0 matches "1". A
                    // non-numeric tabType parses to 0 and never matches. This runs before the page
                    // below is scanned, so a split order found now shows the tip on a later load.
                    if (((OrderListActivity) getActivity()).currentPosition + 1 == StringUtil.parseInt(tabType, 0)) {
                        showOrderTipAnimation();
                    }
                }
                // A fresh load empties the adapter silently before the new page is added, so the
                // list changes only once.
                if (!loadingMore) {
                    orderAdapter.clearItemsSilently();
                }
                needRefresh = false;
                // Records the page as loaded before parsing, so the next pull-up asks for the page
                // after it.
                loadedPage = pageIndex;
                orderListResponse = (OrderListResponse2) mResult;
                if (orderListResponse != null && orderListResponse.getData() != null) {
                    if (orderListResponse.getData().getOrder_list() != null && orderListResponse.getData().getOrder_list().size() != 0) {
                        // Pull-up stays on while more pages exist. Example: page 2 of 3 keeps
                        // BOTH, while page 3 of 3 switches to pull-down only.
                        if (orderListResponse.getData().getPage() < orderListResponse.getData().getPage_total()) {
                            pullToRefreshListView.setMode(Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        }
                        orderAdapter.addItems(orderListResponse.getData().getOrder_list());
                        // The scan for split orders runs only until the banner has been shown. The
                        // first order with a parent_order_code other than "0" sets the flag.
                        SharedPrefUtil sp = new SharedPrefUtil(getActivity(), "yoho_sharedpreferences");
                        boolean isShowed = sp.getBoolean("show_order_sqlit", false);
                        if (!isShowed) {
                            for (Order loop : orderListResponse.getData().getOrder_list()) {
                                if (!"0".equals(loop.getParent_order_code())) {
                                    shouldShowTip = true;
                                    break;
                                }
                            }
                        }
                        if (orderAdapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        if (isGlobal && !TextUtils.equals(orderTabKey, "1")) {
                            HashMap<String, String> map = new HashMap<>();
                            // Global tabs other than "1" post the server's total, not the number
                            // of rows loaded.
                            EventBus.getDefault().post(new GlobalOrderListActivity.BadgeEvent(orderTabKey, getOrderTotal()));
                        }
                        if (!loadingMore) {
                            // A fresh load scrolls to the top; an append keeps the current scroll
                            // position.
                            listView.setSelection(0);
                        }
                        // The jump happens only for a pending position above 1 that is within the
                        // new item count, and the reset to -1 makes it happen at most once.
                        if (pendingPosition > 1 && pendingPosition <= orderAdapter.getCount()) {
                            listView.setSelection(pendingPosition);
                            pendingPosition = -1;
                        }

                    } else {
                        // An empty page disables pull-up; appended pages keep the existing items.
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    }
                }
                // Covers a null response, null data, or an empty first page. The adapter is
                // cleared with notification and the empty view is shown.
                if (orderAdapter.getCount() == 0) {
                    orderAdapter.clearItems();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        // With items already shown, the list stays and the state view's error layout is removed.
        // Only an empty list gets the toast and the empty view.
        public void onLoadFail(ApiResult mResult) {
            if (getActivity() != null) {
                needRefresh = false;
                if (orderAdapter.getCount() == 0) {
                    dismissLoadingDialog();
                    showToast(mResult.getMessage());
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    stateView.removeAllViews();
                }
            }
        }

        // A fresh load clears the items. On pull-up the existing items remain and pull-up is
        // turned off, since no further page came back.
        public void onLoadNoData(ApiResult mResult) {
            if (getActivity() != null) {
                needRefresh = false;
                if (!loadingMore) {
                    orderAdapter.clearItems();
                }
                if (orderAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    stateView.removeAllViews();
                    pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                }
                if (isGlobal && !TextUtils.equals(orderTabKey, "1")) {
                    HashMap<String, String> map = new HashMap<>();
                    // Global tabs other than "1" post the row count here, wrapped in a map keyed
                    // by the tab key.
                    map.put(orderTabKey, "" + orderAdapter.getCount());
                    EventBus.getDefault().post(new GlobalOrderListActivity.BadgeEvent(map));
                }
            }
        }
    };

    /**
     * params are the order code, reason id and reason text. Success posts "order_change_data",
     * which reloads every registered list.
     */
    private AbstractTaskCallback<ApiResult> refundOrderCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultSuccess(ApiResult mResult) {
            onRefundSuccess(mResult);
        }

        @Override
        public void onResultFail(ApiResult mResult) {
            onRefundFail(mResult);
        }

        @Override
        public void onResultNoData(ApiResult mResult) {
            onRefundNoData(mResult);
        }

        public ApiResult fetchInBackground(Object... params) {
            return ApiServiceFactory.getSearchApi().applyRefundWithReason(params[0].toString(), params[1].toString(), params[2].toString(), "aFP_MineOrderContent");
        }

        public void onRefundSuccess(ApiResult mResult) {
            if (getActivity() != null) {
                hideLoading();

                EventBus.getDefault().post("order_change_data");
            }
        }

        public void onRefundFail(ApiResult mResult) {
            hideLoading();

            showToast(mResult.getMessage());
        }

        public void onRefundNoData(ApiResult mResult) {
            // The base no-data handling runs first, then the loading indicator is hidden and the
            // server message is shown.
            super.onResultNoData(mResult);

            hideLoading();

            showToast(mResult.getMessage());
        }

        @Override
        public void onAgainTask() {
        }
    };

    private AbstractTaskCallback<ApiResult> confirmReceiptCallback = new AbstractTaskCallback<ApiResult>() {
        // Set on the worker thread and read on the main thread by onContentLoaded, so the evaluate
        // dialog opens for the confirmed order.
        private String orderCode;

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultSuccess(ApiResult mResult) {
            onContentLoaded(mResult);
        }

        @Override
        public void onResultFail(ApiResult mResult) {
            onContentFailed(mResult);
        }

        @Override
        public void onAgainTask() {
        }

        public ApiResult fetchInBackground(Object... params) {
            if (isGlobal) {
                return fetchGlobalContent();
            } else {
                orderCode = params[0].toString();
                return ApiServiceFactory.getSearchApi().confirmReceipt(params[0].toString(), "aFP_MineOrderContent");
            }
        }

        public void onContentLoaded(ApiResult mResult) {
            // After a successful confirmation, the user is asked to evaluate the order; the
            // dialog's buttons handle the reload.
            dismissLoadingDialog();
            showEvaluateDialog(orderCode);
        }

        public void onContentFailed(ApiResult mResult) {
            dismissLoadingDialog();
            showToast(mResult.getMessage());
        }
    };

    private AbstractTaskCallback<ApiResult> cancelOrderCallback = new AbstractTaskCallback<ApiResult>() {
        // Holds the code of the order being cancelled, for the tracking event in onCancelSuccess.
        private String orderCode;

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultSuccess(ApiResult mResult) {
            onCancelSuccess(mResult);
        }

        @Override
        public void onResultFail(ApiResult mResult) {
            onCancelFail(mResult);
        }

        @Override
        public void onResultNoData(ApiResult result) {
            onCancelNoData(result);
        }

        public ApiResult fetchInBackground(Object... params) {
            orderCode = params[0].toString();
            // The global branch passes only the code. The domestic branch calls toString on the
            // reason id and text, so both must be non-null.
            return isGlobal ? cancelGlobalOrder(params[0].toString()) :
                    ApiServiceFactory.getSearchApi().closeOrder(params[0].toString(), params[1].toString(),
                            params[2].toString(), "aFP_MineOrderContent");
        }

        // Domestic cancels report the order type code and the order code. Every success posts
        // "order_change_data" and notifies "mine.info.num", so the counts and all lists refresh.
        public void onCancelSuccess(ApiResult mResult) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                if (!isGlobal) {
                    //BI埋点-取消订单
                    EventTracker.reportEventWithParams(context, "YB_MY_ORD_CANCEL", "CAT_NAM", getOrderTypeCode(),
                            "ORD_NUM", orderCode);
                }
                EventBus.getDefault().post("order_change_data");
                ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            }
        }

        public void onCancelFail(ApiResult mResult) {
            dismissLoadingDialog();
            // Clearing the pending position keeps a later reload from jumping to an order that was
            // never cancelled.
            pendingPosition = -1;
            showToast(mResult.getMessage());
        }

        public void onCancelNoData(ApiResult result) {
            // The base no-data handling runs first; the loading dialog and a toast follow.
            super.onResultNoData(result);

            dismissLoadingDialog();

            showToast(result.getMessage());
        }

        @Override
        public void onAgainTask() {
        }
    };

    /**
     * Deletes by order code through the global or domestic request. Success reloads the lists
     * through EventBus.
     */
    private AbstractTaskCallback<ApiResult> deleteOrderCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultSuccess(ApiResult mResult) {
            onDeleteSuccess(mResult);
        }

        @Override
        public void onResultFail(ApiResult mResult) {
            onDeleteFail(mResult);
        }

        @Override
        public void onAgainTask() {
        }

        public ApiResult fetchInBackground(Object... params) {
            return isGlobal ? deleteGlobalOrder(params[0].toString())
                    : ApiServiceFactory.getSearchApi().deleteOrder(params[0].toString(), "aFP_MineOrderContent");
        }

        public void onDeleteSuccess(ApiResult mResult) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                showToast(mResult.getMessage());
                EventBus.getDefault().post("order_change_data");
                if (isGlobal) {
                    // Only global deletes notify the "mine.info.num" listeners; domestic deletes
                    // rely on the reload alone.
                    ListenerRegistry.getInstance().notifyListeners("mine.info.num");
                }
            }
        }

        public void onDeleteFail(ApiResult mResult) {
            if (getActivity() != null) {
                // Clears the pending position so no later reload scrolls to it.
                pendingPosition = -1;
                dismissLoadingDialog();
                showToast(mResult.getMessage());
            }
        }
    };

    @Override
    public void onClick(final View v) {
        // Only the empty-state button is handled. It opens the global shop, or the "go.new" action
        // with no parameters.
        switch (v.getId()) {
            case R.id.button_go:
                if (isGlobal) {
                    openGlobalShop();
                } else {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
                break;
        }
    }

    /**
     * Example: goods with SKNs 11 and 22 and SKUs 5 and 6 store "11,22" and "5,6". With no goods
     * both builders stay empty, the length check fails, and the map keeps its earlier values.
     */
    private void saveProductKeys(List<OrderGoods> orderGoods) {
        StringBuilder sknBuilder = new StringBuilder();
        StringBuilder skuBuilder = new StringBuilder();
        for (OrderGoods goods : orderGoods) {
            sknBuilder.append(goods.getProduct_skn()).append(",");
            skuBuilder.append(goods.getProduct_sku()).append(",");
        }
        if (sknBuilder.length() > 1 && skuBuilder.length() > 1) {
            // Drops the trailing comma added after the last entry.
            sknBuilder.deleteCharAt(sknBuilder.length() - 1);
            skuBuilder.deleteCharAt(skuBuilder.length() - 1);
            YohoBuyApplicationLike.mHashMap.put("skn_list", sknBuilder.toString());
            YohoBuyApplicationLike.mHashMap.put("sku_list", skuBuilder.toString());
        }
    }

    private void openGlobalShop() {
        Intent intent = new Intent(getActivity(), GlobalShopActivity.class);
        startActivity(intent);
    }

    public void showOrderTipAnimation() {
        // Runs only for tab "1" after a split order was seen, and only once: the preference
        // checked here is written at the end, and a banner already visible is left alone.
        if (shouldShowTip && TextUtils.equals("1", tabType)) {
            SharedPrefUtil sp = new SharedPrefUtil(getActivity(), "yoho_sharedpreferences");
            boolean isShowed = sp.getBoolean("show_order_sqlit", false);
            if (isShowed || tipView.getVisibility() == View.VISIBLE) {
                return;
            } else {
                // The banner first moves up by its own height over 500 ms and is made visible. The
                // set then slides it back in and, after a 3000 ms delay, out again; setDuration
                // gives each of the two animations 1000 ms.
                ObjectAnimator upAnimation = ObjectAnimator.ofFloat(tipView, "translationY",
                        new float[]{0, -tipView.getHeight()}).setDuration(500);
                upAnimation.start();
                tipView.setVisibility(View.VISIBLE);
                ObjectAnimator inAnimation = ObjectAnimator.ofFloat(tipView, "translationY",
                        new float[]{-tipView.getHeight(), 0});
                ObjectAnimator outAnimation = ObjectAnimator.ofFloat(tipView, "translationY",
                        new float[]{0, -tipView.getHeight()});
                outAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding happens only when the out animation ends, so the banner stays
                        // visible while it slides.
                        tipView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                outAnimation.setStartDelay(3000);
                AnimatorSet tipSet = new AnimatorSet();
                tipSet.play(outAnimation).after(inAnimation);
                tipSet.setDuration(1000);
                tipSet.start();
                // Recording the flag here keeps later loads, and the split-order scan, from
                // repeating the banner.
                sp.putBooleanAndCommit("show_order_sqlit", true);
                sp.commitChanges();
            }
        }
    }

    /**
     * Maps the tab to the code sent as "order_tyle" to the detail screen and as CAT_NAM when
     * cancelling. A null tabType or "1" gives "4", "2" gives "0", "3" gives "1", "4" gives "2",
     * "5" gives "3", and any other value gives null.
     */
    private String getOrderTypeCode() {
        return (tabType == null ? "4" : (tabType.equals("1") ? "4" : tabType.equals("2") ? "0" : tabType
                .equals("3") ? "1" : tabType.equals("4") ? "2" : tabType.equals("5") ? "3" : null));
    }
}
