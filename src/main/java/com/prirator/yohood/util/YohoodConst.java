/*
 * Holds shared constants for the Yohood screens and a lazily built map from module ID strings to
 * YohoodModuleInfo entries. getModuleMap fills the map on its first call and returns the same
 * cached instance on every later call, so all callers share it and see any change made to it. Each
 * entry pairs a normal drawable and a disabled drawable with the activity class to open. Most
 * modules open YohoodH5Activity, while module 9 opens MapShowActivity and module 100 opens
 * LookQuickmarkActivity.
 */
package com.prirator.yohood.util;

import com.prirator.R;
import com.prirator.yohood.map.MapShowActivity;
import com.prirator.yohood.model.YohoodModuleInfo;
import com.prirator.yohood.ui.LookQuickmarkActivity;
import com.prirator.yohood.ui.YohoodH5Activity;

import java.util.HashMap;
import java.util.Map;

public class YohoodConst {
    public static final int SUCCESS = 200;
    /**
     * Evaluates to 30000.
     */
    public static final int TIME_OUT = 30 * 1000;
    public static final int RETRY_COUNT = 3;


    /**
     * The two space-separated values here are the same two written out in both the query and the
     * params of YOHOOD_JUMP_URL; changing one constant without the other makes them disagree.
     */
    public static final String YOHOOD_SKN = "51335908 51335912";
    public static final String YOHOOD_JUMP_URL = "https://search.m.shop.example/?query=51335908 51335912&openby:yohobuy={\"action\":\"go.list\",\"params\":{\"actiontype\":0,\"query\":\"51335908 51335912\"}}";

    /**
     * String names of request methods, held in an interface so each field is implicitly public,
     * static and final.
     */
    public interface RequestMethod {
        public static final String GET_MODULE_LIST = "getMobileModuleList";
        public static final String GET_EVENT_LIST = "getActivityPlanList";
    }

    /**
     * Stays null until the first getModuleMap call and then holds the cached map.
     */
    private static Map<String, YohoodModuleInfo> mModuleMap = null;
    public static Map<String, YohoodModuleInfo> getModuleMap() {
        if (null != mModuleMap) {
            return mModuleMap;

        }

        // Each key is the same string set as that entry's ID, so a lookup by ID returns that
        // module's info; the nine IDs used are 4 through 10, 12 and 100, with no entry for 11.
        mModuleMap = new HashMap<String, YohoodModuleInfo>();

        YohoodModuleInfo infoDetails = new YohoodModuleInfo();
        infoDetails.setId("4");
        infoDetails.setImageResIDNormal(R.drawable.yohood_details_bg);
        infoDetails.setImageResIDDisable(R.drawable.homepage_details_disabled);
        infoDetails.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("4", infoDetails);

        YohoodModuleInfo infoInfomation = new YohoodModuleInfo();
        infoInfomation.setId("5");
        infoInfomation.setImageResIDNormal(R.drawable.yohood_information_bg);
        infoInfomation.setImageResIDDisable(R.drawable.homepage_information_disabled);
        infoInfomation.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("5", infoInfomation);

        YohoodModuleInfo infoBrand = new YohoodModuleInfo();
        infoBrand.setId("6");
        infoBrand.setImageResIDNormal(R.drawable.yohood_brand_bg);
        infoBrand.setImageResIDDisable(R.drawable.homepage_brand_disabled);
        infoBrand.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("6", infoBrand);

        YohoodModuleInfo infoLimited = new YohoodModuleInfo();
        infoLimited.setId("7");
        infoLimited.setImageResIDNormal(R.drawable.yohood_limited_bg);
        infoLimited.setImageResIDDisable(R.drawable.homepage_limited_disabled);
        infoLimited.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("7", infoLimited);

        YohoodModuleInfo infoLive = new YohoodModuleInfo();
        infoLive.setId("8");
        infoLive.setImageResIDNormal(R.drawable.yohood_live_bg);
        infoLive.setImageResIDDisable(R.drawable.homepage_live_disabled);
        infoLive.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("8", infoLive);

        YohoodModuleInfo infoShow = new YohoodModuleInfo();
        infoShow.setId("9");
        infoShow.setImageResIDNormal(R.drawable.yohood_show_bg);
        infoShow.setImageResIDDisable(R.drawable.homepage_show_disabled);
        // Module 9 is the only entry here that opens MapShowActivity.
        infoShow.setClassIntent(MapShowActivity.class);
        mModuleMap.put("9", infoShow);

        YohoodModuleInfo infoTop = new YohoodModuleInfo();
        infoTop.setId("10");
        infoTop.setImageResIDNormal(R.drawable.yohood_top_bg);
        infoTop.setImageResIDDisable(R.drawable.homepage_top_disabled);
        infoTop.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("10", infoTop);
        
        YohoodModuleInfo infoMap = new YohoodModuleInfo();
        infoMap.setId("12");
        // Module 12 uses vr_map drawables for both states, unlike the yohood_ and homepage_
        // drawables used by the other entries.
        infoMap.setImageResIDNormal(R.drawable.vr_map_bg);
        infoMap.setImageResIDDisable(R.drawable.vr_map_disabled);
        infoMap.setClassIntent(YohoodH5Activity.class);
        mModuleMap.put("12", infoMap);

        YohoodModuleInfo infoVote = new YohoodModuleInfo();
        infoVote.setId("100");
        infoVote.setImageResIDNormal(R.drawable.yohood_vote_bg);
        infoVote.setImageResIDDisable(R.drawable.homepage_vote_disabled);
        // Module 100 is the only entry that opens LookQuickmarkActivity.
        infoVote.setClassIntent(LookQuickmarkActivity.class);
        mModuleMap.put("100", infoVote);

        return mModuleMap;
    }
}
