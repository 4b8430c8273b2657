/*
 * Collects the courier company and tracking number for a return or exchange and submits them.
 * initData copies the type and id from the launching intent into returnRequest. The company list
 * (request 1) and the scanner (request 2) report back through onActivityResult, and the number can
 * also be typed in. Submitting validates the input and shows a confirmation dialog whose left
 * button starts a background HttpStateTask. Its callback calls setExpressInfo, and on success it
 * posts an EventBus event and closes the screen. The activity registers with the default EventBus
 * in initData and unregisters in onDestroy.
 */
package com.prirator.yohobuy.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.ExpressCompany;
import unnamed.ExpressInfo;
import unnamed.HttpStateTask;
import unnamed.StringUtil;

public class ProductReturnExpressInformationActivity extends BaseActivity {

    private RelativeLayout expressLayout;
    private TextView expressCompanyView;
    private EditText expressNumberInput;
    private ImageView scanButton;
    private Button submitButton;

    private String expressCompanyName;

    private ExpressCompany selectedCompany;

    /**
     * Request body filled in over the screen's life: id from the intent, company name and id from
     * the picker, and the number at submit time. onInBackground reads it off the main thread.
     */
    private ExpressInfo returnRequest = new ExpressInfo();

    /**
     * Stays 0 if the intent lacks "return_or_replace", and is passed unchanged to setExpressInfo.
     */
    private int returnOrReplaceType;
    private String returnOrReplaceId;


    public ProductReturnExpressInformationActivity() {
        super(R.layout.activity_product_express_information);
    }

    @Override
    protected void initViews() {

        expressLayout = (RelativeLayout) findViewById(R.id.select_express_company_layout);
        expressCompanyView = (TextView) findViewById(R.id.select_express_company_text);
        submitButton = (Button) findViewById(R.id.button_express_comfirm);
        expressNumberInput = (EditText) findViewById(R.id.express_number_edittext);
        scanButton = (ImageView) findView(R.id.express_number_button);
    }

    @Override
    protected void bindListeners() {

        expressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ExpressListActivity.class);
                // Request code 1 is matched in onActivityResult to read the chosen ExpressCompany.
                startActivityForResult(intent, 1);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: network, then company, then tracking number. A submission
                // shows at most one toast and only reaches the dialog when all three pass.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                } else if (StringUtil.isEmpty(expressCompanyName)) {
                    showShortToastRes(R.string.text_please_select_express_company);
                } else if (StringUtil.isEmpty(expressNumberInput.getText().toString())) {
                    showShortToastRes(R.string.text_please_select_express_company);
                } else {
                    // The number is copied from the field only here, so whatever was typed or
                    // scanned last before confirming is what gets sent.
                    returnRequest.setmExpressNumber(expressNumberInput.getText().toString());
                    final ConfirmDialog5 dialog = new ConfirmDialog5(ProductReturnExpressInformationActivity.this,
                            getResources().getString(R.string.text_confirm_express_and_number, expressCompanyView.getText().toString(), expressNumberInput.getText().toString()),
                            getResources().getString(R.string.text_confirm_express_and_number_hit),
                            getResources().getString(R.string.action_cancel));
                    dialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Only the left button submits. The right button just closes the dialog and
                    // leaves returnRequest as filled.
                    dialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPageShown();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setButtonTextColors(getResources().getColor(R.color.yohoc_yellow), 0);
                    dialog.setContentGravity(Gravity.CENTER);
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScanCodeActivity.class);
                // Request code 2 is handled in onActivityResult, which reads "scan_code_result"
                // into the number field.
                intent.putExtra("scan_type", true);
                startActivityForResult(intent, 2);
            }
        });

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("return_or_replace")) {
                    returnOrReplaceType = bundle.getInt("return_or_replace");
                }
                if (bundle.containsKey("return_or_replace_id")) {
                    returnOrReplaceId = bundle.getString("return_or_replace_id");
                    // String concatenation stores the id as a String on the request.
                    returnRequest.setId("" + returnOrReplaceId);
                }
            }
        }
    }


    // Shows the loading state and submits the express information
    private void onPageShown() {
        onLoginStateChanged(Integer.valueOf(R.string.login_back_do_cancel));
        // The task runs on a pool thread and reports through requestCallback. Every result path
        // calls hideLoading.
        new HttpStateTask.Builder(activityContext).setListener(requestCallback).build().executeOnPool();
    }
    private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public void onResultSuccess(ApiResult data) {
            handleSuccess(data);
        }

        private void handleSuccess(ApiResult data) {
            hideLoading();
            // The activity is itself registered, so its catch-all onEventMainThread also receives
            // this String and does nothing with it.
            EventBus.getDefault().post("Express_Company_Name");
            // Closes the screen only after a successful submission. Failures keep it open so the
            // user can retry.
            finish();
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleFailure(data);
        }

        private void handleFailure(ApiResult data) {
            hideLoading();
            showLongToast(data.getMessage());
        }

        @Override
        public void onResultNoData(ApiResult data) {
            handleNoData(data);
        }

        private void handleNoData(ApiResult data) {
            hideLoading();
            showLongToast(data.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
            showLongToastRes(R.string.net_error_exception);
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
            showNoNetworkToast();
        }

        @Override
        public ApiResult onInBackground(Object... params) {
            // Sends the shared returnRequest, the return or replace type and a fixed string
            // argument. Its ApiResult chooses which callback method runs.
            return ApiServiceFactory.getTopicApi().setExpressInfo(returnRequest, returnOrReplaceType,
                    "aFP_LogisticsController");
        }
    };


    // Request code 1: express company picked from the list; 2: express number scanned
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; each case instead requires non-null data and the expected
        // extra before using it.
        switch (requestCode) {
            case 1:
                if (data != null && data.getSerializableExtra("Express_Company_Name") != null) {
                    // The extra is read again and cast to ExpressCompany. The name and company id
                    // go into both the view and returnRequest, so the dialog text and the request
                    // agree.
                    selectedCompany = (ExpressCompany) data.getSerializableExtra("Express_Company_Name");
                    if (selectedCompany != null) {
                        expressCompanyName = selectedCompany.getCompany_name();
                        // The text colour changes once a real company is shown.
                        expressCompanyView.setTextColor(getResources().getColor(R.color.yohob_grey));
                        expressCompanyView.setText(expressCompanyName);
                        returnRequest.setmExpressCompany(expressCompanyName);
                        returnRequest.setmExpressCompanyID(selectedCompany.getCompany_express_id());
                    }
                }
                break;
            case 2:
                if (data != null && data.getStringExtra("scan_code_result") != null) {
                    String code = data.getStringExtra("scan_code_result");
                    // The scanned code only fills the field; it reaches returnRequest at submit
                    // time.
                    expressNumberInput.setText(code);
                }
                break;
        }
    }

    /**
     * With greenrobot EventBus, register throws if the subscriber has no onEvent method. This
     * empty handler lets registration in initData succeed.
     */
    public void onEventMainThread(Object event) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in initData so the bus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
