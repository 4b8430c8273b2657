package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.photosearch.model.SearchProductResultInfo;
import com.prirator.yohobuy.serverapi.definition.IProfilesInfoService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The older profile requests (profile, head icon, other info, help, vip fast delivery). The code
 * names neither their server methods nor their keys (the current screens ask MineServiceImpl and
 * the community service instead), so no request is sent: those calls answer a failed reply (code
 * CODE_RESULT_FAIL). The photo search's two steps are real: the picture goes up through the app's
 * picture upload (UploadUtil, answered as UploadedImg), and its address is searched.
 */
public class ProfilesInfoServiceImpl implements IProfilesInfoService {

    private static RrtMsg failed() {
        return new RrtMsg();
    }

    @Override
    public RrtMsg getProfilesInfo(String url, String param) {
        return failed();
    }

    @Override
    public RrtMsg setHeadIcon(String url, String method) {
        return failed();
    }

    @Override
    public RrtMsg uploadHeadIcon(String url) {
        return failed();
    }

    @Override
    public RrtMsg setOtherInfo(String nick_name, String real_name, String sex, String birth_day, String height) {
        return failed();
    }

    @Override
    public RrtMsg checkFirstLogin() {
        return failed();
    }

    @Override
    public RrtMsg getHelpList() {
        return failed();
    }

    @Override
    public RrtMsg getHelpInfo(String helpId) {
        return failed();
    }

    @Override
    public RrtMsg saveHeadIcon(String headIconName) {
        return failed();
    }

    @Override
    public RrtMsg getImgSearchResult(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.search.image");
        params.put("url", url);
        return MarketJsonUtils.toObject(NetHelper.post("以图搜图", params, true), SearchProductResultInfo.class);
    }

    @Override
    public RrtMsg upLoadImgGetUrl(String headIconName) {
        return UploadUtil.uploadImg(YohoBuyApplicationLike.getContext(), headIconName, null, null);
    }

    @Override
    public RrtMsg getVipFastDelivery() {
        return failed();
    }
}
