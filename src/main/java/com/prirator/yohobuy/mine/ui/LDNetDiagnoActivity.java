/*
 * Runs a network diagnosis as soon as the screen opens and streams its log into a scrollable text
 * view, with a ring view shown while it runs. The diagnosis service reports partial output through
 * OnNetDiagnoUpdated and the final log through OnNetDiagnoFinished. The finish path posts message
 * 20001 to a Handler, which a second later captures the scroll view as an image, logs the
 * collected text and sets a result intent carrying the image path. The running flag, the log
 * buffer and the service instance are shared by toggleDiagnosis, the callbacks and onDestroy.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.common.util.AppConstants;
import com.prirator.yhlogger.LogDispatcher;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.widget.PercentRingView;

import unnamed.ScreenshotUtil;

public class LDNetDiagnoActivity extends Activity implements com.netease.LDNetDiagnoService.LDNetDiagnoListener {

    /**
     * Collects the partial output from OnNetDiagnoUpdated; it is cleared at each start and sent to
     * the logger when the finish message is handled.
     */
    private StringBuilder logBuilder = new StringBuilder();

    private com.netease.LDNetDiagnoService.LDNetDiagnoService diagnoser;

    private Handler handler;
    
    /**
     * Set true when toggleDiagnosis starts a run, and false again when the finish message is
     * handled or the run is cancelled.
     */
    private boolean running = false;
    
    private TextView statusText;
    
    private PercentRingView ringView;
    
    private ScrollView scrollView;
    
    private TextView outputText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ld_net_diagno);

        scrollView = (ScrollView) findViewById(R.id.scroll_diag);
        statusText = (TextView) findViewById(R.id.diag_status);
        ringView = (PercentRingView) findViewById(R.id.diag_ring);
        ringView.setVisibility(View.INVISIBLE);
        ringView.setTargetPercent(100);
        outputText = (TextView) findViewById(R.id.diag_output);
        
        /** 在主线程中处理常规ui操作 */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 诊断结束
                    case 20001:
                    	 // The screenshot is taken first, while the scroll view still holds the
                    	 // full output; the ring is hidden and the status text changed only
                    	 // afterwards.
                    	 String filePath = ScreenshotUtil.captureScrollView(LDNetDiagnoActivity.this, scrollView);
                    	 ringView.setVisibility(View.GONE);
                    	 statusText.setText(getResources().getString(R.string.diag_finished));
                         running = false;
                        if (!TextUtils.isEmpty(logBuilder.toString())) {
                            LogDispatcher.debug("LDNET", logBuilder.toString());
                        }
                        // Result 20002 with the image path is set only when a screenshot path came
                        // back; otherwise this code sets no result.
                        if (!TextUtils.isEmpty(filePath)) {
                            Intent intent = new Intent(LDNetDiagnoActivity.this, SubmitOpinionActivity.class);
                            intent.putExtra("ldnetdiagnoresult_pic_filepath", filePath);
                            setResult(20002, intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        
        // running starts false, so this call begins a diagnosis.
        toggleDiagnosis();
    }

    private void toggleDiagnosis() {
        if (!running) {
            logBuilder.setLength(0);

            String netConsoleHost = null;

            final String appName = AppConstants.AppInfo.packageName;

            // Channel and version code are joined by an underscore; for example, channel "a" with
            // code 12 gives "a_12".
            String appVersion = AppConstants.AppInfo.appChannel + "_" + AppConstants.AppInfo.appVersionCode;

            String UID = AppConstants.AppInfo.platformId;

            String deviceID = AppConstants.AppInfo.appTag;
            
            diagnoser = new com.netease.LDNetDiagnoService.LDNetDiagnoService(getApplicationContext(), appName, appVersion, UID, deviceID, netConsoleHost, this);
            diagnoser.setIfUseJNICConn(false);
            diagnoser.setIfUseJNICTrace(false);
            String[] dianoHost = new String[] {};
            diagnoser.execute(dianoHost);
            ringView.setVisibility(View.VISIBLE);
            outputText.setText("Traceroute with max 30 hops...");
        } else {
            ringView.setVisibility(View.GONE);
            // Cancels the task and drops the reference, so a later start builds a new service.
            diagnoser.cancel(true);
            diagnoser = null;
        }
        // Flipped after either branch, so each call alternates between start and stop.
        running = !running;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A service that is still present is stopped, and any pending finish message is removed,
        // so the handler does not work on views of a destroyed activity.
        if (diagnoser != null) {
            diagnoser.stopNetDialogsis();
        }
        if (handler != null) {
            handler.removeMessages(20001);
            handler = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    
    @Override
    public void OnNetDiagnoFinished(String log) {
        outputText.setText(log);
        Message msgDialog = Message.obtain();
        msgDialog.what = 20001;
        // The one-second delay gives the final text time to lay out in the scroll view before the
        // handler captures it.
        handler.sendMessageDelayed(msgDialog, 1000);
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        // Asks for a ring redraw 100 ms later; the text view always shows the whole accumulated
        // log, not just the new chunk.
        ringView.postInvalidateDelayed(100);
        logBuilder.append(log);
        outputText.setText(logBuilder.toString());
    }
}
