/*
 * Shows the installment screen by running the YH_Installment React component. onPageShown reads a
 * banner_map extra from the intent. From that map it applies the title, then picks header extras
 * by its type: a help icon that opens a help URL in StrollLabelActivity, a plus icon that opens a
 * card-add action, or a title chosen by the days value. initReceivers then passes the user id, API
 * hosts, channel, the chosen type and selected banner_map fields to the component as launch props.
 * Sharing is turned off.
 */
package com.prirator.react.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;

import unnamed.ActionIntentUtil;

public class RNInstallmentActivity extends BaseRNActivity{

    /**
     * Stays empty until onPageShown runs; it is forced to "installmentHome" when the intent has no
     * extras at all, and is sent as the type prop.
     */
    String installmentType = "";//YH_Installment页面类型
    /**
     * Holds the string extras from the launching intent; initReceivers swaps a null map for an
     * empty one, so each prop read from it becomes null instead of throwing.
     */
    private HashMap<String, String> bannerMap;

    /**
     * 分期购模块：
     *
     */
    public RNInstallmentActivity(){
        super(R.layout.activity_rninstallment);
    }

    @Override
    protected void onPageShown() {
        try {

            // If extras exist but lack banner_map, getSerializable returns null and the next get
            // throws; the catch prints it, so the page still opens with installmentType unchanged.
            if(getIntent() != null && getIntent().getExtras() != null) {
                bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
                // The inherited title view is only overwritten when the map carries a non-empty
                // title.
                shareTitleKey = bannerMap.get("title");
                if(!TextUtils.isEmpty(shareTitleKey)){
                    titleView.setText(shareTitleKey);
                }
                installmentType = bannerMap.get("type");
                if("installmentHome".equals(installmentType)) {
                    // The header's share icon slot is reused as a help button, because sharing is
                    // disabled for this screen.
                    ImageView helpImage = (ImageView) findViewById(R.id.img_right_share);
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setImageResource(R.drawable.help);
                    helpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activityContext, StrollLabelActivity.class);
                            HashMap<String, String> map = new HashMap<>();
                            // The help page is handed over in the same banner_map/url shape that
                            // this activity and the fragment use to open web pages.
                            map.put("url", ApiConfig.Endpoints.installmentHelpUrl);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("banner_map", map);
                            intent.putExtras(bundle1);
                            startActivity(intent);
                        }
                    });
                }else if("installMyCard".equals(installmentType)){
                    ImageView rightIcon = (ImageView) findViewById(R.id.img_right_share);
                    rightIcon.setImageResource(R.drawable.plus);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActionIntentUtil.getInstance().openActionWithParams(RNInstallmentActivity.this, "go.instalmentMyCardAdd",new HashMap<String, String>(), false);
                        }
                    });
                }else if("repayList".equals(installmentType)){
                       // Days values -1, 0, 7 and 30 each replace the banner title with a fixed
                       // title; any other value, or null, keeps the title set above.
                       String days = bannerMap.get("days");
                        if("-1".equals(days)){
                            titleView.setText("逾期未还金额");
                        }else if("0".equals(days)){
                            titleView.setText("待还总金额");
                        }else if("7".equals(days)){
                            titleView.setText("近7日待还款");
                        }else if("30".equals(days)){
                            titleView.setText("本月待还金额");
                        }
                }

            }else{
                installmentType = "installmentHome";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        // The props are read from global config each time the component starts, so they reflect
        // the login user at that moment.
        bundle.putString("uid", AppConfig.getLoginUser().getUid());
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost",ApiConfig.Endpoints.serviceBase);
        bundle.putString("channel",AppConfig.getPlusChannel());
        bundle.putString("type",installmentType);
        if (bannerMap == null) {
            bannerMap = new HashMap<>();
        }
        bundle.putString("status",bannerMap.get("status"));
        bundle.putString("failReason",bannerMap.get("failReason"));
        bundle.putString("days",bannerMap.get("days"));
        // Two prop names differ from their map keys: repayOrderCode is sent as repayOrderNo, and
        // order_code as orderCode.
        bundle.putString("repayOrderNo",bannerMap.get("repayOrderCode"));
        bundle.putString("cardIdNo",bannerMap.get("cardIdNo"));
        bundle.putString("orderCode",bannerMap.get("order_code"));
        // The component is started on the root view before the view is attached to the content
        // layout.
        reactRootView.startReactApplication(reactInstanceManager, "YH_Installment", bundle);
        contentLayout.addView(reactRootView);
    }


    @Override
    protected boolean isShareEnabled() {
        return false;
    }

}
