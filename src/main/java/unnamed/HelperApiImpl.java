/*
 * Wraps four help-centre server methods. Each one posts a method name through NetHelper's default
 * host and binds the reply to its own response class. Three of the four also send a fixed
 * showPlatform value. Every reply is parsed with fromJsonWithOptions, passing true and a
 * one-element array naming data. No state is shared between the methods.
 */
package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class HelperApiImpl implements HelperService {


    /**
     * 帮助中心分类
     */
    @Override
    public ApiResult homeCategoryFaq() {
        FaqResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.homeCategoryFaq");
        // showPlatform is a constant, not taken from the device or the caller.
        params.put("showPlatform", "yohobuy_ios");
        String json = NetHelper.postWithDefaultHost("帮助中心分类", params, true);
        // The same true flag and data field name are passed here as in the other three methods, so
        // all four replies are bound the same way.
        result = SafeJsonUtils.fromJsonWithOptions(json, FaqResponse.class, true,
                new String[]{"data"});
        return result;
    }

    /**
     * 帮助中心搜索
     */
    @Override
    public ApiResult searchHelp(String keyword, String page, String extra1, String extra2, String extra3, String extra4, String extra5,
                                String extra6, String extra7, String extra8) {
        HelpSearchResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.search");
        // The keyword is sent as given, alongside the method name and the fixed platform value.
        params.put("keyword", keyword);
        params.put("showPlatform", "yohobuy_ios");
        String json = NetHelper.postWithDefaultHost("帮助中心搜索", params, true);
        result = SafeJsonUtils.fromJsonWithOptions(json, HelpSearchResponse.class, true,
                new String[]{"data"});
        return result;
    }

    /**
     * 帮助中心搜索所有问题
     */
    @Override
    public ApiResult selfServiceSearchAll() {
        ItemListResponse3 result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.helper.selfService");
        params.put("showPlatform", "yohobuy_ios");
        // This call carries no user input at all, only the method name and platform.
        String json = NetHelper.postWithDefaultHost("帮助中心搜索所有问题", params, true);
        result = SafeJsonUtils.fromJsonWithOptions(json, ItemListResponse3.class, true,
                new String[]{"data"});
        return result;
    }

    /**
     * 帮助中心联网获取用户调研url
     */
    @Override
    public ApiResult getQuestionH5Url() {
        QuestionEntryResponse res = null;
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the other three methods, this request sends no showPlatform field.
        params.put("method", "app.helper.getQuestionH5Url");
        String json = NetHelper.postWithDefaultHost("帮助中用户调研url", params, true);
        // The result is bound to QuestionEntryResponse with the same options as the rest of this
        // class.
        res = SafeJsonUtils.fromJsonWithOptions(json, QuestionEntryResponse.class, true,
                new String[]{"data"});
        return res;
    }
}
