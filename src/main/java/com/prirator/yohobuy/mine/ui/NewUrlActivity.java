/*
 * Shows a web page in an in-app browser and lets the user share the page's campaign through WeChat
 * or Weibo. init reads the link, activity id and referer from the launching intent, loads the page
 * and registers a local receiver that opens the share sheet after WeChat authorization. Every
 * onResume fetches share info from the server and downloads its image to a local file, and the
 * share button is shown only when that download succeeded. Link clicks inside the page are routed
 * to native screens, to a jump-rule handler or back into the same WebView. The activity is also
 * the WeChat SDK callback target for intents it receives.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.mine.model.ShareInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import android.support.v4.content.LocalBroadcastManager;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;

/**
 * Acts as the WeChat SDK event handler, so onReq and onResp are called when handleIntent is given
 * an intent from WeChat.
 */
public class NewUrlActivity extends YohoWebActivity implements IWXAPIEventHandler{

    /**
     * Header container whose background is set to the channel icon resource in init.
     */
    private View headBackground;
    private YohoWebView vWeb;
    /**
     * Local broadcast action the receiver registered in init listens for; receiving it marks the
     * user as authorized and opens the share sheet.
     */
    public static String WXSHOWSHARE="wx_show_share";
    /**返回*/
    private ImageButton vBack = null;
    /**标题*/
    private TextView vTitle;
    /**分享按钮*/
    Button vShareBtn;
    /**进度条*/
    ProgressBar bar;
    /**
     * Views inside the share dialog, looked up again each time showShareDialog builds a new
     * dialog.
     */
    private View vShareWeixin,vShareWeixinpengyou,vShareSina,vShareCancle,vFirSina,vDown,vZonKSina;
    /**分享信息*/
    ShareInfo mShareInfo;
    /**活动ID*/
    String mActivityID;
    /**图片的存放地址*/
    String mShareImgPath;
    /**图片是否下载下来*/
    boolean downLoadSuccess;
    /**
     * Created and used in init to register mBroadcastReceiver, and used again in onDestroy to
     * unregister it.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set to true only by the WXSHOWSHARE receiver; once true, the share button skips the WeChat
     * authorization request and opens the share sheet directly.
     */
    boolean isAuth;

    /**
     * Value of the "referer" extra; when it equals "mine" the share sheet hides every option
     * except the two WeChat ones and cancel.
     */
    private String mReferer;

    public NewUrlActivity() {
        // Passes the layout to the base activity, which inflates it before findViews, init and
        // setListeners can look up views.
        super(R.layout.yoho_webview);
    }

    @Override
    protected void findViews() {
        headBackground = this.findViewById(R.id.head_layout);
        vTitle = (TextView)findViewById(R.id.common_title_text);
        vBack = (ImageButton)findViewById(R.id.common_left_btn);
        vShareBtn = (Button)findViewById(R.id.common_right_btn);
        bar = (ProgressBar)findViewById(R.id.myProgressBar);
        vShareBtn.setText(this.getResources().getString(R.string.share));
        // Hidden until executeGetShareInfoTask reports that the share image was downloaded.
        vShareBtn.setVisibility(View.GONE);
        vWeb = (YohoWebView) findViewById(R.id.yw_web);
        vWeb.setWebChromeClient(new WebChromeClient() {
            //具体的js中window.alert方法,就会回调此方法
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b2 = new AlertDialog.Builder(NewUrlActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // Not cancelable, so the JsResult is always settled by the OK button and a back
                // press cannot leave the script waiting.
                b2.setCancelable(false);
                b2.create();
                b2.show();
                return true;
            }

            //具体的js中window.confirm方法,就会回调此方法
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                AlertDialog.Builder b = new AlertDialog.Builder(NewUrlActivity.this)
                        .setTitle("待选择的对话框")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                });
                // Not cancelable, so the dialog can close only through OK or Cancel, which call
                // confirm or cancel on the JsResult.
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
           @Override
            public void onProgressChanged(WebView view, int newProgress){
                bar.setProgress(newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so a new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if(bar.getVisibility() != View.VISIBLE){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        vWeb.setWebViewClient(new WebViewClient(){
            private String newUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Falls back to the raw URL if decoding throws, for example on a malformed percent
                // escape that raises IllegalArgumentException.
                newUrl = url;
                try {
                    newUrl = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
                
                // An "app:" link carries comma-separated key=value pairs; for example
                // app:action=go,title=Sale yields params action to go and title to Sale, which are
                // passed to bannerGoto to build a native intent.
                if (newUrl != null && newUrl.startsWith("app:")) {
                    String result = newUrl.substring(url.indexOf(":") + 1);
                    if (!StringUtil.isEmpty(result)) {
                        String field[] = result.split(",");
                        Map<String, String> params = new HashMap<String, String>();
                        for (int index = 0; index < field.length; index++) {
                            String param = field[index];
                            if(!StringUtil.isEmpty(param)) {
                                // Splits at the first '=' only, so option=a=b stores option as
                                // "a=b"; pieces without '=' are dropped, and a repeated key keeps
                                // its last value because HashMap.put overwrites.
                                int i = param.indexOf("=");
                                if (i >= 0) {
                                    String p1 = param.substring(0, i);
                                    String p2 = param.substring(i + 1);
                                    params.put(p1, p2);
                                }
                            }
                        }
                        // Login is required only when isLogin is exactly "Y"; any other value or a
                        // missing key counts as false.
                        boolean isLogin = "Y".equals(params.get("isLogin"));
                        Intent intent = YOHOBuyPublicFunction.bannerGoto(getApplicationContext(),
                                params.get("title"),
                                params.get("action"),
                                params.get("option"),
                                params.get("act_id"),
                                isLogin);
                        // bannerGoto can return null, in which case the click does nothing and the
                        // page stays where it is.
                        if (intent != null) {
                            NewUrlActivity.this.startActivity(intent);
                        }
                    }
                } else if (newUrl.indexOf(":yohobuy") != -1 || newUrl.indexOf("yohobuy=") != -1) {
                    ActionIntentUtil.getInstance().jumpToTarget(mContext, newUrl);
                } else {
                    // Loads the raw, undecoded URL in the same WebView so every other link stays
                    // inside this activity.
                    view.loadUrl(url);
                }
                // Always true, so the WebView never loads a clicked URL by itself; every
                // navigation goes through one of the three branches above.
                return true;
            }
        });

    }

    @Override
    protected void init() {
       headBackground.setBackgroundResource(Utils.getChannelIconRes());
       String productUrl = null;
       Intent intent = this.getIntent();
       if(intent != null){
           Bundle bundle = intent.getExtras();
           String url = null;
           if(bundle != null){
                // The "link" extra is passed through getEventUrl before loading; with no extras
                // the URL stays null.
                url = YOHOBuyPublicFunction.getEventUrl(bundle.getString("link"));
           }
           String title = null;
           boolean f = false;
           if(bundle != null){
        	   f = bundle.containsKey("act_title");
               if (f){
            	   title = bundle.getString("act_title");
               }
               
               f = bundle.containsKey("act_id");
               if (f) {
            	   mActivityID = bundle.getString("act_id");
            	   
               }
               f = bundle.containsKey("referer");
               if(f){
            	   mReferer = bundle.getString("referer");
               }
           }
           // Every branch ends with productUrl equal to url; the title only decides whether the
           // header text is replaced, which happens only for a non-empty act_title.
           if(title != null){
               int len = title.length();
               if(len == 0){
                   productUrl = url;
               }else{
                   vTitle.setText(title);
                   productUrl = url;
               }
               
           }else{
               productUrl = url;
           }
       }

       // Built from mActivityID, so a missing act_id extra gives a file name of Share_null.jpg
       // through Java string concatenation; the share task downloads to this path and the WeChat
       // thumbnail is read from it.
       mShareImgPath = ConfigManager.YOHO_IMAGE_PATH + "Share_" + mActivityID + ".jpg";

       Logger.debug("ss", "productUrl: " + productUrl);
       vWeb.loadUrl(productUrl);
       mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction(NewUrlActivity.WXSHOWSHARE);
       mBroadcastReceiver = new BroadcastReceiver() {

           @Override
           public void onReceive(Context context, Intent intent) {
               // Skipped when the activity is closing, and checked again after the delay because
               // the activity can start finishing in the 500 ms before the runnable runs.
               if (!NewUrlActivity.this.isFinishing()) {
                   // LocalBroadcastManager delivers onReceive on the main thread, so this Handler
                   // posts to the main looper and the dialog is created on the UI thread.
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       public void run() {
                           if (NewUrlActivity.this.isFinishing()) {
                               return;
                           }
                           // Set before showing the sheet so later presses of the share button
                           // skip authorization and open the sheet directly.
                           isAuth = true;
                           showShareDialog();

                       }
                   }, 500);
               }

           }
       };
       mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // Registers the app ID with the shared WeChat API before this activity hands it any intent.
      YohoBuyApplicationLike.mWXApi.registerApp("WX_APP_ID_PLACEHOLDER");
      // Lets the WeChat SDK inspect the launching intent; if it carries a WeChat response, onReq
      // or onResp is called on this activity.
      YohoBuyApplicationLike.mWXApi.handleIntent(getIntent(), this);
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in init so the receiver does not outlive this activity.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      
      // Replaces the stored intent so later getIntent calls see the new one, then passes it to the
      // WeChat SDK like onCreate does.
      setIntent(intent);
      YohoBuyApplicationLike.mWXApi.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {
      
    }
    
    @Override
    public void onResp(BaseResp resp) {
      // Only a default branch exists, so every error code, success included, shows the same toast.
      switch (resp.errCode) {
        default:
            Toast.makeText(this, "onresp", Toast.LENGTH_SHORT).show();
            break;
    }
      
    }
    @Override
    protected void onResume() {
        // Runs on every resume, so share info and its image are fetched again each time the user
        // returns to this screen.
        executeGetShareInfoTask();
        super.onResume();
    
    }

    @Override
    protected void setListeners() {
        vBack.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                NewUrlActivity.this.finish();
            }
        });
        
        vShareBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
               // Does nothing until share info has arrived; in practice the button is visible only
               // after a successful fetch with a downloaded image.
               if(mShareInfo!=null){
                   // Campaigns flagged for verification need a WeChat authorization first; isAuth
                   // becomes true only when the WXSHOWSHARE broadcast arrives.
                   if(mShareInfo.getData().getIs_verify()){
                     if(!isAuth){
                       if(YohoBuyApplicationLike.mWXApi.isWXAppInstalled()){
                           // Sets the shared flag to 1 before the authorization request, while the
                           // share buttons in the sheet set it to 2.
                           YohoBuyApplicationLike.shareWXFlag=1;
                           SendAuth.Req req = new SendAuth.Req();
                           req.scope = "snsapi_userinfo";
                           req.state = "YOHO有货";
                           YohoBuyApplicationLike.mWXApi.sendReq(req);
                       }else{
                           NewUrlActivity.this.showLongToast("未检测到微信客户端,请安装");
                      }
                     }else{
                       showShareDialog();
                     }
                     
                   }else{
                     showShareDialog();
                   }
               }
         
               
            }
            
        });
        
    }

    private void executeGetShareInfoTask() {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... params) {
                // Runs off the UI thread; the result is cast to ShareInfo, so getShareInfo must
                // return that subtype or null.
                RrtMsg shareInfo = ServerApiProvider.getMineService().getShareInfo(mActivityID, "aFP_Web");
                ShareInfo info = (ShareInfo)shareInfo;
                // Downloads the share image only when the response has data with an image;
                // otherwise downLoadSuccess keeps whatever value an earlier run left.
                if (info != null && info.getData() != null && info.getData().getImg() != null) {
                    // Written on the background thread and read in onResultSuccess after the task
                    // completes.
                    downLoadSuccess = YOHOBuyPublicFunction.donwLoadFile(info.getData().getImg(), mShareImgPath);
                }

                return shareInfo;
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                // Stored even when the image download failed, but the button stays hidden in that
                // case, so the share sheet cannot be opened without an image file.
                mShareInfo = (ShareInfo)result;
                if(downLoadSuccess){
                    vShareBtn.setVisibility(View.VISIBLE);
                }else{
                    vShareBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResultFail(RrtMsg result) {
                vShareBtn.setVisibility(View.GONE);
            }}).build().execute();
    }
    /**
     * Reports a share to the server with the campaign id and URL; both result callbacks are empty,
     * so success and failure are ignored.
     */
    final void executeWXSetShareSucessTask(){
      new HttpTaskRequest.Builder(NewUrlActivity.this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
          
          @Override
          public RrtMsg onInBackground(Object... params) {
              // Reads mShareInfo on the worker thread, so it must already be set, which holds
              // because the share sheet is reachable only after share info arrived.
              return ServerApiProvider.getMineService().setShareSucess(mShareInfo.getData().getAct_id(),mShareInfo.getData().getUrl(), "aFP_Web");
          }
          
          @Override
          public void onResultSuccess(RrtMsg result) {
              
          }
          
          @Override
          public void onResultFail(RrtMsg result) {
              
          }
      }).build().execute();
    }
    public void showShareDialog(){
      // Builds a fresh dialog on each call and rebinds the view fields to it, so listeners always
      // close the dialog that was just shown.
      final Dialog dialog = new Dialog(NewUrlActivity.this,R.style.dialog_no_title);
      dialog.setContentView(R.layout.mine_share_dialog_view);

      Window dialogWindow = dialog.getWindow();
      dialogWindow.setGravity(Gravity.BOTTOM);
      dialogWindow.setWindowAnimations(R.style.dialog_style);  
      vShareWeixin = dialog.findViewById(R.id.weixin);
      vShareWeixinpengyou = dialog.findViewById(R.id.weixin_pengyou);
      vShareSina = dialog.findViewById(R.id.sina_micro_blog);
      vFirSina = dialog.findViewById(R.id.fri);
      vZonKSina = dialog.findViewById(R.id.zonk);
      vDown = dialog.findViewById(R.id.down_load);
      
      // For the "mine" referer the Weibo, friend, zone and download entries are hidden, leaving
      // only the two WeChat options and cancel.
      if("mine".equals(mReferer)){
    	  vShareSina.setVisibility(View.GONE);
    	  vFirSina.setVisibility(View.GONE);
    	  vZonKSina.setVisibility(View.GONE);
    	  vDown.setVisibility(View.GONE);
      }
      
      vShareCancle = dialog.findViewById(R.id.share_cancle);
      vShareWeixin.setOnClickListener(new OnClickListener(){

          @Override
          public void onClick(View v) {
              // Shares the page to a WeChat chat; the title, short title and URL come from share
              // info, and the thumbnail is decoded from the image downloaded to mShareImgPath.
              if(YohoBuyApplicationLike.mWXApi.isWXAppInstalled()){
           
          WXWebpageObject wxWebpageObject = new WXWebpageObject();
          wxWebpageObject.webpageUrl = mShareInfo.getData().getUrl();
          WXMediaMessage msg1 = new WXMediaMessage(wxWebpageObject);
          msg1.title = mShareInfo.getData().getTitle();
          msg1.description = mShareInfo.getData().getShort_title();
          Bitmap thumb1 = BitmapFactory.decodeFile(mShareImgPath);
          msg1.thumbData = Utils.bitmapToCompressedBytes(getResources(), thumb1);
          SendMessageToWX.Req req1 = new SendMessageToWX.Req();
          req1.message = msg1;
          // Uses the current time in milliseconds as the transaction id for this request.
          req1.transaction = String.valueOf(System.currentTimeMillis());
          req1.scene = SendMessageToWX.Req.WXSceneSession;
          YohoBuyApplicationLike.mWXApi.sendReq(req1);
          // Marks the shared flag as a share, not an authorization, and reports the share to the
          // server right after sending the request, without waiting for WeChat's response.
          YohoBuyApplicationLike.shareWXFlag=2;
          executeWXSetShareSucessTask();
          }else{
              Toast.makeText(NewUrlActivity.this, "未检测到微信客户端,请安装", Toast.LENGTH_SHORT).show();
         }
          // Dismissed whether or not WeChat is installed.
          if(dialog!=null)
          dialog.dismiss();
          }

         
      });
      vShareWeixinpengyou.setOnClickListener(new OnClickListener(){

          @Override
          public void onClick(View v) {
              // Same as the chat share except for the scene, which posts to the WeChat Moments
              // timeline.
              if(YohoBuyApplicationLike.mWXApi.isWXAppInstalled()){
                  
                  WXWebpageObject wxWebpageObject = new WXWebpageObject();
                  wxWebpageObject.webpageUrl = mShareInfo.getData().getUrl();
                  WXMediaMessage msg1 = new WXMediaMessage(wxWebpageObject);
                  msg1.title = mShareInfo.getData().getTitle();
                  msg1.description = mShareInfo.getData().getShort_title();
                  Bitmap thumb1 = BitmapFactory.decodeFile(mShareImgPath);
                  msg1.thumbData = Utils.bitmapToCompressedBytes(getResources(), thumb1);
                  SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                  req1.message = msg1;
                  req1.transaction = String.valueOf(System.currentTimeMillis());
                  req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                  YohoBuyApplicationLike.mWXApi.sendReq(req1);
                  YohoBuyApplicationLike.shareWXFlag=2;
                  executeWXSetShareSucessTask();
                  }else{
                      Toast.makeText(NewUrlActivity.this, "未检测到微信客户端,请安装", Toast.LENGTH_SHORT).show();
                 }
                  if(dialog!=null)
                  dialog.dismiss();
          }

      
      });
      
      vShareSina.setOnClickListener(new OnClickListener(){

          @Override
          public void onClick(View v) {
            try{  
              // Builds an intent aimed at the Weibo package with title and URL as text and the
              // downloaded image attached.
              Intent intent = ShareUtil.initShareIntent(getApplicationContext(), "com.sina.weibo", mShareInfo.getData().getTitle()+" "+mShareInfo.getData().getUrl(), mShareImgPath,mShareInfo.getData().getTitle());
              // The dialog is closed only when the intent starts; on a null intent or an exception
              // a toast is shown and the sheet stays open.
              if(intent!=null){
                  startActivity(intent);
                  dialog.cancel();
              }else{
                 Toast.makeText(NewUrlActivity.this, "未检测到微博客户端,请安装", Toast.LENGTH_SHORT).show();
             }
            }catch(Exception e){
                Toast.makeText(NewUrlActivity.this, "未检测到微博客户端,请安装", Toast.LENGTH_SHORT).show();
            }
          }

       
      });
      vShareCancle.setOnClickListener(new OnClickListener(){

          @Override
          public void onClick(View v) {
              dialog.cancel();              
          }

          
      });
      // Window size is applied after show(): wrapped height and the full screen width stored in
      // the application class, with the sheet anchored to the bottom edge.
      dialog.show();
      WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      lp.width = YohoBuyApplicationLike.SCREEN_W;
      dialogWindow.setAttributes(lp);

   
    }
   
  }
