/*
 * Shows the app's About screen: the version label, an update entry that can carry a new-version
 * mark, links that open HelpInfoActivity with a title and URL, and a route into
 * DeveloperSettingActivity. BaseActivity drives the setup through initViews, initData and
 * bindListeners, and the update mark can arrive later as an EventBus String event handled by
 * onEventMainThread. Two paths lead to the developer screen: the developerEntry row, shown only
 * when ConfigHolder reports all settings enabled, and a hidden one of ten quick taps on the logo
 * followed by a password dialog.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.ConfigHolder;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.XWalkUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.HashMap;

import unnamed.Md5Util2;
import de.greenrobot.event.EventBus;

public class AboutActivity extends BaseActivity{

    private YohoBuyActionBar actionBar;

    private ImageButton backButton = null;
    private Button clearCacheButton = null;
    private Button userAgreementButton;
    private Button privacyPolicyButton;
    private RelativeLayout legalInfoEntry;
    private TextView versionText = null;
    private RelativeLayout updateEntry;
    private ImageView logoImage;
    /**
     * clickCount and lastClickTime track a run of quick logo taps; both go back to 0 in onResume
     * and whenever the password dialog closes.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;
    /**
     * Static, so these version values are shared by every instance of the activity, and initData
     * overwrites them each time it runs.
     */
    private static String versionName = "";
    private static Integer versionCode = null;
    private TextView developerEntry;
    private Button callCenterButton;

    public AboutActivity() {
        super(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.setting_about_back_bt);
        clearCacheButton = (Button) findViewById(R.id.about_faka_clearcache_btn);
        userAgreementButton = (Button) findViewById(R.id.about_faka_user_agreement_btn);
        privacyPolicyButton = (Button) findViewById(R.id.about_faka_privacy_policy_btn);
        legalInfoEntry = (RelativeLayout) findViewById(R.id.about_faka_legal_info);
        versionText = (TextView) findViewById(R.id.setting_about_version_num);
        actionBar = (YohoBuyActionBar) findView(R.id.yohobuy_action_bar);
        updateEntry = (RelativeLayout) findView(R.id.line_bt_check_update);
        logoImage = (ImageView) findViewById(R.id.setting_about_logo_img);
        developerEntry = (TextView) findViewById(R.id.about_developer_entry);
        callCenterButton = (Button) findView(R.id.about_call_center_entry);
    }

    @Override
    protected void initData() {
        try {
            // Paired with EventBus.getDefault().unregister(this) in onDestroy; the two calls must stay balanced so this
            // instance is not kept after it is destroyed.
            EventBus.getDefault().register(this);
            versionName = YohoBuyApplicationLike.VERNAME_INFO.mVerName;
            versionCode = YohoBuyApplicationLike.VERNAME_INFO.mVerCode;
            versionText.setText("版本 " + versionName);

            // When a check is needed, the answer comes back later as the String event handled in
            // onEventMainThread; otherwise the new-version mark is shown on updateEntry right
            // away.
            if (AnalyticsUtil.needsVersionCheck())
                AnalyticsUtil.requestVersionInfo(this);
            else
                AnalyticsUtil.showNewVersionMark(updateEntry);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String; only the exact
     * "setting_aboutus_has_new_version" value changes the UI, and any other string is ignored.
     */
    public void onEventMainThread(String result) {
        if (TextUtils.equals("setting_aboutus_has_new_version", result)) {
            AnalyticsUtil.showNewVersionMark(updateEntry);
        }
    }

    @Override
    protected void bindListeners() {
        developerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DeveloperSettingActivity.class);
                startActivity(intent);
            }
        });

        // clearcache button
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the button's field name, this tap opens the app market through
                // Utils.openMarket.
                Utils.openMarket(AboutActivity.this);
            }
        });

        // user agreement button
        userAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage(getResources().getString(R.string.setting_about_service_link), ApiConfig.Endpoints.yohobuyPassportUrl);
            }
        });

        // privacy policy button
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage(getResources().getString(R.string.setting_about_faq_link), ApiConfig.Endpoints.newPowerUrl);
            }
        });

        // legal info entry
        legalInfoEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage(getResources().getString(R.string.setting_about_terms_link), ApiConfig.Endpoints.privacyUrl);
            }
        });

        callCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call-center URL gets the common parameters from
                // NetHelper.appendCommonParams, with a null extra map.
                openHelpPage(getResources().getString(R.string.about_menu_call_center), NetHelper.appendCommonParams(ApiConfig.Endpoints.aboutUrl, (HashMap) null));
            }
        });

        // update entry
        updateEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                     // The update check runs only when XWalkUtil reports a connection. Any
                     // Throwable from the check is swallowed, so a failure shows nothing to the
                     // user.
                     if (XWalkUtil.getInstance(getApplication()).isConnected()) {
                        onPageShown();
                    } else {
                        UiUtil.showToast(R.string.io_error_wait);
                    }
                } catch (Throwable t) {
                    // ignore
                }

            }
        });

        // logo image (this image's click event is to show testtool)
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap of a run lastClickTime is still 0, so it is set to now, the gap
                // is 0 and clickCount becomes 1. Each later tap within 500 ms of the previous one
                // adds 1, and a longer gap resets the count to 0.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                }
                long nowClickTime = System.currentTimeMillis();
                if (nowClickTime - lastClickTime > 500) {
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                lastClickTime = System.currentTimeMillis();
                // The count passes 9 on the tenth quick tap; after a slow tap resets it to 0, ten
                // more quick taps are needed.
                if (clickCount > 9) {
                    final ConfirmDialog5 dialog = new ConfirmDialog5(activityContext, activityContext.getResources().getString(R.string.setting_testtool_title), activityContext.getResources().getString(R.string.testtool_password_desc), activityContext.getResources().getString(R.string.hint_password), true);
                    dialog.setLeftClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            lastClickTime = 0;
                            clickCount = 0;
                        }
                    });
                    dialog.setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Without a network this tap does nothing and the dialog stays open.
                            if (isNetworkAvailable()) {
                                SharedPrefUtil sp = new SharedPrefUtil(getApplicationContext(), "user_config");
                                // The entered text is hashed with Md5Util2.md5Hex; an empty hash
                                // result is reported as an invalid password.
                                String mysqlPass = Md5Util2.md5Hex(dialog.getInputText(), "32");
                                if (TextUtils.isEmpty(mysqlPass)) {
                                    showShortToastRes(R.string.testtool_password_invalid);
                                    return;
                                }
                                // The expected hash is the "pc" value stored in the "user_config"
                                // preferences when that value is non-empty; otherwise it is the
                                // built-in default hashed the same way. Either way a hash is
                                // compared with a hash.
                                String sp_pw = sp.getString("pc", "");
                                String correctPass = "9646";
                                if (TextUtils.isEmpty(sp_pw)) {
                                    correctPass = Md5Util2.md5Hex(correctPass, "32");
                                } else {
                                    correctPass = sp_pw;
                                }
                                if (mysqlPass.equals(correctPass)) {
                                    Intent intent = new Intent();
                                    intent.setClass(activityContext, DeveloperSettingActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    lastClickTime = 0;
                                    clickCount = 0;
                                } else {
                                    showShortToastRes(R.string.testtool_password_incorrect);
                                }
                            }
                        }
                    });
                    dialog.show();
                    // Taps outside the dialog do not close it, so it closes only through the left
                    // button, a correct password or the system back action.
                    dialog.setCanceledOnTouchOutside(false);
                    // Every way of dismissing the dialog resets the tap run, so opening it again
                    // takes a new series of quick taps.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            lastClickTime = 0;
                            clickCount = 0;
                        }
                    });
                    dialog.setRightTextColor(getResources().getColor(R.color.grey_main_red));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here keeps taps made before the activity was left from counting toward a new
        // run.
        lastClickTime = 0;
        clickCount = 0;
        // This is checked on every resume, so a configuration change made on the developer screen
        // shows up when the user returns.
        if (ConfigHolder.getInstance(this).isAllSettingEnabled()) {
            developerEntry.setVisibility(View.VISIBLE);
        } else {
            developerEntry.setVisibility(View.GONE);
        }
    }

    // open help page
    private void openHelpPage(String helpTitle, String helpUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("helpTitle", helpTitle);
        bundle.putString("helpUrl", helpUrl);
        Intent intent = new Intent(activityContext, HelpInfoActivity.class);
        intent.putExtras(bundle);
        AboutActivity.this.startActivity(intent);
    }

    private void onPageShown() {
        AnalyticsUtil.checkUpdate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the action bar's bus and this activity's EventBus registration from initData.
        actionBar.unregisterBus();
        EventBus.getDefault().unregister(this);
    }
}
