/*
 * Wraps the server calls of the user profile and help area. Each public method builds a parameter
 * map whose "method" entry names the server call. It then hands the map to one of the two post
 * helpers, which send it through the imported default-host NetHelper and parse the JSON reply.
 * load instead uploads a file through the community NetHelper. Calls given a reply class get that
 * type back; the others get the generic result of SafeJsonUtils.parseResponse.
 */
package unnamed;

import com.prirator.app.community.util.UploadFile;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料与帮助: callers name these getHelpList, getUserProfile, saveUserInfo/updateUserInfo/updateUserProfile, uploadImage, getImage/getProduct.
 */
public class UserRequester implements SearchApi {

    /**
     * 帮助列表
     */
    @Override
    public ApiResult fetch() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.help.li");
        // The result is an ItemListResponse2, or null when the reply is not JSON.
        return post("帮助列表", params, ItemListResponse2.class);
    }

    /**
     * 用户资料
     */
    @Override
    public ApiResult fetch(String uid, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.profile");
        params.put("uid", uid);
        params.put("fromPage", pageName);
        return post("用户资料", params, ProfilesInfo.class);
    }

    /**
     * 修改用户资料
     */
    @Override
    public ApiResult fetch(String uid, String nickname, String gender, String birthday, String pageName) {
        // Goes through the untyped helper, so callers get whatever SafeJsonUtils.parseResponse
        // builds, not a profile type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.modifyBase");
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("fromPage", pageName);
        return post("修改用户资料", params);
    }

    /**
     * 上传头像
     */
    @Override
    public ApiResult load(String path) {
        // head_ico carries the local path here, and the map is attached to the UploadFile along
        // with the file itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.modifyHead");
        params.put("head_ico", path);
        UploadFile file = new UploadFile(path);
        file.setParams(params);
        // This upload goes through the community package's NetHelper, not the imported one, and
        // its reply is parsed as ImageUploadResponse.
        return SafeJsonUtils.fromJsonSafe(com.prirator.app.community.util.NetHelper.upload("上传头像", file), ImageUploadResponse.class);
    }

    /**
     * 商品信息
     */
    @Override
    public ApiResult fetch(String skn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.data");
        params.put("product_skn", skn);
        return post("商品信息", params);
    }

    /**
     * 设置头像
     */
    @Override
    public ApiResult query(String imgUrl) {
        // Uses the same server method as load, but only the given url is posted; no file is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.modifyHead");
        params.put("head_ico", imgUrl);
        return post("设置头像", params);
    }

    private static ApiResult post(String requestId, Map<String, String> params) {
        // Both helpers post with the same label, flag and default host; they differ only in how
        // the reply is parsed.
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.parseResponse(json);
    }

    /**
     * Parses the reply (Gson) into the type the screens read it as; null when it is not JSON.
     */
    private static <T extends ApiResult> ApiResult post(String requestId, Map<String, String> params, Class<T> type) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.fromJsonSafe(json, type);
    }
}
