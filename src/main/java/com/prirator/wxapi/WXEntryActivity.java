/*
 * Handles WeChat SDK responses to login and share requests and then closes itself. Both onCreate
 * and onNewIntent pass the intent to the shared API object in YohoBuyApplicationLike, creating
 * that object if needed, and the API then calls onResp. The response code selects a toast or a
 * follow-up step. On success, the shared shareWXFlag selects one of four actions: broadcast an
 * auth code, report a share, start a login with the code, or open PublishSucActivity.
 */
package com.prirator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginFragment;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.shareorder.ui.PublishSucActivity;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.ToastHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private String message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_main);
		if(YohoBuyApplicationLike.mWXApi == null){
			YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
		YohoBuyApplicationLike.mWXApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent current for a reused instance of this
		// activity.
		setIntent(intent);
		YohoBuyApplicationLike.mWXApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			message="拒绝授权";
			ToastHelper.makeText(this,message, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if(YohoBuyApplicationLike.shareWXFlag == 1){
				// Flag 1 treats the response as an auth result and broadcasts its code locally
				// under UrlActivity.SHARE_ACTION, with the key result.
				String code = ((SendAuth.Resp) resp).code;
				LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(this);
				Intent localIntent = new Intent(UrlActivity.SHARE_ACTION);
				localIntent.putExtra("result",code);
				localBM.sendBroadcast(localIntent);
				finish();
			}else if(YohoBuyApplicationLike.shareWXFlag == 2){
				// Flag 2 reports the share, shows a success toast and then sets the flag to 5, a
				// value that no branch here handles.
				finish();
				//分享成功后上报数据
				ShareUtil.trackShareSuccess(getApplicationContext());
				ToastHelper.makeTextRes(getApplicationContext(),R.string.share_success, Toast.LENGTH_SHORT).show();
				YohoBuyApplicationLike.shareWXFlag = 5;
			}else if(YohoBuyApplicationLike.shareWXFlag == 3){
				// Flag 3 closes this screen and passes the auth code to the LoginFragment instance
				// to start a WeChat login.
				String strCode = ((SendAuth.Resp) resp).code;
				String code = ""+strCode;
				finish();
				LoginFragment loginFragment = LoginFragment.getInstance();
				loginFragment.startWechatLogin(code,getApplicationContext());
			}else if(YohoBuyApplicationLike.shareWXFlag == 4){
				// Flag 4 shows success and opens PublishSucActivity marked as coming from WeChat.
				finish();
				ToastHelper.makeTextRes(getApplicationContext(),R.string.share_success, Toast.LENGTH_SHORT).show();
				//晒单微信分享标记位
				Intent intent = new Intent(this,PublishSucActivity.class);
				intent.putExtra("isFromWeChat",true);
				startActivity(intent);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A cancelled share under flag 4 still opens the publish-success screen before the
			// cancel toast is shown.
			if(YohoBuyApplicationLike.shareWXFlag == 4){
				//晒单微信分享标记位
				Intent intent = new Intent(this,PublishSucActivity.class);
				intent.putExtra("isFromWeChat",true);
				startActivity(intent);
			}
			//取消操作
			message=getResources().getString(R.string.wx_errcode_cancel);
			ToastHelper.makeText(this,message, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			ToastHelper.makeTextRes(this,R.string.wx_errcode_unsupported, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_COMM:
			ToastHelper.makeTextRes(this,R.string.share_dialog_fail_retry, Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}

	@Override
	public void onReq(BaseReq req) {}
}
