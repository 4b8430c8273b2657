/*
 * Hosts the shared React Native mine root view from ReactViewHub under a native header made of a
 * gender cover, settings and message icons, an unread badge and a red dot. initComponents moves
 * the root view into this fragment's container and registers with EventBus. It also hands the mine
 * helper module a Handler, so scroll-driven alpha values from script fade the cover. Lifecycle
 * calls and EventBus string or map events are forwarded to the React package's helper modules or
 * turned into dialogs and activity starts. The static helpers are called from outside and use the
 * SharedPrefUtil stores that initComponents assigns.
 */
package com.prirator.react.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.IconUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.BannerData;
import unnamed.EventTracker;
import unnamed.ReactViewHub;
import unnamed.YohoReactPackage;
import de.greenrobot.event.EventBus;

public class RNMineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Shared instance from ReactViewHub; onPause and onResume forward host lifecycle to it.
     */
    private ReactInstanceManager reactInstanceManager;
    private YohoReactPackage reactManagerHolder;
    private ReactRootView reactRootView;
    private ViewGroup reactContainer;//rn加载的容器

    private View genderView; // 顶部性别背景
    private ImageView avatarImage; // 设置图标
    private ImageView vipImage; // 消息中心图标
    private View messageButton; // 消息图标
    private TextView unreadBadge;//未读消息数
    private View redDot;//消息是否提醒的红点

    private Handler titleAlphaHandler = null; // 接收RN滚动透明度的handler

    public RNMineFragment() {
        super(R.layout.fragment_rn_mine);
    }
    /**
     * Static so the static helpers below can write to them without an instance; each
     * initComponents replaces them, and until then the helpers that check them for null do
     * nothing.
     */
    private static SharedPrefUtil prefs;
    private static SharedPrefUtil activityPrefs;
    private static SharedPrefUtil userConfigPrefs;

    @Override
    protected void initComponents() {
        prefs = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "yoho_sharedpreferences");
        activityPrefs = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "new_activity_ids");
        userConfigPrefs = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        reactContainer = (ViewGroup)findView(R.id.frame_container);

        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        reactManagerHolder = ReactViewHub.getInstance().getReactPackage();
        reactRootView = ReactViewHub.getInstance().getMineRootView(YohoBuyApplicationLike.getContext(), false);
        // With no root view from the hub, none of the header views, listeners, EventBus
        // registration or alpha handler are set up.
        if(reactRootView != null) {
            // A view can have only one parent, and addView on a view that still has one throws, so
            // the shared root view is detached from any earlier container first.
            ViewParent viewParent = reactRootView.getParent();
            if (viewParent != null) {
                ViewGroup parentView = (ViewGroup) viewParent;
                parentView.removeView(reactRootView);
            }
            genderView = findView(R.id.layout_rn_cover);
            avatarImage = (ImageView) findView(R.id.imv_rn_icon_book);
            messageButton = findView(R.id.rl_message);
            vipImage = (ImageView) findView(R.id.imv_rn_icon_gift);
            unreadBadge = (TextView)findView(R.id.txtUnreadMsg);//未读消息数
            redDot=findView(R.id.reddot);//消息是否提醒的红点
            genderView.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            messageButton.setOnClickListener(this);
            reactContainer.addView(reactRootView);
            EventBus.getDefault().register(this);
            // set up handler for alpha
            titleAlphaHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // msg.obj must be a Float, because the unboxing cast throws for any
                            // other type.
                            float alpha = (Float) msg.obj;
                            genderView.setAlpha(alpha);
                            break;

                        default:
                    }
                }
            };
            // Without the package or its mine module, no alpha messages are ever sent, so the
            // cover stays fully opaque.
            if(reactManagerHolder != null && reactManagerHolder.mineHelperModule != null){
                reactManagerHolder.mineHelperModule.setTitleAlphaHandler(titleAlphaHandler);
            }
            updateGenderBackground();
            loadHeaderImages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped because reactRootView can be null when the hub returned none; a failure here is
        // printed and teardown still reaches the unregister call.
        try {
            ViewParent viewParent = reactRootView.getParent();
            if (viewParent != null) {
                ViewGroup parentView = (ViewGroup) viewParent;
                parentView.removeView(reactRootView);
            }
            if (reactManagerHolder != null  && reactManagerHolder.mineHelperModule != null) {
                reactManagerHolder.mineHelperModule.cleanRnMineData();
            }
            if (titleAlphaHandler != null) {
                // Pending alpha messages are dropped so none touch the cover after destroy;
                // nulling the field keeps later code from reusing it.
                titleAlphaHandler.removeMessages(1);
                titleAlphaHandler = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept outside the try so EventBus unregistration happens even if the cleanup above threw.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The React host resumes only when this fragment sits in NewTabMainContainerActivity,
        // which is passed both as the activity and as the second handler argument.
        if (reactInstanceManager != null && getActivity() instanceof NewTabMainContainerActivity) {
            reactInstanceManager.onHostResume(getActivity(), (NewTabMainContainerActivity) getActivity());
        }
        refreshUnreadBadge();
        if (reactManagerHolder != null && reactManagerHolder.commonHelperModule != null) {
            // Exceptions from the common module's resume hook are swallowed so the fragment still
            // resumes.
            try {
                reactManagerHolder.commonHelperModule.onMineCenterResume();
            } catch (Exception e){
            }

        }
    }




    /**
     * EventBus delivers each posted object here on the main thread. String keys are matched
     * through String.valueOf, so a posted HashMap never equals a string key and falls through to
     * the instanceof branch.
     */
    public void onEventMainThread(Object msg) {
        if (TextUtils.equals(String.valueOf(msg), "action_gender_change")) {
            updateGenderBackground();
        } else if (TextUtils.equals(String.valueOf(msg), "login")) {
            if(reactManagerHolder != null && reactManagerHolder.commonHelperModule != null){
                reactManagerHolder.commonHelperModule.loginSuccess();
            }
            if(reactManagerHolder != null && reactManagerHolder.commonHelperModule != null){
                reactManagerHolder.commonHelperModule.onEventMainThread();
            }
            // After login the red dot appears only when system notifications are off and the
            // isshowred flag, true by default, has not been cleared by opening settings.
            if (!UiUtil.isNotificationEnabled(getActivity())) {//消息提醒是否开启
                if (userConfigPrefs.getBoolean("isshowred", true)) {//提醒是否显示过
                    redDot.setVisibility(View.VISIBLE);
                }
            }
        } else if (TextUtils.equals(String.valueOf(msg), "logout")) {
            if(reactManagerHolder != null && reactManagerHolder.commonHelperModule != null){
                reactManagerHolder.commonHelperModule.logoutSuccess();
            }
        } else if (TextUtils.equals(String.valueOf(msg), "mine_jump_to_share_order")) {
            // Opening the share-order list requires a logged-in user; otherwise the event is
            // dropped.
            if (AppConfig.isLoggedIn()) {
                EventTracker.reportEvent(context, "YB_MY_WTAPP");
                startActivity(new Intent(activity, ShareOrderEvaluateListActivity.class));
            }
        } else if(TextUtils.equals(String.valueOf(msg), "show_coupon_dialog")){
            UiUtil.showCouponDialog(getActivity());
            // The show time is recorded in user_config, where hasUserConfig checks it through
            // UiUtil.isCouponShownToday.
            userConfigPrefs.putLongAndCommit("isshowcoupon",System.currentTimeMillis());
        } else if (msg instanceof HashMap) {
            // The map keys are checked in order, so only the first matching key is handled.
            HashMap<String, Object> extraData = (HashMap<String, Object>) msg;
            if (extraData.containsKey("get_register_dialog_info_success")) {
                BannerData data = (BannerData) extraData.get("get_register_dialog_info_success");

                showRegisterDialog(data);
            }else if (extraData.containsKey("get_register_dialog_info_failed")) {
                String data = (String) extraData.get("get_register_dialog_info_failed");
                showMessageDialog(data);
            }else if(extraData.containsKey("enter_to_new_user_page")){
                String url = (String) extraData.get("enter_to_new_user_page");
                Intent intent = new Intent(context,StrollLabelActivity.class);
                HashMap<String,String> map = new HashMap<>();
                map.put("url",url);
                Bundle bundle = new Bundle();
                bundle.putSerializable("banner_map",map);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }

    private void loadHeaderImages() {
            IconUtils.setSettingIcon(avatarImage);//设置图标
            IconUtils.setMessageIcon(vipImage);//消息中心图标
    }

    /**
     * Clicks on the cover are ignored even though it has this listener. When logged out, the
     * settings icon opens directly while every other id goes through login first.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.layout_rn_cover) {
            Class clazz = getTargetClass(id);
            if(!AppConfig.isLoggedIn()){
                if (id == R.id.imv_rn_icon_book) {//设置
                    startTargetActivity(clazz,id);
                } else {
                    loginThenStartTarget(clazz,id);
                }
            } else {
                startTargetActivity(clazz,id);
            }
        }
    }
    /**
     * A null class, meaning an unmapped id, starts nothing.
     */
    private void startTargetActivity(Class clazz,int id) {
        if (clazz != null) {
            Intent intent = new Intent(activity, clazz);
            startActivity(intent);
        }
    }

    /**
     * Beyond mapping an id to a screen, this reports the message tracking event or clears the red
     * dot. It is called before the login check, so the tracking event fires even for logged-out
     * users. It returns null for any other id.
     */
    public Class<?> getTargetClass(int id) {
        Class clazz = null;
        switch (id) {
            case R.id.rl_message:
            case R.id.imv_rn_icon_gift:
                EventTracker.reportEventWithParams(context, "YB_MY_MESS", new Object[]{"ENTER_SRC", Integer.valueOf(1)});
                clazz = RNMessageActivity.class;
                break;
            case R.id.imv_rn_icon_book:
                if (AppConfig.isLoggedIn()) {
                    redDot.setVisibility(View.INVISIBLE);
                    // The flag is saved only for logged-in users, so a logged-out tap on settings
                    // leaves the dot rule active.
                    userConfigPrefs.putBooleanAndCommit("isshowred", false);//关闭消息设置后的提醒
                }
                clazz = SettingActivity.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    /**
     * The target intent is parked in the shared app map under intentLogin; with a null class
     * nothing is parked, but the login screen still opens.
     */
    private void loginThenStartTarget(Class clazz,int id){
        if (clazz != null) {
            Intent intent = new Intent(activity, clazz);
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
        }
        jumpToLogin();

    }

    private void jumpToLogin(){
        Intent i = new Intent(activity.getApplicationContext(), LoginAndRegisterActivity.class);
        activity.startActivity(i);
        // The transition override runs right after startActivity so that the login screen slides
        // up while this one holds.
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_hold);
        YohoBuyApplicationLike.mRegFromMy = true;
    }

    /**
     * unread_msg must be an Integer above 0 to show the badge, so 3 shows it and 0 hides it. A
     * missing key fails the unboxing and a wrong type fails the cast; both land in the catch and
     * hide the badge.
     */
    private void refreshUnreadBadge() {
        try {
            if ((Integer) (YohoBuyApplicationLike.mHashMap.get("unread_msg")) > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * A category other than these four leaves the current background as it is.
     */
    private void updateGenderBackground() {
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            genderView.setBackgroundResource(R.drawable.icon_rn_cover_man);
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            genderView.setBackgroundResource(R.drawable.icon_rn_cover_woman);
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            genderView.setBackgroundResource(R.drawable.icon_rn_cover_kid);
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            genderView.setBackgroundResource(R.drawable.icon_rn_cover_life);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick either the coupon list or continue
     * browsing.
     */
    private void showMessageDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle("消息");

        builder.setPositiveButton("查看优惠券", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CouponActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("继续浏览", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only the first item of the first group is shown; a null or empty group list or item list
     * returns without a dialog.
     */
    private void showRegisterDialog(BannerData data) {
        List<BannerData.BannerGroup> dataList = data.getData();
        if (null == dataList || dataList.size() <= 0) {
            return;
        }
        BannerData.BannerGroup group = dataList.get(0);
        List<BannerData.BannerItem> items = group.getData();
        if (null == items || items.size() <= 0) {
            return;
        }
        final BannerData.BannerItem item = items.get(0);

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTransulcent);
        dialog.setContentView(R.layout.dialog_register);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        YohobuyImageView imgBarnner = (YohobuyImageView) dialog.findViewById(R.id.imgBannerView);
        imgBarnner.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The layout size is 550 by 576 in raw pixels, while the image URL size passes the same
        // numbers through DeviceUtils.dpToPx.
        imgBarnner.setLayoutParams(new RelativeLayout.LayoutParams(550, 576));
        ImageButton imgColse = (ImageButton) dialog.findViewById(R.id.imgButtonClose);
        imgBarnner.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), DeviceUtils.dpToPx(getActivity(), 550.0f), DeviceUtils.dpToPx(getActivity(), 576.0f)));
        dialog.show();
        // 点击跳转事件
        imgBarnner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the banner opens the item's URL as an action, then closes the dialog.
                ActionIntentUtil.getInstance().openAction(getActivity(), item.getUrl());
                dialog.dismiss();
            }
        });

        imgColse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The second flag is inverted: myShareOrderNum 2 and showOrderNum 0 store true and true, while
     * 0 and 5 store false and false. The cover event is posted even when prefs is not yet set.
     */
    public static void updateOrderFlags(int myShareOrderNum, int showOrderNum) {
        if (prefs != null) {
            prefs.putBooleanAndCommit("is_mine_num_to_share_order_num", myShareOrderNum > 0);
            prefs.putBooleanAndCommit("is_mine_num_show_order_num", showOrderNum > 0 ? false : true);
        }
        EventBus.getDefault().post("show_mine_share_order_cover");
    }

    /**
     * The flag is stored per user, so uid 7 writes key member_bill_new_7; nothing is written
     * without a login user.
     */
    public static void setMemberBillNew(boolean isNew) {
        if (prefs != null && AppConfig.getLoginUser() != null) {
            prefs.putBooleanAndCommit("member_bill_new_" + AppConfig.getLoginUser().getUid(), isNew);
        }
    }

    /**
     * Writes key uid_id, for example 7_12, which convertActivities reads back as the clicked
     * state.
     */
    public static void setActivityIdSeen(int id) {
        if (activityPrefs != null && AppConfig.getLoginUser() != null) {
            activityPrefs.putBooleanAndCommit(AppConfig.getLoginUser().getUid() + "_" + id,true);
        }
    }

    /**
     * Returns null until activityPrefs is set or when no user is logged in. Only String and Number
     * fields are copied, with numbers read as int, and every other type is dropped. Each entry
     * gains isHasClicked from key uid_act_id, so act_id 12 for uid 7 looks up 7_12 with false as
     * default.
     */
    public  static JSONArray convertActivities(ReadableArray array) {
        JSONArray jSONArray = null;
        if (activityPrefs != null && AppConfig.getLoginUser() != null) {
            jSONArray = new JSONArray();
            for (int i = 0, count = array.size(); i < count; i++) {
                ReadableMap map = array.getMap(i);
                HashMap<String,Object> data = new HashMap<>();
                ReadableMapKeySetIterator iterator = map.keySetIterator();
                while (iterator.hasNextKey()){
                    String key = iterator.nextKey();
                    if (ReadableType.String.equals(map.getType(key))) {
                        data.put(key, map.getString(key));
                    } else if (ReadableType.Number.equals(map.getType(key))) {
                        data.put(key, map.getInt(key));
                    }
                }
                // A missing act_id becomes the text "null", so the lookup key ends in _null.
                String activityId = String.valueOf(data.get("act_id"));
                Boolean hasClicked = activityPrefs.getBoolean(AppConfig.getLoginUser().getUid() + "_" + activityId, false);
                data.put("isHasClicked", hasClicked);
                jSONArray.add(data);
            }
        }
        return jSONArray;
    }

    /**
     * True when UiUtil reports that the coupon dialog has not been shown today, based on the time
     * stored in user_config.
     */
    public static boolean hasUserConfig() {
        return !UiUtil.isCouponShownToday(userConfigPrefs);
    }

    /**
     * Only a registered fragment reacts; its handler shows the coupon dialog and records the time.
     */
    public static void postCouponDialogEvent() {
        EventBus.getDefault().post("show_coupon_dialog");
    }

}
