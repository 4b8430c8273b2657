/*
 * Shows a list of orders fetched from the server in a background HTTP task. The intent extra
 * ORDER_TYPE_KEY chooses which query runs. The callback fills the list through OrderListAdapter
 * when the data is non-empty, and every other result, failure or network problem shows the empty
 * view instead. Pull-to-refresh is switched off, so the list loads once per creation or on a
 * retry.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import com.prirator.im.imservice.entity.ConversationMessage;
import unnamed.HttpStateTask;
import com.prirator.im.serviceapi.OrderListServerApiProvider;
import unnamed.OrderListAdapter;
import com.prirator.im.serviceapi.model.OrderInfo;

public class OrderListActivity extends Activity {
    public static final String TAG = OrderListActivity.class.getSimpleName();
    /**
     * Callers put one of the two values below under this key; onInBackground compares only against
     * NORMAL_ORDER_VALUE.
     */
    public static String ORDER_TYPE_KEY = "COME_FROM_ORDER_TYPE";
    public static String NORMAL_ORDER_VALUE = "COME_FROM_NORMAL_ORDER";
    public static String GLOBAL_ORDER_VALUE = "COME_FROM_GLOBAL_ORDER";

    private LinearLayout titleBar;
    private ImageView leftButton;
    private TextView titleView;
    private ListView listView;
    private View emptyView;
    private PullToRefreshListView refreshListView;

    private List<OrderInfo.OrderItem> orderList = new ArrayList<OrderInfo.OrderItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initData, which sets the title and starts the load that later
        // touches emptyView and listView.
        setContentView(R.layout.order_list_view);

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleBar = (LinearLayout) findViewById(R.id.tt_home_title);
        titleView = (TextView) findViewById(R.id.title);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        emptyView = findViewById(R.id.order_list_empty);

        refreshListView = (PullToRefreshListView) findViewById(R.id.normalPublic_pullToRefreshListView);
        listView = refreshListView.getRefreshableView();

        // Resets any refresh state and turns off pulling in both directions, so the empty refresh
        // listener set in initData has nothing to react to.
        refreshListView.onRefreshComplete();
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setPullToRefreshOverScrollEnabled(false);


    }

    private void initData() {
        titleView.setText(getResources().getString(R.string.order_list_title));

        // 调用接口程序，获取订单列表信息
        loadOrders();
        // Both callbacks are empty; with Mode.DISABLED set in initViews, no pull gesture reaches
        // them.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
    }

    /**
     * Back and the title bar's left button both finish with the same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private void loadOrders(){

        // Builds a new task on each call, with orderTask handling the result; onAgainTask reuses
        // this method for retries.
        new HttpStateTask.Builder(this).setListener(this.orderTask).build().execute();
    }

    private AbstractTaskCallback<ApiResult> orderTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {

            ApiResult result = null;

            // NORMAL_ORDER_VALUE queries the regular order list with a 400x400 size string; any
            // other string, including GLOBAL_ORDER_VALUE, queries global orders. Both calls pass
            // the user id and encrypted uid held in ConversationMessage.
            if(getIntent().getStringExtra(ORDER_TYPE_KEY).equals(NORMAL_ORDER_VALUE)){

                result = OrderListServerApiProvider.getIGlobalGoodsService().getOrderList(ConversationMessage.USER_ID, "400x400", ConversationMessage.ENCRYPT_UID);
            }else{
                result = OrderListServerApiProvider.getIGlobalGoodsService().queryGlobalOrder(ConversationMessage.USER_ID, ConversationMessage.ENCRYPT_UID);
            }

            return result;

        }

        /**
         * 数据返回，成功获取数据，填充ListView
         */
        @Override
        public void onResultSuccess(ApiResult rsp) {

            // A null result means there is nothing to show, so the empty view appears and the list
            // keeps whatever adapter it had.
            if(rsp == null){

                emptyView.setVisibility(View.VISIBLE);
            }else{

                // Casts to OrderInfo, and another ApiResult subtype would throw. The list
                // is shown only for non-empty data, with a fresh adapter each time.
                OrderInfo orderListRsp = (OrderInfo)rsp;

                // Only non-empty data is shown; a response with a null or zero-size list falls to
                // the else branch and shows the empty view.
                if(orderListRsp != null
                        && orderListRsp.getData() != null
                        && orderListRsp.getData().size() != 0){


                    OrderListAdapter adapter = new OrderListAdapter(OrderListActivity.this);
                    adapter.setData(orderListRsp.getData());
                    listView.setAdapter(adapter);

                    emptyView.setVisibility(View.GONE);
                }else{

                    emptyView.setVisibility(View.VISIBLE);
                }

            }

        }

        /**
         * 结果失败
         */
        @Override
        public void onResultFail(ApiResult tResult) {

            // Failure, no data, bad network and exceptions all end the same way: the empty view is
            // shown and no retry starts.
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResultNoData(ApiResult tResult) {

            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAgainTask() {

            // A retry runs a fresh task through loadOrders with the same callback.
            loadOrders();
        }

        @Override
        public void onInvalidNetWork() {
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResultExcepiton() {
            emptyView.setVisibility(View.VISIBLE);

        }
    };
}
