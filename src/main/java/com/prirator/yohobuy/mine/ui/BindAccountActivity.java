/*
 * Shows which sign-in accounts (phone, email, QQ, WeChat, Sina Weibo, Alipay) are linked to the
 * user and lets each third-party row start binding or unbinding. initData registers on EventBus,
 * takes the profile from the intent and runs accountInfoCallback, whose success sets canRemoveBind
 * before showBindStatus paints the rows from that profile. A tap on a bound row opens
 * RemoveThirdBoundActivity when unbinding is allowed; otherwise it stores the mobile number in the
 * application map and starts that service's auth flow. Events posted later either mark an account
 * unbound or reload, clearing rows with resetBindViews before onPageShown repaints them.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginWebviewActivity;
import com.prirator.yohobuy.publicmodel.BindConfigResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * 绑定账号界面
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * State view that HttpStateTask drives while the account-info request runs, shown in the
     * dialog mode set by dialogConfig.
     */
    private NormalStateView stateView;

    private YohoBuyActionBar actionBar;

    // 布局容器
    private RelativeLayout emailLayout; // 邮箱布局
    private RelativeLayout phoneLayout;// 手机布局
    private RelativeLayout alipayLayout;// 支付宝布局
    private RelativeLayout sinaLayout;// 新浪微博布局
    private RelativeLayout qqLayout;// QQ布局
    private RelativeLayout wechatLayout;// 微信布局

    // 显示内容UI
    private TextView emailText;// 邮箱
    private TextView phoneText;// 手机
    private TextView sinaText;// 新浪微博
    private TextView qqText;// QQ
    private TextView wechatText;// 微信
    private TextView alipayText;// 支付宝

    // 小弧度图标
    private ImageView qqUnbindIcon;// QQ
    private ImageView wechatUnbindIcon;// 微信
    private ImageView alipayUnbindIcon;// 支付宝
    private ImageView phoneArrow;// 手机
    private ImageView emailArrow;//邮箱
    private ImageView sinaUnbindIcon;//新浪微博

    /**
     * Profile the rows are painted from; markUnbound edits it in place and finishUserInfo replaces
     * it, so it is the local truth between requests.
     */
    private ProfilesInfo.Profile accountSafetyProfile;
    private String mobile;// 手机号

    /**
     * Set only by showBindStatus and cleared by resetBindViews; onClick uses them with
     * canRemoveBind to pick unbinding over binding.
     */
    private boolean qqBound;
    private boolean sinaBound;
    private boolean alipayBound;
    private boolean wechatBound;

    /**
     * Stays false until a successful account-info response carrying data sets it, so rows painted
     * before or without that response are locked once bound.
     */
    private boolean canRemoveBind;

    /**
     * Must be built before onPageShown runs, since that call passes it to the task builder.
     */
    private StateOptions dialogConfig;

    public BindAccountActivity() {
        super(R.layout.activity_bind_account);
    }

    @Override
    protected void initViews() {

        actionBar = findView(R.id.bind_actionBar);// actionBar

        emailLayout = (RelativeLayout) findViewById(R.id.email_rel);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_rel);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_rel);
        sinaLayout = (RelativeLayout) findViewById(R.id.sina_rel);
        qqLayout = (RelativeLayout) findViewById(R.id.qq_rel);
        wechatLayout = (RelativeLayout) findViewById(R.id.wechat_rel);

        qqUnbindIcon = findView(R.id.qq_icon);
        wechatUnbindIcon = findView(R.id.wechat_icon);
        alipayUnbindIcon = findView(R.id.alipay_icon);
        phoneArrow = findView(R.id.phone_arrow_icon);
        emailArrow = findView(R.id.email_arrow_icon);
        sinaUnbindIcon = findView(R.id.sina_icon);

        emailText = findView(R.id.email_text);
        phoneText = findView(R.id.phone_text);
        sinaText = findView(R.id.sina_text);
        qqText = findView(R.id.qq_text);
        wechatText = findView(R.id.wechat_text);
        alipayText = findView(R.id.alipay_text);

        stateView = findView(R.id.dialog_fail_view);
    }

    @Override
    protected void bindListeners() {
        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        dialogConfig = new StateOptions.Builder().setHeight(R.dimen.mine_info_state_height)
                .setHeightValue(R.dimen.state_height_915).setDisplayMode(StateOptions.DisplayMode.dialog)
                .setHasMargin(true).setShowDefault(true).build();

        // Assumed to exist; showBindStatus reads only this object and never fetches the profile on
        // its own.
        accountSafetyProfile = (ProfilesInfo.Profile) this.getIntent().getExtras()
                .get("account_safety_profile");

        onPageShown();
    }

    @SuppressWarnings("unchecked")
    private void onPageShown() {
        // Routes the request through accountInfoCallback with the state view and dialog options,
        // so loading and failure show over this screen.
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(accountInfoCallback)
                .setOptions(dialogConfig).build().executeOnPool();
    }

    private void initReceivers() {
        // Runs profileCallback with no state view, refreshing only the phone number quietly after
        // it has changed.
        new HttpStateTask.Builder(this).setListener(profileCallback).build().executeOnPool();
    }

    private void showBindStatus(ProfilesInfo.Profile data) {
        // Null data leaves every row as it is.
        if (data != null) {

            mobile = data.getMobile();
            String phone_num = Utils.formatPhone(mobile);
            String email_num = data.getEmail();
            String qq_name = data.getQq_nickname();
            String wechat_name = data.getWechat_nickname();
            String alipay_name = data.getAlipay_nickname();
            String sina_name = data.getSina_nickname();
            String qq_status = data.getQq_bind();
            String wechat_name_stauts = data.getWechat_bind();
            String alipay_num_staus = data.getAlipay_bind();
            String sina_num_status = data.getSina_bind();

            // 设置内容
            if (!TextUtils.isEmpty(phone_num)) {
                phoneText.setText(phone_num);
            }

            if (TextUtils.isEmpty(email_num)) {
                // 没有邮箱时隐藏邮箱布局
                emailLayout.setVisibility(View.GONE);
            } else {
                // 设置邮箱号码
                emailText.setText(email_num);
                // Disabled once an address exists, and onClick has no email case, so the email row
                // is display only.
                emailLayout.setEnabled(false);
            }
            // QQ
            if ("Y".equals(qq_status)) {
                qqBound = true;
                qqText.setText(qq_name);

                if (!canRemoveBind) {
                    qqUnbindIcon.setVisibility(View.GONE);
                    qqLayout.setEnabled(false);
                }
            }

            // 微信
            if ("Y".equals(wechat_name_stauts)) {
                wechatBound = true;
                wechatText.setText(wechat_name);

                if (!canRemoveBind) {
                    wechatUnbindIcon.setVisibility(View.GONE);
                    wechatLayout.setEnabled(false);
                }
            }

            // 新浪微博
            if ("Y".equals(sina_num_status)) {
                sinaBound = true;
                sinaText.setText(sina_name);

                if (!canRemoveBind) {
                    sinaUnbindIcon.setVisibility(View.GONE);
                    sinaLayout.setEnabled(false);
                }
            }

            // 支付宝
            if ("Y".equals(alipay_num_staus)) {
                alipayBound = true;
                alipayText.setText(alipay_name);

                if (!canRemoveBind) {
                    alipayUnbindIcon.setVisibility(View.GONE);
                    alipayLayout.setEnabled(false);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_rel:// 更改手机
                Intent phoneIntent = new Intent();
                phoneIntent.setClass(this, ModifyBoundPhoneActivity.class);
                // Passes the formatted number, not the raw mobile, under phonenum.
                phoneIntent.putExtra("phonenum", Utils.formatPhone(mobile));
                startActivity(phoneIntent);
                break;

            case R.id.qq_rel:// 绑定QQ
                if (isNetworkAvailable()) {
                    //解绑
                    if (qqBound && canRemoveBind) {
                        openRemoveBound(1);
                        return;
                    }

                    //点击绑定
                    YohoBuyApplicationLike.mHashMap.put("phonenum", mobile);
                    Intent qqintent = new Intent(activityContext, TAuthView.class);
                    qqintent.putExtra("client_id", "YOUR_QQ_APP_ID");
                    qqintent.putExtra("scope", "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,"
                            + "add_album");
                    qqintent.putExtra("target", "_slef");
                    startActivity(qqintent);
                } else {
                    showLongToastRes(R.string.network_err_and_check_network);
                }

                break;

            case R.id.wechat_rel:// 绑定微信
                if (isNetworkAvailable()) {
                    //解绑
                    if (wechatBound && canRemoveBind) {
                        openRemoveBound(4);
                        return;
                    }

                    //点击绑定
                    boolean isWxInstalled = YohoBuyApplicationLike.mWXApi.isWXAppInstalled();
                    if (isWxInstalled) {
                        YohoBuyApplicationLike.mHashMap.put("phonenum", mobile);
                        // 微信绑定使用
                        YohoBuyApplicationLike.shareWXFlag = 3;
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "ShopApp";
                        YohoBuyApplicationLike.mWXApi.sendReq(req);
                    } else {
                        showLongToast("未检测到微信客户端,请安装");
                    }
                } else {
                    showLongToastRes(R.string.network_err_and_check_network);
                }
                break;

            case R.id.sina_rel:// 布局微博
                if (isNetworkAvailable()) {
                    if (Utils.isNetworkConnected(activityContext)) {
                        // Unbinding and binding here run only when both network checks pass and
                        // the context is non-null.
                        if (activityContext != null) {
                            //解绑
                            if (sinaBound && canRemoveBind) {
                                openRemoveBound(2);
                                return;
                            }

                            //点击绑定
                            YohoBuyApplicationLike.mHashMap.put("phonenum", mobile);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "sina");
                            bundle.putString("url",
                                    "https://open.weibo.cn/oauth2/authorize?display=mobile&client_id=YOUR_WEIBO_APP_KEY&"
                                            + "redirect_uri=http://shop.example&response_type=code");
                            Intent intent_sina = new Intent(activityContext, LoginWebviewActivity.class);
                            intent_sina.putExtras(bundle);
                            startActivity(intent_sina);
                        }
                    } else {
                        showLongToastRes(R.string.network_err_and_check_network);
                    }
                } else {
                    showLongToastRes(R.string.network_err_and_check_network);
                }
                break;

            case R.id.alipay_rel:// 布局支付宝
                if (isNetworkAvailable()) {
                    //解绑
                    if (alipayBound && canRemoveBind) {
                        openRemoveBound(3);
                        return;
                    }

                    //点击绑定
                    YohoBuyApplicationLike.mHashMap.put("phonenum", mobile);
                    Intent intent_Alipay = new Intent(activityContext, LoginWebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "alipay");
                    intent_Alipay.putExtras(bundle);
                    // Alipay is the only flow started for a result, with request code 1; the other
                    // flows use startActivity.
                    startActivityForResult(intent_Alipay, 1);
                } else {
                    showLongToastRes(R.string.network_err_and_check_network);
                }
                break;
        }
    }

    /**
     * Returns every third-party row and flag to the unbound default, and canRemoveBind to false,
     * so the next showBindStatus starts clean; phone and email rows are left as they are.
     */
    private void resetBindViews() {
        //整个状态归零
        canRemoveBind = false;

        qqBound = false;
        sinaBound = false;
        alipayBound = false;
        wechatBound = false;

        //所有账户的显示状态归零
        qqText.setText(getResources().getString(R.string.bind_account_desc));
        sinaText.setText(getResources().getString(R.string.bind_account_desc));
        alipayText.setText(getResources().getString(R.string.bind_account_desc));
        wechatText.setText(getResources().getString(R.string.bind_account_desc));

        qqUnbindIcon.setVisibility(View.VISIBLE);
        qqLayout.setEnabled(true);

        wechatUnbindIcon.setVisibility(View.VISIBLE);
        wechatLayout.setEnabled(true);

        sinaUnbindIcon.setVisibility(View.VISIBLE);
        sinaLayout.setEnabled(true);

        alipayUnbindIcon.setVisibility(View.VISIBLE);
        alipayLayout.setEnabled(true);
    }

    /**
     * Source codes come from the call sites: 1 QQ, 2 Sina, 3 Alipay, 4 WeChat.
     */
    private void openRemoveBound(int source) {
        Intent intent = new Intent(this, RemoveThirdBoundActivity.class);
        intent.putExtra("third_source_type", source);
        startActivity(intent);
    }

    public void onEventMainThread(Object event) {
        if (event instanceof String) {
            // Takes the newest profile from AppConfig when there is one, then clears and
            // re-requests so canRemoveBind and the rows are rebuilt together.
            if ("finishUserInfo".equals(event)) {
                if (AppConfig.getUserInfo() != null) {
                    accountSafetyProfile = AppConfig.getUserInfo().getData();
                }
                resetBindViews();
                onPageShown();
            }
            // Only the phone number needs refreshing, so the lighter profile request runs instead
            // of a full repaint.
            if ("change_phone_num_success".equals(event)) {
                initReceivers();
            }
        }

        if (event instanceof RemoveThirdBoundActivity.ThirdBoundEvent) {
            if (event != null) {
                RemoveThirdBoundActivity.ThirdBoundEvent bus = (RemoveThirdBoundActivity.ThirdBoundEvent) event;
                // Marks the profile first; without it the profile's stale "Y" would mark the row
                // bound again on the repaint.
                markUnbound(bus.getAccount());
                resetBindViews();
                onPageShown();
            }
        }
    }

    /**
     * Strings other than qq, sina, alipay or wechat leave the profile unchanged.
     */
    private void markUnbound(String bindAccount) {
        if ("qq".equals(bindAccount)) {
            accountSafetyProfile.setQq_bind("N");
        } else if ("sina".equals(bindAccount)) {
            accountSafetyProfile.setSina_bind("N");
        } else if ("alipay".equals(bindAccount)) {
            accountSafetyProfile.setAlipay_bind("N");
        } else if ("wechat".equals(bindAccount)) {
            accountSafetyProfile.setWechat_bind("N");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBar.unregisterBus();
        // Matches the register call in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each outcome still paints the rows from the local profile, except a success with a null
     * result; only success can change canRemoveBind.
     */
    private AbstractTaskCallback<ApiResult> accountInfoCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return loadAccountInfo(params);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleAccountInfo((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            handleAccountFailure((ApiResult) result);
        }

        @Override
        public void onResultNoData(Object result) {
            handleAccountNoData((ApiResult) result);
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            showBindStatus(accountSafetyProfile);
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
            showBindStatus(accountSafetyProfile);
        }

        private ApiResult loadAccountInfo(Object... param) {
            // Uses the order API's getOrderCount call; handleAccountInfo casts its result to
            // BindConfigResponse to read the removal flag.
            return ApiServiceFactory.getOrderApi().getOrderCount();
        }

        private void handleAccountInfo(ApiResult result) {
            if (result != null) {
                BindConfigResponse accountInfo = (BindConfigResponse) result;

                if (accountInfo != null && accountInfo.getData() != null) {
                    // A response without data keeps the current canRemoveBind value, which is
                    // false after a reset.
                    canRemoveBind = accountInfo.getData().isCanRemoveBindOpenId();
                }

                showBindStatus(accountSafetyProfile);
            }
        }

        private void handleAccountFailure(ApiResult result) {
            // Rows are painted before the server message is toasted, so the screen is filled in
            // even when the request fails.
            showBindStatus(accountSafetyProfile);
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        }

        private void handleAccountNoData(ApiResult result) {
            super.onResultNoData(result);
            showBindStatus(accountSafetyProfile);
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Used after a phone change; success updates only the mobile field and phone row, failure just
     * toasts the server message.
     */
    private AbstractTaskCallback<ApiResult> profileCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            return loadProfile(params);
        }

        @Override
        public void onResultSuccess(Object result) {
            showProfile((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            showProfileFailure((ApiResult) result);
        }

        private ApiResult loadProfile(Object... param) {
            // Looks up the logged-in user's uid, so a user must be logged in when this runs.
            return ApiServiceFactory.getCouponApi().fetch(AppConfig.getLoginUser().getUid(), "aFP_EditPresonaInfo");
        }

        private void showProfile(ApiResult result) {
            ProfilesInfo profileResponse = (ProfilesInfo) result;

            if (profileResponse != null && profileResponse.getData() != null) {
                // 设置手机号码
                mobile = profileResponse.getData().getMobile();
                String phone_num = Utils.formatPhone(profileResponse.getData().getMobile());
                if (!TextUtils.isEmpty(phone_num)) {
                    phoneText.setText(phone_num);
                }
            }
        }

        private void showProfileFailure(ApiResult result) {
            showShortToast(result.getMessage());
        }
    };
}
