/*
 * Turns the brand list page's resource reply into blocks of banner details. GetDataFromJson walks
 * the top-level "data" array and keeps the "focus" and "custom_brands" blocks in reply order. For
 * each kept block it fills a BrandListBannerData with the block's name, intro and BannerDetail
 * list, and only then copies md5, code and message into the envelope. The inner types are
 * non-static, so they are created through the outer instance.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;
import cn.yohoutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banners of the brand list page (resource/get): blocks "focus" (images with jump urls) and
 * "custom_brands" (brands with id, name and logo). Built by GetDataFromJson.
 */
public class BrandListBanner extends RrtMsg {

    private List<BrandListBannerData> data;

    public List<BrandListBannerData> getData() {
        return data;
    }

    public void setData(List<BrandListBannerData> data) {
        this.data = data;
    }

    public class BrandListBannerData {
        private String template_name;
        private String template_intro;
        /**
         * The block's items, in the order of the reply.
         */
        private List<BannerDetail> list;

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        /**
         * The intro has a setter but no getter, so it is stored and never read back through this
         * class.
         */
        public void setTemplate_intro(String template_intro) {
            this.template_intro = template_intro;
        }

        public List<BannerDetail> getList() {
            return list;
        }

        public void setList(List<BannerDetail> list) {
            this.list = list;
        }
    }

    public class BannerDetail {
        private String id;
        private String name;
        private String src;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        /**
         * As with the intro, title is stored with no getter.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Keeps the "focus" blocks (data: an array of src/title/url; no id or name, set to "") and the
     * "custom_brands" blocks (data.list: id/name/src/title/url); other blocks are skipped. Returns
     * null when anything throws (bad JSON, no "data" array, a block without its list).
     */
    public static BrandListBanner GetDataFromJson(String json) {
        BrandListBanner banner = new BrandListBanner();
        try {
            // Collected apart from banner and attached only after every block has parsed.
            List<BrandListBannerData> blocks = new ArrayList<BrandListBannerData>();
            JSONObject root = new JSONObject(json);
            JSONArray dataArray = root.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject block = dataArray.getJSONObject(i);
                String templateName = block.optString("template_name");
                JSONArray items;
                // Computed once per block and reused in the item loop to decide whether id and
                // name are read or blanked.
                boolean focus = "focus".equals(templateName);
                if (focus) {
                    items = block.optJSONArray("data");
                } else if ("custom_brands".equals(templateName)) {
                    // For custom_brands, the items sit one level deeper than for focus: under
                    // data.list instead of directly in data.
                    items = block.optJSONObject("data").optJSONArray("list");
                } else {
                    continue;
                }
                // The inner classes need an enclosing instance, so they are built with banner.new.
                BrandListBannerData blockData = banner.new BrandListBannerData();
                blockData.setTemplate_intro(block.optString("template_intro"));
                blockData.setTemplate_name(templateName);
                List<BannerDetail> list = new ArrayList<BannerDetail>();
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    BannerDetail detail = banner.new BannerDetail();
                    // For example, a focus item {src:"a.jpg", title:"t", url:"u"} gives id "" and
                    // name "", while a custom_brands item {id:"12", name:"B", src, title, url}
                    // keeps "12" and "B".
                    detail.setId(focus ? "" : item.optString("id"));
                    detail.setName(focus ? "" : item.optString("name"));
                    detail.setSrc(item.optString("src"));
                    detail.setTitle(item.optString("title"));
                    detail.setUrl(item.optString("url"));
                    list.add(detail);
                }
                blockData.setList(list);
                blocks.add(blockData);
            }
            // The envelope fields are set only after all blocks are built, so a failure midway
            // leaves none of them half filled.
            banner.setData(blocks);
            banner.setMd5(root.optString("md5"));
            // The code is read as a string and passed to StringUtil.valueOfInt with 0 as its
            // second argument.
            banner.setCode(StringUtil.valueOfInt(root.optString("code"), 0));
            banner.setMessage(root.optString("message"));
        } catch (Exception e) {
            // On any parse error the caller therefore receives null, not an object carrying a
            // failure code.
            banner = null;
        }
        return banner;
    }
}
