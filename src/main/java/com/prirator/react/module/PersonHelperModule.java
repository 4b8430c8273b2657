/*
 * Bridges the personal-info and VIP screens written in React Native to native Android screens.
 * JavaScript calls these methods with a map or no arguments. The VIP methods choose a target by
 * privilege id and start an activity, using the current activity when one exists and the
 * application context otherwise. The profile-editing and navigation methods all delegate to the
 * static RNMineInfoActivity.instance, so they act only while that activity is alive and not
 * finishing. Promises passed in are handed to that activity to settle.
 */
package com.prirator.react.module;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.prirator.AppConfig;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNMineInfoActivity;
import com.prirator.react.ui.RNVipPrivilegeActivity;
import com.prirator.yohobuy.mine.ui.VipDetailActivity;

import java.util.HashMap;

import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;

public class PersonHelperModule extends ReactContextBaseJavaModule {

    public PersonHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name, so renaming it breaks
        // every JS caller.
        return "YH_PersonalInfoHelper";
    }

    //--------------------------------------------------------- 关于VIP会员特权
    @ReactMethod
    public void gotoVIPPrivilegeDetailPage(ReadableMap params) {
        // A null map from JavaScript is ignored and no screen opens.
        if (params != null) {
            // These defaults stand in for absent keys, because reading a missing key from a
            // ReadableMap throws; with no "id" the switch gets 0 and does nothing.
            int privilegeId = 0;
            String privilegeName = "";
            String userLevel = "0";

            if (params.hasKey("id")) {
                privilegeId = params.getInt("id");
            }
            if (params.hasKey("title")) {
                privilegeName = params.getString("title");
            }
            if (params.hasKey("current_vip_level")) {
                userLevel = params.getString("current_vip_level");
            }

            // The id picks the route: 1, 2, 3 and 10 open the VIP page through an action; 4, 5, 6
            // and 8 open RNVipPrivilegeActivity; 9 opens the message list. For example, {id: 5,
            // title: "x"} starts RNVipPrivilegeActivity with privilegeName "x", userLevel "0" and
            // privilegeId 5.
            switch (privilegeId) {
                case 1:
                case 2:
                case 3:
                case 10:
                    // Builds the parameters for the "go.vippro" action, passing the caller's level
                    // through as "user_vip_level"; any exception here is swallowed without
                    // logging, unlike the other branches.
                    try {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("gender", AppConfig.getGenderFilter());
                        data.put("title", "VIP价开启");
                        data.put("user_vip_level", userLevel);
                        data.put("from_place", "fromVipLevel");
                        //跳转到VIP开通页面
                        ActionIntentUtil.getInstance().openActionWithParams((getCurrentActivity() != null) ? getCurrentActivity() : getReactApplicationContext(), "go.vippro", data, true);
                    } catch (Exception e) {
                    }

                    break;
                case 4:
                case 5:
                case 6:
                case 8:
                    try {
                        // The privilege title, user level and id travel as extras so the privilege
                        // screen knows which entry to show.
                        Intent intent = new Intent(getReactApplicationContext(), RNVipPrivilegeActivity.class);
                        intent.putExtra("privilegeName", privilegeName);
                        intent.putExtra("userLevel", userLevel);
                        intent.putExtra("privilegeId", privilegeId);
                        // FLAG_ACTIVITY_NEW_TASK is required when the start falls back to the
                        // application context, which is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if(getCurrentActivity() != null){
                            getCurrentActivity().startActivity(intent);
                        }
                        else {
                            getReactApplicationContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error("PersonHelperModule", e.toString());
                    }
                    break;
                case 9:
                    try {
                        // The list id 5 and its title are fixed here, so id 9 never uses the title
                        // or level read from params.
                        Intent intent = new Intent(getReactApplicationContext(), RNMessageListActivity.class);
                        intent.putExtra("listId", 5);
                        intent.putExtra("listName", "活动推荐");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if(getCurrentActivity() != null){
                            getCurrentActivity().startActivity(intent);
                        }
                        else {
                            getReactApplicationContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error("PersonHelperModule", e.toString());
                    }
                    break;
                // Any other id, such as 0, 7 or 11, falls through with no action.
                default:
                    break;
            }
        }
    }

    @ReactMethod
    public void gotoAllVIPPrivilegePage() {
        // Opens the full VIP detail screen, taking no input from JavaScript.
        Intent intent = new Intent(getReactApplicationContext(), VipDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(getCurrentActivity() != null){
            getCurrentActivity().startActivity(intent);
        }
        else {
            getReactApplicationContext().startActivity(intent);
        }
    }

    //--------------------------------------------------------- 上传头像
    @ReactMethod
    public void selectAvatarAction(Promise promise) {
        // The instance check and isFinishing check keep calls away from a destroyed or closing
        // screen; when either fails nothing happens here, and the promise goes unsettled in this
        // method.
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.pickAvatar(promise);
        }
    }

    @ReactMethod
    public void gotoEditNickName(String nickname, Promise promise) {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            // editNickname takes the promise first and the nickname second, the reverse of this
            // method's parameters.
            RNMineInfoActivity.instance.editNickname(promise, nickname);
        }
    }

    @ReactMethod
    public void selectGenderAction(Promise promise) {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.pickGender(promise);
        }
    }

    @ReactMethod
    public void selectBirthdayAction(Promise promise) {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.pickBirthday(promise);
        }
    }

    //--------------------------------------------------------- 我的V值 VC实现
    @ReactMethod
    public void gotoVIPLevelVC() {
        // Same guard as the editing methods, but no promise is involved, so JavaScript gets no
        // result.
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.openVipLevel();
        }
    }

    @ReactMethod
    public void gotoMineQRCode() {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.openQRCode();
        }
    }

    @ReactMethod
    public void gotoManagerAddressVC() {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.openAddressManager();
        }
    }

    @ReactMethod
    public void gotoAccountBindVC() {
        if (RNMineInfoActivity.instance != null && !RNMineInfoActivity.instance.isFinishing()) {
            RNMineInfoActivity.instance.openAccountBind();
        }
    }
}
