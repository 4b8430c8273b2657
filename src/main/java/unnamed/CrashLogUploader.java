package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * 崩溃日志上报: the crash callback waits on the latch, so it is counted down whatever happens.
 */
public class CrashLogUploader {

    private static final String REPORT_URL = "http://error-report.example/android_report.do";

    public static void upload(Context context, String crashLog, CountDownLatch latch) {
        try {
            JSONObject param = new JSONObject();
            param.put("log", crashLog);
            EventTracker.reportError(context, REPORT_URL, "CRASH", param);
        } catch (Throwable e) {
            AnalyticsLog.logError("CrashLogUploader", "upload error");
        } finally {
            latch.countDown();
        }
    }
}
