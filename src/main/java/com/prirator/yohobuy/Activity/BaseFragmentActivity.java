package com.prirator.yohobuy.Activity;

import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.prirator.R;

/**
 * Base of the first-generation screens that hold fragments. These screens set their layout after super.onCreate
 * and then call their own findViews/init/setListeners, so the base calls no such hooks.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 网络是否可用 */
    protected boolean yohoIsNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 无网络提示 */
    protected void yohoNoNetDialogShow() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(R.string.invalid_network)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
