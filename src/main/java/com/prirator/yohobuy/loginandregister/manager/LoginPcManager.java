/*
 * Starts PC login from a scanned code. handleCode checks the login state. When the user is logged
 * in, jumpToPcLogin opens the confirm screen, passing the code and "isConfrim" = "0" in a HashMap
 * stored under "banner_map". Otherwise jumpToLoginClass builds that same confirm Intent, stores it
 * in the application-wide map under "intentLogin", and opens the login screen with request code
 * 1003. The host activity finishes in both paths.
 */
package com.prirator.yohobuy.loginandregister.manager;

import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginPcActivity;

import java.util.HashMap;

/**
 * 扫码登录PC管理类
 */
public class LoginPcManager {
    private BaseActivity context;
    private String codeStr;

    public LoginPcManager(BaseActivity context, String codeStr) {
        this.context = context;
        this.codeStr = codeStr;
    }

    private void jumpToLoginClass(){
        Intent intent = new Intent(context, LoginPcActivity.class);
        HashMap<String,String> params = new HashMap<>();
        params.put("codeStr", codeStr);
        params.put("isConfrim", "0");
        Bundle extras = new Bundle();
        extras.putSerializable("banner_map", params);
        intent.putExtras(extras);
        //将跳转到确认界面的Intent保存
        YohoBuyApplicationLike.mHashMap.put("intentLogin",intent);

        //跳转到登录界面进行处理
        Intent loginIntent = new Intent
                (context, LoginAndRegisterActivity.class);
        // 1003 is the request code that onActivityResult matches to resume the confirm step.
        context.startActivityForResult(loginIntent, 1003);
        context.finish();
    }

    private void jumpToPcLogin(String url){
        Intent intent = new Intent(context, LoginPcActivity.class);
        HashMap<String,String> params = new HashMap<>();

        // The HashMap is serializable, so it travels in the Bundle as a single extra.
        params.put("codeStr", url);
        params.put("isConfrim", "0");
        Bundle extras = new Bundle();
        extras.putSerializable("banner_map", params);
        intent.putExtras(extras);
        context.startActivity(intent);
        context.finish();
    }

    public void handleCode(){

        if(!ConfigManager.isLogined()){ //如果未登录，跳转登录界面
            jumpToLoginClass();
        } else {

            jumpToPcLogin(codeStr);

        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only if the user is now logged in; a failed login or any other request code does
        // nothing.
        if(ConfigManager.isLogined()) {
            switch (requestCode) {
                case 1003:
                    jumpToPcLogin(codeStr);
                    break;
            }
        }
    }

}
