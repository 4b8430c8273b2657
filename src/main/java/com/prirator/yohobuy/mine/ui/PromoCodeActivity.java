/*
 * Lets the user enter a promotion code, checks it with the server and hands the outcome back to
 * the calling screen through setResult. initData restores a code passed in by the caller and puts
 * the screen into an applied state. In that state the button clears the code instead of submitting
 * it, and any edit to the text leaves that state again. submitPromoCode picks the buy-now endpoint
 * when the launching extras mark an instalment order, otherwise the general one. A returned
 * non-blank code finishes the screen with the code, its name and the typed text.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.widget.EditeTextWithDel;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CouponResponse2;
import unnamed.HttpStateTask;

/**
 * 营销码
 */
public class PromoCodeActivity extends BaseActivity {

    private EditeTextWithDel codeInput;
    private Button submitButton;

    /**
     * True while the shown code counts as already applied, which turns the button from submit into
     * clear. Only initData sets it and every text change resets it.
     */
    private boolean codeApplied;
    private String promoCode;               //提交的促销码
    private String promoCodeName;          //促销码名称
    /**
     * Text exactly as the user typed it. It is sent to the server and also returned to the caller
     * beside the server's code and name.
     */
    private String userEnteredName;     //提交的促销码名(用户手动输入)

    /**
     * Set from the launching extras. When true, productSku and productNum are sent with the code
     * to the buy-now endpoint.
     */
    private boolean fromInstalmentOrder;    //是否来自分期购订单
    private String productSku;
    private int productNum;

    public PromoCodeActivity() {
        super(R.layout.activity_promo_code);
    }

    @Override
    protected void initViews() {
        codeInput = (EditeTextWithDel) findView(R.id.et_promo_code);
        submitButton = (Button) findView(R.id.btn_submit);
    }

    @Override
    protected void bindListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one that restores the same text, leaves the applied state and
                // relabels the button as submit, so the next press sends a request. Empty text
                // disables the button and swaps its background.
                submitButton.setText(R.string.submit);
                codeApplied = false;
                if (s.length() > 0){
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.add_address_center_btn_bg);
                }else{
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.add_address_center_btn_bg_enable);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!codeApplied){
                    // The text is captured here, before the request starts, because requestApi
                    // reads userEnteredName rather than the input field.
                    userEnteredName = codeInput.getText().toString();
                    submitPromoCode();
                }else{
                    // Pressing while applied clears the code. The result carries empty strings
                    // under all three keys, the same keys a successful submit fills, and the
                    // screen closes without a request.
                    promoCodeName = "";
                    userEnteredName = "";
                    promoCode = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("promo_code_key", promoCode);
                    bundle.putString("promo_code_name_by_user_enter", userEnteredName);
                    bundle.putString("promo_code_name", promoCodeName);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                }
            }
        });
    }

    private void submitPromoCode() {
        showLoading();
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestApi(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    // 请求数据
                    public ApiResult requestApi(Object... params) {
                        if (fromInstalmentOrder) {
                            // The quantity goes out as a decimal string, so 2 becomes "2". It is 0
                            // when the extras carried no product_num.
                            return ApiServiceFactory.getMessageApi().getBuyNowPromotionCode(productSku, "" + productNum, userEnteredName);
                        } else {
                            return ApiServiceFactory.getMessageApi().getPromotionCode(userEnteredName);
                        }
                    }

                    public void handleSuccess(ApiResult result) {
                        dismissLoading();
                        // When the response is null or its code is blank, only the loading view is
                        // dismissed and the screen stays open with no message.
                        CouponResponse2 resp = (CouponResponse2) result;
                        if(null != resp){
                            CouponResponse2.CouponInfo info = resp.getData();
                            if(null != info && !FormatUtils.isBlank(info.getCode())){
                                promoCodeName = info.getName();
                                promoCode = info.getCode();

                                Bundle bundle = new Bundle();
                                bundle.putString("promo_code_key", promoCode);
                                bundle.putString("promo_code_name_by_user_enter", userEnteredName);
                                bundle.putString("promo_code_name", promoCodeName);
                                setResult(RESULT_OK, new Intent().putExtras(bundle));
                                finish();
                            }
                        }
                    }

                    public void handleFail(ApiResult result) {
                        dismissLoading();
                        // The message is shown only while the activity is not already finishing.
                        if (!isFinishing()) {
                            showLongToast(result.getMessage());
                        }
                    }

                    public void handleNoData(ApiResult result) {
                        super.onResultNoData(result);
                        dismissLoading();
                        if (!isFinishing()) {
                            showLongToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoading();
                        if (!isFinishing()) {
                            showLongToastRes(R.string.load_error);
                        }
                    }
                })
                .build()
                .executeOnPool();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            // A code passed in by the caller is restored so the screen can open in the applied
            // state.
            userEnteredName = bundle.getString("promo_code_name_by_user_enter");
            // Only the exact flag value "instalment_order" switches to the buy-now endpoint, and
            // SKU and quantity are read just in that case.
            if(bundle.containsKey("fromFlag") && TextUtils.equals("instalment_order", bundle.getString("fromFlag"))){
                fromInstalmentOrder = true;

                productSku = bundle.getString("ProductSKU");
                productNum = bundle.getInt("product_num");
            }
        }
        if(!FormatUtils.isBlank(userEnteredName)){
            // setText runs any registered TextWatcher, which resets codeApplied and the button
            // label, so the applied state is set after it.
            codeInput.setText(userEnteredName);
            submitButton.setText(R.string.am_submitted);
            codeApplied = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtil.hideKeyboard(codeInput);
    }
}
