package unnamed;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import cn.prirator.analytics.core.IAppAnalyticsConst;

/**
 * Sends one tracker report when the report mode sends at once (mode 3), through HttpUtil; the
 * callback learns the outcome. The second argument is the address of the report, the fourth the
 * user agent.
 */
public class ReportSender {

    public void send(Context context, String url, HttpUtil.HttpCallback callback, String userAgent, boolean compress) {
        HttpUtil http = new HttpUtil();
        http.setListener(callback);
        http.get(url, userAgent);
    }

    /**
     * Posts the report (its type and json content); a null url posts to
     * IAppAnalyticsConst.ANALYTICS_URL, as ReportPolicyDefault does.
     */
    public void send(Context context, String url, HttpUtil.HttpCallback callback, String userAgent, String json,
            boolean compress, String type) {
        HttpUtil http = new HttpUtil();
        http.setListener(callback);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("type", type));
        pairs.add(new BasicNameValuePair("content", json));
        http.post(url == null ? IAppAnalyticsConst.ANALYTICS_URL : url, pairs, userAgent);
    }
}
