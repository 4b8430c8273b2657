/*
 * Implements ProfileApi for the signed-in user. Most calls build a request map tagged with the
 * page "aFP_CmtPersonal", send it through NetHelper and parse the reply with JsonUtil.fromJsonSafe
 * into a payload class. updateBgPic and uploadHeadPic add the session's user id from
 * UserSession.getSsoid(). The avatar upload wraps the file path and parameters in an UploadFile
 * and sends it with NetHelper.uploadFile instead of a plain request.
 */
package unnamed;

import com.prirator.app.community.model.UserInfo;

import com.prirator.app.community.model.AnswerInfo;

import com.prirator.app.community.model.PostList;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UploadFile;
import com.prirator.app.community.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ProfileApiImpl implements ProfileApi {
    @Override
    public ApiResult getUserInfo() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getUserInfo");
        parameters.put("fromPage", "aFP_CmtPersonal");
        return JsonUtil.fromJsonSafe(NetHelper.get("获取社区个人主页用户信息数据",
                parameters, true), UserInfo.class);
    }


    @Override
    public ApiResult getMyPraisePosts(String lastedTime, int limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getMyPraisePostList");
        parameters.put("lastedTime", lastedTime);
        // limit is sent as text, so 20 goes out as "20".
        parameters.put("limit", "" + limit);
        parameters.put("fromPage", "aFP_CmtPersonal");
        String result = NetHelper.get("获取社区个人主页我赞过的列表",
                parameters, true);
        return JsonUtil.fromJsonSafe(
                result.replace("\"data\":[]", "\"data\":{}"), PostList.class);
    }

    @Override
    public ApiResult getMyComments(String lastedTime, int limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getMyCommentList");
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", "" + limit);
        parameters.put("fromPage", "aFP_CmtPersonal");
        String result = NetHelper.get("获取社区个人主页我的回复列表",
                parameters, true);
        // Unlike getMyPraisePosts, no text rewrite is done before parsing into AnswerInfo.
        return JsonUtil.fromJsonSafe(result, AnswerInfo.class);
    }

    @Override
    public ApiResult updateUserInfo(String nickName, String signature) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.updateUserInfo");
        parameters.put("nickName", nickName);
        parameters.put("signature", signature);
        parameters.put("fromPage", "aFP_CmtPersonal");
        // POST without a URL argument, so NetHelper's own default target is used.
        return JsonUtil.fromJsonSafe(NetHelper.post("设置个人信息", parameters, true),
                ApiResult.class);
    }

    @Override
    public ApiResult updateBgPic(String imgId) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.modifyBgPic");
        // The user id comes from the current session rather than from a parameter.
        parameters.put("uid", UserSession.getSsoid());
        parameters.put("bgPic", imgId);
        parameters.put("fromPage", "aFP_CmtPersonal");
        String result = NetHelper.post("修改背景图片", AppConfig.UrlConfig.socialUrl, parameters, true);
        // The reply is parsed into BgResponse.
        ApiResult response = JsonUtil.fromJsonSafe(result, BgResponse.class);
        return response;
    }

    @Override
    public ApiResult uploadHeadPic(String path) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.social.modifyHead");
        // The storage bucket is a fixed string.
        params.put("bucket", "yhb-head");
        params.put("uid", UserSession.getSsoid());
        params.put("fromPage", "aFP_CmtPersonal");
        UploadFile file = new UploadFile(path);
        // The parameters travel with the file inside UploadFile rather than as a separate map.
        file.setParams(params);
        String result = NetHelper.uploadFile("上传头像图片 --", file);
        ApiResult response = JsonUtil
                .fromJsonSafe(result, AvatarResponse.class);
        return response;
    }
}
