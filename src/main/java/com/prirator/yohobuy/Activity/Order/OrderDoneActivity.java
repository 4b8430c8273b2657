/*
 * Confirms a finished order: it reads the order type, amount and code from its extras, then sets
 * up the pay panel, the notice text and an analytics event for that type. It offers buttons to
 * view the order or browse new products. Every exit goes through the overridden finish, which sets
 * ConfigManager.MAIN_ACTIVITY_ID to R.id.index before closing.
 */
package com.prirator.yohobuy.Activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Activity.Mine.NormalOrderDetialActivity;
import com.prirator.yohobuy.Activity.Mine.VirtualOrderDetailActivity;
import com.prirator.yohobuy.ConfigManager;

public class OrderDoneActivity extends BaseActivity {
    /** 后退按钮 */
    private ImageButton vBack = null;
    /** 查看订单（跳转到订单详情） */
    private Button vShowOrder = null;
    /** 待支付布局 */
    private LinearLayout vNeedPay = null;
    /** 温馨提示的布局 */
    private LinearLayout vLayoutNotice = null;
    /** 温馨提示 */
    private TextView vNotice = null;
    /** 价格 */
    private TextView vPayNum = null;
    /** 去别处看看 */
    private Button vGoAnyWhere = null;
    /** 订单类型 */
    private int mOrderType = 3;
    /** 订单总金额 */
    private String mOrderAmount = null;
    /** 订单号 */
    private String mOrderCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that findViews can find these views.
        setContentView(R.layout.activity_order_done);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        vBack = (ImageButton) findViewById(R.id.backbtn);
        vShowOrder = (Button) findViewById(R.id.showorder);
        vNeedPay = (LinearLayout) findViewById(R.id.pay);
        vPayNum = (TextView) findViewById(R.id.paynum);
        vLayoutNotice = (LinearLayout) findViewById(R.id.layout_notice);
        vNotice = (TextView) findViewById(R.id.notice);
        vGoAnyWhere = (Button) findViewById(R.id.goanywhereBtn);
    }

    @Override
    protected void init() {

        // 获取传递过来的订单信息
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // "order_tyle" is the key MyHandler writes; if it is absent getInt returns 0, which
            // takes the default branch below with no visibility changes and an empty notice.
            mOrderType = bundle.getInt("order_tyle");
            if (bundle.containsKey("order_amount")) {
                mOrderAmount = bundle.getString("order_amount");
            }
            if (bundle.containsKey("order_code")) {
                mOrderCode = bundle.getString("order_code");
            }
        }
        // 显示提示信息
        String notice = "";
        // Type 1 hides the pay panel and the notice, type 2 hides only the pay panel and sets a
        // notice, and type 3 shows both with the amount.
        switch (mOrderType) {
            case 1:
                vNeedPay.setVisibility(View.GONE);
                vLayoutNotice.setVisibility(View.GONE);
                // Each of the three types logs its own MobclickAgent event name.
                MobclickAgent.onEvent(this, "OrderFinished");
                break;
            case 2:
                vNeedPay.setVisibility(View.GONE);
                notice = "提示:请去成功订单查看电子券";
                MobclickAgent.onEvent(this, "VirtualOrderFinished");
                break;
            case 3:
                vNeedPay.setVisibility(View.VISIBLE);
                vLayoutNotice.setVisibility(View.VISIBLE);
                // The currency sign is added only when missing, so "99.00" becomes "￥99.00" and
                // "￥99.00" stays as it is; a null amount stays null.
                if (mOrderAmount != null && !mOrderAmount.startsWith("￥")) {
                    mOrderAmount = "￥" + mOrderAmount;
                }
                vPayNum.setText(mOrderAmount);
                notice =
                        "提示:为了更好的送达您所订购的商品,我们将在您的\"货到付款\"订单提交24小时后进行订单审核并安排发货";
                MobclickAgent.onEvent(this, "OrderFinishedPayLater");
                break;
            default:
                break;
        }

        // For type 1 the notice is set to an empty string while its layout is hidden.
        vNotice.setText(notice);
    }

    @Override
    protected void setListeners() {
        vBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OrderDoneActivity.this.finish();
            }
        });
        vGoAnyWhere.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent =
                        new Intent(OrderDoneActivity.this.getApplicationContext(),
                                MainFrameActivity.class);
                intent = new Intent(OrderDoneActivity.this.getApplicationContext(),
                        NewProductActivity.class);
                OrderDoneActivity.this.startActivity(intent);
                OrderDoneActivity.this.finish();
            }
        });

        vShowOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without an order code the button does nothing.
                if (mOrderCode != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", mOrderCode);
                    intent.putExtras(bundle);
                    // Types 1 and 3 both open the normal order detail, and type 2 opens the
                    // virtual one.
                    switch (mOrderType) {
                        case 1:
                            intent.setClass(OrderDoneActivity.this.getApplicationContext(),
                                    NormalOrderDetialActivity.class);
                            break;
                        case 2:
                            intent.setClass(OrderDoneActivity.this.getApplicationContext(),
                                    VirtualOrderDetailActivity.class);
                            break;
                        case 3:
                            intent.setClass(OrderDoneActivity.this.getApplicationContext(),
                                    NormalOrderDetialActivity.class);
                            break;
                        default:
                            break;
                    }
                    startActivity(intent);
                    OrderDoneActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Because finish is overridden, the back button, both buttons and the system back key all
        // set the main screen's selected id before the activity closes.
        ConfigManager.MAIN_ACTIVITY_ID = R.id.index;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the overridden finish so that the id above is set.
        finish();
        super.onBackPressed();
    }
}
