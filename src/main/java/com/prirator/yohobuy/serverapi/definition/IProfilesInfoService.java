/*
 * Declares profile, avatar, help and image-search calls, each returning RrtMsg. setOtherInfo
 * passes sex, birth_day and height as Strings, so callers convert them to text before the call.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IProfilesInfoService {

    public RrtMsg getProfilesInfo(String url, String param);

    public RrtMsg setHeadIcon(String url, String method);

    public RrtMsg uploadHeadIcon(String url);

    public RrtMsg setOtherInfo(String nick_name, String real_name, String sex, String birth_day, String height);

    public RrtMsg checkFirstLogin();

    public RrtMsg getHelpList();

    public RrtMsg getHelpInfo(String helpId);

    public RrtMsg saveHeadIcon(String headIconName);

    public RrtMsg getImgSearchResult(String url);

    public RrtMsg upLoadImgGetUrl(String headIconName);

    public RrtMsg getVipFastDelivery();
}
