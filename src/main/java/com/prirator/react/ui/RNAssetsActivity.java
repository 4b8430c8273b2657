/*
 * One activity for several asset pages, chosen by the EXTRA_TYPE string extra. onPageShown reads
 * the type, sets the title and shows the two header buttons only for coupons. initReceivers then
 * starts YH_MineGuang for myGuang and YH_MyAssets with the type as a prop for all other types. The
 * add-coupon button opens a new instance of this activity with type addCoupon, and the help button
 * opens a help page.
 */
package com.prirator.react.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.utils.UiUtil;

import unnamed.ApiServiceFactory;

/**
 * @description 通用的资产页面，根据需求传入的type来确定页面显示
 */


public class RNAssetsActivity extends BaseRNActivity{

    /**
     * Set in onPageShown, which runs before initReceivers, so the type is ready when the module
     * starts.
     */
    private String type;

    private View statusBarView;
    private TextView addCouponButton;
    private ImageView helpButton;

    public RNAssetsActivity() {
        super(R.layout.activity_rn_assets);
    }


    @Override
    protected void onPageShown() {
        statusBarView = findViewById(R.id.status_bar_bg);
        addCouponButton = (TextView) findView(R.id.img_right_title);
        helpButton = (ImageView) findView(R.id.img_addcoupon);
        UiUtil.setBarByGender(statusBarView);

        type = getIntent().getStringExtra("EXTRA_TYPE");

        // Only the coupon type shows the help and add-coupon buttons.
        if(TextUtils.equals(type, "coupon")) {
            titleView.setText(getText(R.string.rn_asstes_my_coupon));
            helpButton.setVisibility(View.VISIBLE);
            addCouponButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.GONE);
            addCouponButton.setVisibility(View.GONE);
            // A type not listed here leaves the title as it is.
            switch (type) {
                case "yohoCoin":
                    titleView.setText(getText(R.string.rn_asstes_yohobi));
                    break;
                case "purchaseCode":
                    titleView.setText(getText(R.string.rn_assets_purchasecode));
                    break;
                // addCoupon reuses the coupon title but hides both buttons, so the page opened by
                // the add button cannot open another one.
                case "addCoupon":
                    titleView.setText(getText(R.string.rn_asstes_my_coupon));
                    break;
                case "myGuang":
                    titleView.setText(getText(R.string.mine_go_where));
                    break;
            }
        }
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiServiceFactory.getSearchApi().getHelpDetailHtml(
                        "code", "20111130-152613");
                Bundle bundle = new Bundle();
                bundle.putString("helpTitle", "如何使用优惠券");
                bundle.putString("helpUrl", url);
                // The flag tells HelpInfoActivity that helpUrl came from the API.
                bundle.putBoolean("HELP_URL_FROMAPI", true);
                Intent intent = new Intent(RNAssetsActivity.this, HelpInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        addCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a second copy of this activity on top of the current one instead of
                // reusing it.
                Intent intent = new Intent(RNAssetsActivity.this, RNAssetsActivity.class);
                intent.putExtra("EXTRA_TYPE", "addCoupon");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);

        // myGuang gets no type prop; for example, "yohoCoin" goes to the else branch and
        // YH_MyAssets receives type "yohoCoin".
        if(TextUtils.equals(type, "myGuang")){
            reactRootView.startReactApplication(reactInstanceManager, "YH_MineGuang", bundle);
        }else{
            bundle.putString("type", type);
            reactRootView.startReactApplication(reactInstanceManager, "YH_MyAssets", bundle);
        }
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }
}
