/*
 * Shows whether binding a card for instalment payment succeeded, based on the "status", "message"
 * and "name" intent extras, and decides where the user goes next. A status of "1" selects the
 * success layout; anything else, including a missing status, selects the failure layout with the
 * optional message. The back button and the back key behave alike: after a success with a card
 * name, a "closeOldCardsListPage" event is posted and the card page opens. The action button does
 * the same on success, but after a failure with a card name it reopens the binding page for that
 * card.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Shows the result of binding a card for instalment payment.
 */
public class InstalmentBindCardResultActivity extends BaseActivity {

    private LinearLayout successLayout;
    private LinearLayout failureLayout;
    private Button actionButton;
    private TextView messageText;
    private TextView tipText;
    private ImageButton backButton;
    private View rootView;

    private String status;
    private String message;
    private String cardName;

    public InstalmentBindCardResultActivity() {
        super(R.layout.activity_bind_card_result);
    }

    @Override
    protected void initViews() {
        rootView = findView(R.id.rl_result);
        backButton = findView(R.id.ib_result_back);

        successLayout = findView(R.id.ll_bind_success);
        failureLayout = findView(R.id.ll_bind_failure);
        messageText = findView(R.id.tv_result);
        actionButton = findView(R.id.btn_confirm);
        tipText = findView(R.id.tv_result_tip);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a success that carries a card name leads on to the card page; every other
                // case just closes this screen.
                if(!TextUtils.isEmpty(cardName) && "1".equals(status)){
                    EventBus.getDefault().post("closeOldCardsListPage");
                    onPageShown();
                }
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(cardName)){
                    if("1".equals(status)){
                        EventBus.getDefault().post("closeOldCardsListPage");
                        onPageShown();
                        finish();
                    }else {
                        // Failure with a card name: the binding web page opens again for the same
                        // card and this screen closes without its exit animation.
                        initReceivers();
                        finishNoAnim();
                    }
                }else {
                    // Without a card name the button only closes the screen, whatever the status.
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The background comes from Utils.getChannelIconRes, so it follows the current channel.
        rootView.setBackgroundResource(Utils.getChannelIconRes());

        if(getIntent() != null){
            status = getIntent().getStringExtra("status");
            message =  getIntent().getStringExtra("message");
            cardName = getIntent().getStringExtra("name");
        }

        if("1".equals(status)){
            actionButton.setText(getResources().getString(R.string.bind_card_success));
            successLayout.setVisibility(View.VISIBLE);
        }else {
            actionButton.setText(getResources().getString(R.string.bind_card_failure));
            failureLayout.setVisibility(View.VISIBLE);
            // An empty or missing message leaves the layout's own text in place.
            if(!TextUtils.isEmpty(message)){
                messageText.setText(message);
            }
            tipText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the card page, passing the bank card address under "url" inside a map stored as the
     * "banner_map" extra.
     */
    private void onPageShown() {
        Intent intent = new Intent(activityContext,InstalmentMyCardActivity.class);
        HashMap<String, Serializable> bundleMap = new HashMap<>();
        bundleMap.put("url", ApiConfig.Endpoints.bankCardUrl);

        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", bundleMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The only caller reaches this with a non-empty cardName, which URLEncoder needs since it
     * cannot encode null.
     */
    private void initReceivers() {
        Intent intent = new Intent(activityContext,StrollLabelActivity.class);
        HashMap<String, Serializable> bundleMap = new HashMap<>();
        try {
            // The card name and the signing title are URL-encoded before being added to the URL.
            // If encoding throws, the map has no "url" and the page opens without one.
            bundleMap.put("url", ApiConfig.Endpoints.bindCardUrl + URLEncoder.encode(cardName, "utf-8") + "&title=" + URLEncoder.encode(getResources().getString(R.string.sign_chinapnr_creditpay_signing_alliance), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", bundleMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button, so the system back key leads to the same place.
        if(!TextUtils.isEmpty(cardName) && "1".equals(status)) {
            EventBus.getDefault().post("closeOldCardsListPage");
            onPageShown();
        }
        finish();
    }
}
