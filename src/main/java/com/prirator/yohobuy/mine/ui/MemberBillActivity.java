/*
 * Loads a bill web page from the URL and title in the intent, with a progress bar and a share
 * action in the action bar. Each time a page finishes, the activity runs a JavaScript alert of
 * getClientShare(). onJsAlert catches that alert, parses its text with Gson into shareInfo and
 * cancels the dialog. Tapping share builds a ShareEntity from shareInfo; on the first share it
 * downloads the image with ShareImageTask before opening the share dialog, and later shares reuse
 * the saved file. The back key steps through web history before leaving the activity.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.publicmodel.ShareInfo;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.net.URLDecoder;

import org.xwalk.core.XWalkJavascriptResult;

import unnamed.ActionIntentUtil;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;

public class MemberBillActivity extends YohoWebActivity {

    private YohoBuyActionBar actionBar;

    private String url;
    private String title;
    private ProgressBar progressBar;
    /**
     * Replaced each time the page answers the alert injected in onPageFinished; null until the
     * first answer.
     */
    private ShareInfo shareInfo;

    public MemberBillActivity() {
        super(R.layout.activity_member_bill);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.ac_member_bill_actionbar);
        pullToRefresh = (FrameLayout) findView(R.id.ui_error_layout);
        // The web view's view is placed inside the error-layout frame, so this frame holds the
        // page content.
        pullToRefresh.addView(webView.getView());
        progressBar = (ProgressBar) findView(R.id.ac_yohoweb_progressbar);
        actionBar.setRightBg(R.drawable.selector_bg_memberbill_message_btn);
    }

    @Override
    protected void bindListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {

            @Override
            public void onMoreClick() {
                Logger.d("MemberBillActivity","memberbill share");
                shareMemberBill();
            }
        });
    }

    @Override
    protected void initData() {
        readIntentExtras();
        loadMemberBill();
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("mine_memberbill_url");
        title = getIntent().getStringExtra("mine_memberbill_title");
        actionBar.setTitle(title);
    }

    private void loadMemberBill() {
        loadWebPage(url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
    		Object jsObj) {
    	Logger.d("MemberBillActivity","message:"+message);
    	Gson gson = new Gson();
    	// Every alert from the page is parsed as share JSON here; none is shown to the user.
    	shareInfo = gson.fromJson(message, ShareInfo.class);
    	
    	// Cancelling completes the pending JavaScript alert so the page script can continue. Both
    	// the platform and XWalk result types are handled.
    	if (jsObj instanceof JsResult) {
            ((JsResult) jsObj).cancel();
        } else if (jsObj instanceof XWalkJavascriptResult) {
        	((XWalkJavascriptResult) jsObj).cancel();
        }
    	
    	return true;
    }
    
    

    /**
     * Handle the back event to enable returning to the previous web page
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;

        // The back key is consumed only while the web view has history; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.backHistory();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    
    private ShareEntity shareModel;
    /**
     * Set after a successful download and never cleared on success, so later shares reuse
     * localImagePath without downloading again.
     */
    private boolean imageSaved;
    private String localImagePath;

    private void shareMemberBill() {
        // shareInfo is null until the page's alert has delivered share JSON, so tapping the share
        // action before that does nothing.
        if (shareInfo == null) {
            return;
        }
        String title = shareInfo.getTitle();
        String desc = shareInfo.getDesc();
        String link = shareInfo.getLink();

        shareModel = new ShareEntity();
        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        shareContent.setTitle(title);
        // For example, desc "D" gives "D," followed by the share_action_join string.
        shareContent.setShort_title(desc + "," + getString(R.string.share_action_join));
        shareContent.setUrl(link);
        shareContent.setImg(shareInfo.getImgUrl());

        shareContent.setWhre_from("mb");
        shareModel.setData(shareContent);
        // With no image URL and no saved image, nothing happens, so no dialog opens.
        if(!imageSaved) {
            if (!TextUtils.isEmpty(shareContent.getImg())) {
                new ShareImageTask(activityContext).execute(shareContent.getImg());
            }
        } else {
            // 分享
            shareModel.getData().setLocalImgUrl(localImagePath);
            ShareUtil.showShareDialogWithCallback(activityContext, shareModel, null, qqLoginListener);
        }

    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	Logger.d("MemberBillActivity","member bill url:"+url);
    	
    	try{
    		// Only this exact URL is intercepted: the activity finishes and the decoded URL is
    		// handed to ActionIntentUtil. Any exception is swallowed.
    		if(TextUtils.equals(url, "http://m.shop.example/boys.html?openby:yohobuy={%22action%22:%22go.home%22}")){
    			this.finish();
    			ActionIntentUtil.getInstance().openAction(this, URLDecoder.decode(url,"utf-8"));
			}
    	}catch (Throwable e) {
		}
    	
    	
    	// Every URL, including the intercepted one, still goes to the superclass handler.
    	return super.shouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
        super.onPageStarted(arg0, arg1, arg2);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onPageFinished(WebView arg0, String arg1) {
        super.onPageFinished(arg0, arg1);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(100);

        // Runs after every page load, so each page's getClientShare() result reaches onJsAlert and
        // refreshes shareInfo.
        webView.loadUrl("javascript:alert(getClientShare())");
    }
    
    class ShareImageTask extends AsyncTask<String,Void, Boolean> {
        
        ShareImageTask(Context context){
        }
        
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A fixed file name, so each download overwrites the previous share image.
            localImagePath = AppConfig.imgNoMediaDir + "memberbill_share.jpg";
            boolean result = AppUtils.downloadFile(params[0], localImagePath);
            
            return result;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            onImageDownloaded(result);
        }
        
        /**
         * On failure imageSaved stays false, so the next share tap downloads again.
         */
        protected void onImageDownloaded(Boolean success){
            dismissLoading();
            if(success){
                imageSaved = true;
                shareModel.getData().setLocalImgUrl(localImagePath);
                ShareUtil.showShareDialogWithCallback(activityContext, shareModel, null, qqLoginListener);
            }else{
                imageSaved = false;
                showShortToast(getString(R.string.share_model_image_not_seved));
            }
        }
    }

}
