/*
 * Hosts a customer-service web page in a WebView supplied by the application object, which may
 * already hold a page from an earlier visit. If the WebView has no parent it is loaded fresh and
 * given a JS bridge; otherwise its page is shown as it is. Either way the WebView is moved into
 * this screen's container. File uploads from the page go through a dialog offering camera or
 * gallery, and the result comes back in onActivityResult under request code 2 or 3, where the
 * pending chooser callback is answered. The status layout and progress bar follow loading through
 * ContactWebViewClient, and tapping the failure layout reloads the page.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoWebView;

import java.io.File;
import java.util.HashMap;

import cn.cyretix.util.Logger;

/**
 * 联系客服
 */
public class H5ContactActivity extends BaseActivity {

    /**
     * Base address; initData appends a query string built by NetHelper.buildParams from an empty
     * map.
     */
    private static String serviceUrl = "https://m.shop.example/service/im";
    private WebView webView;
    private StatusSwitchLayout statusLayout;
    /**
     * Set by onReceivedError, so the next first-load finish keeps the failure layout instead of
     * showing content.
     */
    private boolean loadFailed;
    private ProgressBar progressBar;
    /**
     * Only the first page finish after opening or retrying switches the status layout. Later
     * navigations leave it alone.
     */
    private boolean firstLoad = true;
    /**
     * Two callback forms exist. onShowFileChooser fills only the array form, and onActivityResult
     * answers the array form whenever it is set.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Set by openCamera and read when the camera returns, to add the photo to the gallery and hand
     * its Uri to the page.
     */
    String photoPath;
    Uri photoUri;
    /**
     * Static reference set in initData, used as the dialog's context and by JsBridge to finish the
     * screen.
     */
    private static H5ContactActivity instance;
    /**
     * Becomes true when a page finishes loading or a loaded WebView is reused. onDestroy reads it
     * to decide whether to destroy the shared WebView.
     */
    private boolean pageLoaded = false;

    private RelativeLayout container;

    public H5ContactActivity() {
        super(R.layout.activity_h5_contact);
    }

    @Override
    protected void initViews() {

        container = (RelativeLayout) findView(R.id.container);
        statusLayout = (StatusSwitchLayout) findView(R.id.status_switch_layout);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        statusLayout.setContentView(webView);
    }

    @Override
    protected void bindListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting both flags lets the next onPageFinished switch from the loading view
                // to the content.
                firstLoad = true;
                loadFailed = false;
                statusLayout.showLoading();
                webView.reload();
            }
        });
    }

    @Override
    protected void initData() {
        instance = this;
        // The shared WebView gets new clients on each visit, so its callbacks refer to this
        // activity instance.
        webView = YohoBuyApplicationLike.getContactWeb(this, false);
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setWebViewClient(new ContactWebViewClient(this));
        String userAgent = webView.getSettings()
                .getUserAgentString();
        // One token in the default user-agent string is replaced with a shorter one before any
        // page is requested.
        userAgent = userAgent.replace("YohoBuy-android-yas",
                "YohoBuy-android");
        webView.getSettings().setUserAgentString(userAgent);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A WebView with no parent is treated as not yet loaded: the URL is loaded and JsBridge is
        // registered under the JavaScript name "im".
        if (webView.getParent() == null) {
            HashMap<String, String> params = new HashMap<>();
            String url = serviceUrl + "?" + NetHelper.buildParams(params, true, null);
            webView.loadUrl(url);
            webView.addJavascriptInterface(new JsBridge(), "im");
            Logger.d("MainActivity", "CONTACT URL:" + serviceUrl);
        } else {
            //如果之前已经加载过此容器，则直接显示
            progressBar.setVisibility(View.GONE);
            statusLayout.showContent();
            pageLoaded = true;
        }
        // A view can have only one parent; addView throws IllegalStateException if the WebView is
        // still attached elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent!= null) {
            parent.removeAllViews();
        }
        container.addView(webView);

        //通知仅支持H5的当前频道
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:channelChanged('%s')", AppConfig.getPlusChannel()));
            }
        });
    }

    // 添加对文件选择器的支持
    private class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, FileChooserParams fileChooserParams) {
            H5ContactActivity.this.filePathsCallback = filePathsCallback;
            initReceivers();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    }

    public final boolean onPageShown() {
        // Returns whether external storage is mounted, and shows a toast when it is not. When it
        // returns false no chooser dialog is shown.
        boolean mExternalStorageAvailable = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        if(!mExternalStorageAvailable) {
            Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
        }
        return mExternalStorageAvailable;
    }

    /**
     * Shows the upload choice on the UI thread: item 0 opens the camera and item 1 opens the image
     * picker.
     */
    protected final void initReceivers() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPageShown()) {
                    String[] choice = new String[]{
                            getResources().getString(R.string.take_a_picture_file),
                            getResources().getString(R.string.take_a_photo_file)
                    };
                    new AlertDialog.Builder(instance)
                            .setItems(choice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            openCamera();
                                            break;
                                        case 1:
                                            openFilePicker();
                                            break;
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (filePathsCallback != null) {
                                        // On cancel no value is delivered.
                                        // This releases the page's pending chooser.
                                        filePathsCallback.onReceiveValue(null);
                                        filePathsCallback = null;
                                    } else {
                                        filePathCallback.onReceiveValue(Uri.parse(""));
                                        filePathCallback = null;
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo path is the external storage directory plus a fixed temp folder and the
        // current time in milliseconds with a .jpg extension. A missing parent directory is
        // created, and an existing file at that path is deleted.
        photoPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(photoPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // The file Uri is passed as the camera's output target, so the result intent carries no
        // image. onActivityResult uses photoUri instead.
        photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 2);
    }

    private void addCapturedPhotoToGallery() {
        File photo = new File(photoPath);
        insertImageMediaRecord(photo);
    }

    /**
     * Adds a MediaStore row pointing at the saved file with the image/jpeg type, so the photo
     * shows up in the gallery.
     */
    private void insertImageMediaRecord(File photo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void openFilePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, null)
                , 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs only while a chooser callback is pending. Both callbacks are cleared after one
        // answer, so a later result is not delivered twice.
        if (filePathCallback != null || filePathsCallback != null) {
            Uri urlPath = null;
            // For example, a cancelled camera run returns a result other than RESULT_OK, leaving
            // urlPath null, and the array callback then receives null.
            if (requestCode == 2) {
                // The photo is added to the gallery only when the capture succeeded.
                if (resultCode == Activity.RESULT_OK) {
                    addCapturedPhotoToGallery();
                    urlPath = photoUri;
                }
            } else if (requestCode == 3) {
                if (intent != null) {
                    urlPath = intent.getData();
                }
            }
            if (filePathsCallback != null) {
                // The array form gets a one-element array holding the chosen Uri, or null when
                // nothing was chosen.
                Uri[] results = new Uri[1];
                if (urlPath != null) {
                    results[0] = urlPath;
                } else {
                    results = null;
                }
                filePathsCallback.onReceiveValue(results);
            } else {
                // The single-Uri form gets an empty Uri in place of null.
                if (urlPath == null) {
                    urlPath = Uri.parse("");
                }
                filePathCallback.onReceiveValue(urlPath);
            }
            filePathsCallback = null;
            filePathCallback = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history, and closes the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            H5ContactActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the page never finished loading, the application-wide WebView is destroyed and
        // cleared, so it is not kept for reuse.
        if (!pageLoaded) {
            if (YohoBuyApplicationLike.vWeb != null) {
                YohoBuyApplicationLike.vWeb.destroy();
                YohoBuyApplicationLike.vWeb = null;
            }
        }
    }
    
    /**
     * Exposed to the page as "im". JavascriptInterface methods are called on a WebView thread, so
     * finish is posted to the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance.finish();
                }
            });
        }
        
    }

    private class ContactWebViewClient extends WebViewClient {
        private Context context;

        public ContactWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * Each page start shows the progress bar from zero.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("MainActivity", "URL地址:" + url);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("MainActivity", "onPageFinished");
            pageLoaded = true;
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            // On the first finish after opening or a retry, content is shown unless an error was
            // recorded. In that case the flag is reset and the failure layout stays visible.
            if (firstLoad) {
                if (!loadFailed) {
                    statusLayout.showContent();
                } else {
                    loadFailed = false;
                }
                firstLoad = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ((YohoWebView)webView).loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d("MainActivity", "onReceivedError");
            loadFailed = true;
            statusLayout.showFailure();
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时一律中止加载
            handler.cancel();
        }
    }

}
