package unnamed;

import android.content.Context;

import cn.prirator.analytics.core.db.DAOFactory;

/**
 * Report policy 3, the real-time one the Tracker uses: besides the upload of ReportPolicyDefault,
 * send flushes the pending records of the kind the url names, the current session's included,
 * right after one is stored, and
 * sendData posts one record that was never stored (wrapped with the stored device and status
 * data); the Tracker stores it when the callback reports an error. isImage is false at every
 * call and changes nothing here.
 */
public class ReportPolicyThree extends ReportPolicyDefault {

    public void send(Context context, String url, AsyncRequest.RequestCallback callback, String userAgent, boolean isImage) {
        upload(context, url, callback, userAgent, PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.performance_is_report"), false);
    }

    public void sendData(Context context, String url, AsyncRequest.RequestCallback callback, String userAgent, String data,
                         boolean isImage, String tableName) {
        SessionReport report = DAOFactory.getIYohoDAOInstance(context).reconstructAllSessions(url, true,
                PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.performance_is_report"), data, tableName);
        String content = report == null || android.text.TextUtils.isEmpty(report.getContent()) ? data : report.getContent();
        post(url, content, tableName, userAgent, callback);
    }
}
