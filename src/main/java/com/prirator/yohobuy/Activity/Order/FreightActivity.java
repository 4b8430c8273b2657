/*
 * Shows the common and emergent shipping prices passed in by the caller and returns whichever one
 * the user taps. init reads the two prices and the current freight type from the intent, prints
 * the prices through formatted string resources and checks the row for the current type. Each
 * row's click returns "freight_type" (1 for the common row, 2 for the emergent row) and the
 * matching "freight" price with result code 7. Back closes with no result set.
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

public class FreightActivity extends BaseActivity {
    private Intent intent = null;
    private ImageButton vBack = null;
    private RelativeLayout vRlEmergent = null;
    private RelativeLayout vRlCommon = null;
    private TextView vTvEmergent = null;
    private TextView vTvCommon = null;
    private ImageView vCommon = null;
    private ImageView vEmergent = null;
    private String mShoppingKey = null;
    private float mFreight = 0f;
    private float mCommonFreight = 0f;
    private float mEmergentFreight = 0f;
    private int mFreighWay;
    protected static final String CASH = "cash";
    protected static final String ZHIFUBAO = "zhifubao";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that findViews can find these views.
        setContentView(R.layout.activity_takeorder_freight);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        vBack = (ImageButton) findViewById(R.id.freight_back);
        vRlEmergent = (RelativeLayout) findViewById(R.id.rl_freight_emergent);
        vRlCommon = (RelativeLayout) findViewById(R.id.rl_freight_common);
        vEmergent = (ImageView) findViewById(R.id.freight_emergent);
        vCommon = (ImageView) findViewById(R.id.freight_common);
        vTvEmergent = (TextView) findViewById(R.id.tv_freight_emergent);
        vTvCommon = (TextView) findViewById(R.id.tv_freight_common);
    }

    @Override
    protected void init() {
        intent = getIntent();
        // A missing price extra is read as 0.0.
        mCommonFreight = intent.getFloatExtra("common", 0.0f);
        mEmergentFreight = intent.getFloatExtra("emergent", 0.0f);
        // A missing type defaults to 1, and an explicit 0 is also turned into 1, so in both cases
        // the common row is checked.
        mFreighWay  =  intent.getIntExtra("freight_type", 1);
        if (mFreighWay  == 0) {
          mFreighWay  = 1;
        }
        // The float becomes a string by concatenation, so 12.5f shows as "12.5" and 10f as "10.0"
        // inside the resource's format.
        vTvCommon.setText(getResources().getString(R.string.common_freight, mCommonFreight + ""));
        vTvEmergent.setText(getResources().getString(R.string.emergent_freight, mEmergentFreight + ""));

        // 判断传入的是哪一种快递方式
        // 默认是普通
        if(mFreighWay == 2) {
        	vEmergent.setVisibility(View.VISIBLE);
        	vCommon.setVisibility(View.GONE);
        }
        else if (mFreighWay == 1) {
        	vCommon.setVisibility(View.VISIBLE);
        	vEmergent.setVisibility(View.GONE);
		}
    }

    
    @Override
    protected void setListeners() {
        vRlEmergent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 返回被选中的快递方式和运费
                vEmergent.setVisibility(View.VISIBLE);
                vCommon.setVisibility(View.GONE);
                // Example: with "emergent" passed in as 20.0, this returns freight_type 2 and
                // freight 20.0.
                mFreighWay = 2;
                mFreight = mEmergentFreight;
                Intent intent = new Intent();
                intent.putExtra("freight_type", mFreighWay);
                intent.putExtra("freight", mFreight);
                FreightActivity.this.setResult(7, intent);
                FreightActivity.this.finish();
            }
        });


        vRlCommon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 返回被选中的快递方式和运费
                vEmergent.setVisibility(View.GONE);
                vCommon.setVisibility(View.VISIBLE);

                // This row returns freight_type 1 with the "common" price; mFreight only carries
                // the value into the intent.
                mFreighWay = 1;
                mFreight = mCommonFreight;
                Intent intent = new Intent();
                intent.putExtra("freight_type", mFreighWay);
                intent.putExtra("freight", mFreight);
                // Both rows reply with result code 7 and differ only in their extras.
                FreightActivity.this.setResult(7, intent);
                FreightActivity.this.finish();
            }
        });

        vBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FreightActivity.this.finish();
            }
        });
    }

}
