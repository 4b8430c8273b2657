package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.serverapi.definition.IProfilesInfoService;

/**
 * The older profile requests (profile, head icon, other info, help, image search, vip fast
 * delivery). The code names neither their server methods nor their keys (the current screens ask
 * MineServiceImpl and the community service instead), so no request is sent: every call answers a
 * failed reply (code CODE_RESULT_FAIL), which the callers (the photo search) show as a failure.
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
        return failed();
    }

    @Override
    public RrtMsg upLoadImgGetUrl(String headIconName) {
        return failed();
    }

    @Override
    public RrtMsg getVipFastDelivery() {
        return failed();
    }
}
