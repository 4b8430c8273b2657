/*
 * Shows a bottom-anchored, full-width dialog holding a WebView that loads a bundled evaluation
 * page and passes it a reason once loaded. The page reaches Java through a bridge named im, which
 * either submits the evaluation to MessageSocketManager or closes the dialog.
 */
package com.prirator.im.ui.widget;

import com.prirator.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import unnamed.MessageSocketManager;

public class EvaluateDialog {

    public static AlertDialog showEvaluateDialog(Context context, int submitId, String reason) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        dlg.setCanceledOnTouchOutside(true);
        // show() comes before the window's setContentView because AlertDialog installs its own
        // layout when shown, and setting content afterwards replaces it. The context must be an
        // Activity or the cast below fails.
        dlg.show();
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = display.getWidth();
        window.setAttributes(p);
        window.setContentView(R.layout.activity_evalute);
        WebView wv = (WebView) window.findViewById(R.id.wvMain);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                // reason must not be null, because toString() is called on it each time a page
                // finishes loading.
                super.onPageFinished(arg0, arg1);
                // The reason is passed as a quoted JSON string so it cannot break out of the call.
                arg0.loadUrl("javascript:showReason(" + JSONObject.quote(reason.toString()) + ")");
            }
        });
        wv.loadUrl("file:///android_asset/index.htm");
        wv.addJavascriptInterface(new JsBridge(dlg,submitId), "im");
        // AlertDialog can keep the soft keyboard from its window. Clearing this flag lets input
        // fields in the page open it.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dlg;
    }

    public static void dismissDialog(AlertDialog dialog) {
        if(dialog != null){
        	dialog.dismiss();
        }
    }


    static class JsBridge {

        public JsBridge(AlertDialog dlg, int submitId) {
            dialog = dlg;
            this.submitId = submitId;
        }

        private AlertDialog dialog;

        private int submitId;

        @JavascriptInterface
        public void cSubmit(String reasons, String scores, String transfer, String message) {
            // Called by page script on the WebView's bridge thread rather than the UI thread.
            // scores must be a decimal integer string, or parseInt throws.
            MessageSocketManager.getInstance().saveEvaluate(submitId,reasons, Integer.parseInt(scores), transfer, message);
        }

        @JavascriptInterface
        public void cClose() {
            EvaluateDialog.dismissDialog(dialog);
        }
    }

}
