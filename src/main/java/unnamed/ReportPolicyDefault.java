package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import cn.prirator.analytics.core.IAppAnalyticsConst;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;

/**
 * Uploads the stored analytics records. execute packs every pending record of the kind the url
 * names (a null url means events, with performance records when isReport is on) of the sessions
 * before the current one into one report,
 * marks its records as posted while it is on the way, posts it as the "content" form field, and
 * removes the records when the server answers 200 or puts them back to pending otherwise. A null
 * url posts to IAppAnalyticsConst.ANALYTICS_URL. The policies differ only in the number
 * YohoAppAgent stores for them, which the DAO reads when it cleans up sessions.
 */
public class ReportPolicyDefault {

    public void execute(Context context, String url, AsyncRequest.RequestCallback callback, String userAgent, boolean isReport) {
        upload(context, url, callback, userAgent, isReport, true);
    }

    /**
     * With isRealTime the newest session, the one just started and still being written, is left
     * out (the DAO skips the last status row).
     */
    void upload(Context context, String url, final AsyncRequest.RequestCallback callback, String userAgent, boolean isReport,
                boolean isRealTime) {
        final IYohoDAO dao = DAOFactory.getIYohoDAOInstance(context);
        final List<String> sessionIds = dao.searchSessionIds();
        final SessionReport report = dao.reconstructAllSessions(url, isRealTime, isReport);
        if (report == null || TextUtils.isEmpty(report.getContent())) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        dao.modifyPostStatus(sessionIds, report, "1");
        post(url, report.getContent(), null, userAgent, new AsyncRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                dao.removeRecord(sessionIds, report);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errorCode, String response) {
                dao.modifyPostStatus(sessionIds, report, "0");
                if (callback != null) {
                    callback.onError(errorCode, response);
                }
            }
        });
    }

    /** Posts content, with its record type when one is given. */
    void post(String url, String content, String type, String userAgent, AsyncRequest.RequestCallback callback) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        if (type != null) {
            pairs.add(new BasicNameValuePair("type", type));
        }
        pairs.add(new BasicNameValuePair("content", content));
        AsyncRequest request = new AsyncRequest();
        request.setCallback(callback);
        request.post(url == null ? IAppAnalyticsConst.ANALYTICS_URL : url, pairs, userAgent);
    }
}
