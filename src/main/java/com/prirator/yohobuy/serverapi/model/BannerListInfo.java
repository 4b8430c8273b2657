package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the banner resource api (operations/api/v5/resource/get): a list of banner groups,
 * each with its banners (image src, jump url, name). Parsed by Gson or by the String constructor.
 */
public class BannerListInfo extends RrtMsg {

    private List<BannerInfo> data;

    public BannerListInfo() {
    }

    /**
     * Parses the envelope {code, message, md5, data: [{data: [{src, url, name}]}]}; a reply that
     * does not parse leaves the failure code.
     */
    public BannerListInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            setCode(json.optInt("code"));
            setMessage(json.optString("message"));
            setMd5(json.optString("md5"));
            JSONArray groups = json.optJSONArray("data");
            if (groups != null) {
                data = new ArrayList<BannerInfo>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject g = groups.optJSONObject(i);
                    if (g == null) {
                        continue;
                    }
                    BannerInfo group = new BannerInfo();
                    group.data = new ArrayList<Banner>();
                    JSONArray items = g.optJSONArray("data");
                    for (int j = 0; items != null && j < items.length(); j++) {
                        JSONObject it = items.optJSONObject(j);
                        if (it == null) {
                            continue;
                        }
                        Banner banner = new Banner();
                        banner.src = it.optString("src");
                        banner.url = it.optString("url");
                        banner.name = it.optString("name");
                        group.data.add(banner);
                    }
                    data.add(group);
                }
            }
        } catch (Exception e) {
            setCode(CODE_RESULT_FAIL);
        }
    }

    public List<BannerInfo> getData() {
        return data;
    }

    public static class BannerInfo {
        private List<Banner> data;

        public List<Banner> getData() {
            return data;
        }
    }

    public static class Banner {
        private String src;
        private String url;
        private String name;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
