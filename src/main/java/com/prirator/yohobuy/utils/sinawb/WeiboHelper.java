package com.prirator.yohobuy.utils.sinawb;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Posts a Weibo status for the signed-in user: the text alone, or the text with a picture.
 */
public class WeiboHelper extends SinaBaseRequest {
    private static final String API_SERVER = "https://api.weibo.com/2/statuses";
    /** 发布一条微博 */
    private static final String URL_UPDATE = API_SERVER + "/update.json";
    /** 上传图片并发布一条微博 */
    private static final String URL_UPLOAD = API_SERVER + "/upload.json";

    public WeiboHelper(Context context, String appKey, Oauth2AccessToken accessTokenHolder) {
        super(context, appKey, accessTokenHolder);
    }

    /**
     * Shares the text, with the picture when one is given. lat/lon place the status and are left
     * out when empty. The listener gets the server's answer or the failure.
     */
    public void shareText(String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.put("status", content);
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            params.put("long", lon);
        }
        String url = URL_UPDATE;
        if (bitmap != null) {
            params.put("pic", bitmap);
            url = URL_UPLOAD;
        }
        sendRequest(url, params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                listener.onComplete(response);
            }

            @Override
            public void onWeiboException(WeiboException exception) {
                listener.onWeiboException(exception);
            }
        });
    }
}
