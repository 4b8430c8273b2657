/*
 * Turns a server reply into a list of express companies grouped under sorted keys.
 * extractFromJsonObject first passes the text through ServerApiResultJsonExchange for its "data"
 * field, then reads code and message. It walks the keys of the data object, sorts them, and
 * appends each key's array entries in that order. The parser fills only mExpressList.
 * sideBarNumList changes only through its setter.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.serverapi.ServerApiResultJsonExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取物流公司列表模型
 * 
 */
public class ExpressCompanyList extends RrtMsg {

    private static final long       serialVersionUID = 1L;
    /** 排序后的首字母 */
    private List<String>            sideBarNumList;
    /** 排序后的物流公司列表 */
    private List<ExpressCompanyInfo> mExpressList;

    public static ExpressCompanyList extractFromJsonObject(String json) {
        // A null input returns null rather than an empty message object.
        if (json == null) { return null; }
        json = ServerApiResultJsonExchange.exchangeResultJson(json, "data");
        ExpressCompanyList rrtmsg = new ExpressCompanyList();
        try {
            JSONObject jsonobj = new JSONObject(json);
            rrtmsg.setCode(jsonobj.optInt("code"));
            rrtmsg.setMessage(jsonobj.optString("message"));
            JSONObject data = jsonobj.optJSONObject("data");
            // When data is missing or is not an object, the result carries only code and message,
            // and mExpressList stays null.
            if (data == null) { return rrtmsg; }
            // Example: keys "C", "A", "B" give a list that holds every "A" entry, then "B", then
            // "C", each in its array order.
            List<ExpressCompanyInfo> list = new ArrayList<ExpressCompanyInfo>();
            List<String> keysList = new ArrayList<String>();
            // 迭代json串，获取出首字母列表
            Iterator<String> itr = data.keys();
            while ((itr.hasNext())) {
                keysList.add(itr.next());
            }
            // 首字母排序
            Collections.sort(keysList);
            // 获取物流数据
            for (int i = 0; i < keysList.size(); i++) {
                // getJSONArray throws when a key's value is not an array. The catch below then
                // ends parsing. Because the list is stored only after every key is processed,
                // mExpressList is left unset in that case.
                JSONArray array = data.getJSONArray(keysList.get(i));
                if (array == null) continue;
                ExpressCompanyInfo tmp;
                int len = array.length();
                for (int j = 0; j < len; j++) {
                    tmp = new ExpressCompanyInfo(array.optJSONObject(j));
                    list.add(tmp);
                }
            }

            rrtmsg.setmExpressList(list);
        } catch (Exception e) {
            // The exception is only printed. The object is still returned with whatever code and
            // message were read.
            e.printStackTrace();
        }
        return rrtmsg;
    }
    
    /**
     * @return the sideBarNumList
     */
    public List<String> getSideBarNumList() {
        return sideBarNumList;
    }

    /**
     * @return the mExpressList
     */
    public List<ExpressCompanyInfo> getmExpressList() {
        return mExpressList;
    }

    /**
     * @param sideBarNumList
     *            the sideBarNumList to set
     */
    public void setSideBarNumList(List<String> sideBarNumList) {
        this.sideBarNumList = sideBarNumList;
    }

    /**
     * @param mExpressList
     *            the mExpressList to set
     */
    public void setmExpressList(List<ExpressCompanyInfo> mExpressList) {
        this.mExpressList = mExpressList;
    }

}
