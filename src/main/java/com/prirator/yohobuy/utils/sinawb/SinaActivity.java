/*
 * Receives Weibo share results. onCreate creates the shared mWeiboShareAPI if none exists yet and
 * passes it the launching intent; onNewIntent passes later intents. The SDK then reports back
 * through onResponse. Every response closes the activity. errCode 0 also records a share success,
 * sets shareWXFlag to 5 and shows a success toast, while codes 1 and 2 show their own messages.
 */
package com.prirator.yohobuy.utils.sinawb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.ToastHelper;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968844);
        // The API is created here when nothing earlier did, and onNewIntent depends on it already
        // being set.
        if (YohoBuyApplicationLike.mWeiboShareAPI == null) {
            YohoBuyApplicationLike.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        }

        YohoBuyApplicationLike.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the QQ callback, this does not call setIntent, so getIntent() still returns the
        // launching intent.
        YohoBuyApplicationLike.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        String msg = "";
        // Other errCode values leave msg empty and close the activity without a message.
        switch (baseResponse.errCode) {
            case 0:
                msg = getResources().getString(2131298359);
                ShareUtil.trackShareSuccess(getApplicationContext());
                YohoBuyApplicationLike.shareWXFlag = 5;
                finish();
                break;
            case 1:
                msg = getResources().getString(2131298329);
                ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                msg = getResources().getString(2131298334);
                ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
        // This toast runs only for success; codes 1 and 2 show their own message above.
        if (baseResponse.errCode == 0) {
            // Uses the application context because finish() has already been called on this
            // activity above.
            ToastHelper.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
