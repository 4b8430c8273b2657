/*
 * Parses a home-page floor of trend-setter collocations from its JSON object into a title block
 * and two lists of image entries. The constructor reads the nested data object once and builds
 * articleList and recommendCollocationList from entries of the same shape (src, title, url), then
 * the getters expose the results. Both lists are created before parsing, so they are empty rather
 * than null when data or an array is absent.
 */
package com.prirator.yohobuy.serverapi.model.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTrendsetterData extends HomeBaseData{

    private String title;
    private String more_name;
    private String more_url;
    private List<HomeDetailData> recommendCollocationList;
    private List<HomeDetailData> articleList;
    
    public HomeTrendsetterData(JSONObject jsonObject) {
        super(jsonObject);
        
        recommendCollocationList = new ArrayList<HomeDetailData>();
        articleList = new ArrayList<HomeDetailData>();
        JSONObject data = jsonObject.optJSONObject("data");
        if(data != null) {
            JSONObject title = data.optJSONObject("title");
            JSONArray article = data.optJSONArray("article");
            JSONArray recommend_collocation = data.optJSONArray("recommend_collocation");
            
            if(title != null) {
                this.title = title.optString("title");
                this.more_name = title.optString("more_name");
                this.more_url = title.optString("more_url");
            }
            // The recommendation array is read only inside this branch, so a payload without an
            // article array leaves recommendCollocationList empty even when recommend_collocation
            // is present.
            if(article != null) {
                for(int i = 0;i < article.length();i ++) {
                    JSONObject obj = article.optJSONObject(i);
                    String src = obj.optString("src");
                    String desc = obj.optString("title");
                    String url = obj.optString("url");
                    HomeDetailData detailData = new HomeDetailData(src, desc, url);
                    articleList.add(detailData);
                }
                
                if(recommend_collocation != null) {
                    for(int i = 0;i < recommend_collocation.length();i ++) {
                        JSONObject obj = recommend_collocation.optJSONObject(i);
                        String src = obj.optString("src");
                        String desc = obj.optString("title");
                        String url = obj.optString("url");
                        HomeDetailData detailData = new HomeDetailData(src, desc, url);
                        recommendCollocationList.add(detailData);
                    }
                    
                    // The floor title is passed to the base class only when both arrays exist; in
                    // every other case setFloorTitle is not called here.
                    setFloorTitle(this.title);
                }
            }
        }
    }

    public List<HomeDetailData> getArticleList() {
        return articleList;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public List<HomeDetailData> getRecommendCollocationList() {
        return recommendCollocationList;
    }

    public String getTitle() {
        // Falls back to a fixed default label when title is null or empty, which covers both a
        // missing title object and an empty string from optString.
        return TextUtils.isEmpty(title) ? "潮人·搭配" : title;
    }
}
