/*
 * Lets the user pick a payment method, cash (code 2) or Alipay (code 3), and hands the choice back
 * to the calling activity as a "payType" extra through setResult. init reads the current payType
 * and the order type from the launching intent and shows the check mark for the current choice.
 * When the order type is "virtual" or ConfigManager.mAlipayInfo is set, it greys out the cash row
 * and shows a warning. The cash row's click handler ignores taps under that same condition. The
 * Alipay row always accepts the tap and closes the screen.
 */
package com.prirator.yohobuy.Activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.ConfigManager;

/**
 * 显示支付方式，现金或者支付宝支付
 *
 */

public class PayWayActivity extends BaseActivity {
	protected static final String CASH = "cash";
	protected static final String ZHIFUBAO = "zhifubao";
	private ImageButton vBack;
	private RelativeLayout vRlCash, vRlZhiFuBao,vWarnLayout;
	private ImageView vCash, vZhiFuBao,vCarIcon;
	private Intent intent;
	/**
	 * Payment code: 2 means cash and 3 means Alipay, as used by init and both row handlers.
	 */
	private int mPayType;
	private String mType;
	private TextView vTvCar ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pay_way);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.payway_back);
		vRlCash = (RelativeLayout) findViewById(R.id.rl_payway_cash);
		vRlZhiFuBao = (RelativeLayout) findViewById(R.id.rl_payway_zhifubao);
		vCash = (ImageView) findViewById(R.id.payway_check_cash);
		vZhiFuBao = (ImageView) findViewById(R.id.payway_check_zhifubao);
		vCarIcon = (ImageView) findViewById(R.id.ImageView01);
		vTvCar = (TextView) findViewById(R.id.TextView01);
		vWarnLayout = (RelativeLayout) findViewById(R.id.warn);
	}

	@Override
	protected void init() {
		Intent intents = getIntent();
		// With no extra the default 2 marks cash as chosen; any value other than 2 or 3 leaves
		// both check marks as the layout set them.
		mPayType = intents.getIntExtra("payType", 2);
		mType = intents.getStringExtra("orderType");
		if (mPayType == 2) {
			vCash.setVisibility(View.VISIBLE);
		} else if (mPayType == 3) {
			vZhiFuBao.setVisibility(View.VISIBLE);
		}
		// For example, orderType "virtual" with no Alipay info still takes this branch, because
		// either condition alone greys the cash row.
		if("virtual".equals(mType) || ConfigManager.mAlipayInfo !=null){
			vTvCar.setTextColor(getResources().getColor(R.color.user_vip));
			vCarIcon.setImageResource(R.drawable.shopping_pay_way_car_gary_ico);
			vWarnLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vRlCash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//虚拟订单或已有支付宝信息时不能选择现金支付
				if(!"virtual".equals(mType) && ConfigManager.mAlipayInfo==null ){
					vCash.setVisibility(View.VISIBLE);
					vZhiFuBao.setVisibility(View.GONE);
					// The check-mark changes above are made just before finish, so the caller sees
					// only the payType extra.
					mPayType = 2;
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("payType", mPayType);
					intent.putExtras(bundle);
					// Result code 0 is used for both choices; the caller tells them apart only by
					// the payType value.
					setResult(0, intent);
					finish();
				}
				
			}
		});
		vRlZhiFuBao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the cash row there is no guard here, so Alipay can be chosen for any
				// order type.
				vCash.setVisibility(View.GONE);
				vZhiFuBao.setVisibility(View.VISIBLE);
				mPayType = 3;
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("payType", mPayType);
				intent.putExtras(bundle);
				setResult(0, intent);
				finish();
			}
		});
	}

}
