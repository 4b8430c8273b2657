/*
 * Declares share calls: setInfo and getShareInfo take a url and String map and return RrtMsg,
 * while getYohoodShareInfo returns YohoodShareData.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohood.model.YohoodShareData;

import java.util.HashMap;

public interface IShareService {
    public RrtMsg setInfo(String url, HashMap<String, String> mapContent);

    public RrtMsg getShareInfo(String url, HashMap<String, String> parameters);

    public YohoodShareData getYohoodShareInfo(String url);
}
