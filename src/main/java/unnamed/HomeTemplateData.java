/*
 * Parses a home-page template response from a JSON string into a HomeTemplateData that holds a
 * list of TemplateBlock entries. GetDataFromJson walks the top-level "data" array. Entries named
 * focus or custom_brands become blocks with item lists, and entries at index 2 or 3 that match
 * neither name become blocks carrying only a BannerDetail text. All other entries are dropped, so
 * the block list can be shorter than the array and its positions need not match the array's. After
 * the loop, md5, code and message are copied from the top level, and any exception makes the whole
 * parse return null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTemplateData extends ApiResult {
    private static final long serialVersionUID = 1L;
    /**
     * An inner, non-static class, so each instance needs an enclosing HomeTemplateData, as in
     * Newdata.new TemplateBlock(). Which fields get filled depends on the branch that built it.
     * Focus and custom_brands blocks get a name, an intro and a list, and custom_brands also gets
     * a TitleAttr. Index 2 and 3 blocks get only bannerDetailData. The parser never sets
     * template_id.
     */
    public class TemplateBlock {
        private String template_id;
        private String template_name;
        private String template_intro;
        private List<TemplateItem> data;
        private BannerDetail bannerDetailData;
        private TitleAttr title;
        public String getTemplate_id() {
            return template_id;
        }
        
        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }
        public String getTemplate_name() {
            return template_name;
        }
        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }
        public String getTemplate_intro() {
            return template_intro;
        }
        public void setTemplate_intro(String template_intro) {
            this.template_intro = template_intro;
        }
        /**
         * Named after a list, but it returns the data field. It is null for blocks built from
         * index 2 or 3 entries, since only the two named branches set it.
         */
        public List<TemplateItem> getList() {
            return data;
        }
        public void setList(List<TemplateItem> list) {
            this.data = list;
        }
        public BannerDetail getBannerDetailData() {
            return bannerDetailData;
        }
        public void setBannerDetailData(BannerDetail bannerDetailData) {
            this.bannerDetailData = bannerDetailData;
        }
        public TitleAttr getTitleAttr() {
            return title;
        }
        public void setTitleAttr(TitleAttr attr) {
            this.title = attr;
        }
    }
    /**
     * In focus blocks, id and name are set to empty strings, while custom_brands blocks copy them
     * from the JSON. Both branches take src, title and url from the JSON.
     */
    public class TemplateItem 
    {
        private String name;
        private String title;
        private String src;
        private String url;
        private String id;     
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public String getSrc() {
            return src;
        }
        public void setSrc(String src) {
            this.src = src;
        }
    }
    public class BannerDetail{
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
        
    }
    /**
     * The parser fills only title, and only for custom_brands entries whose data object holds a
     * title object; param and param_value stay null.
     */
    public class TitleAttr{
        private String title;
        private String param;
        private String param_value;
        public String getParam() {
            return param;
        }
        public void setParam(String param) {
            this.param = param;
        }
        public String getParam_value() {
            return param_value;
        }
        public void setParam_value(String param_value) {
            this.param_value = param_value;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {            
            this.title = title;
        }
    }
    private List<TemplateBlock> data;

    public List<TemplateBlock> getData() {
        return data;
    }

    public void setData(List<TemplateBlock> list) {
        this.data = list;
    }
    /**
     * Returns null, not an empty result, whenever anything throws. That covers bad JSON, a missing
     * top-level "data" array (optJSONArray gives null and length() throws), a missing inner array
     * or object in a branch, and a non-object element. Callers must check for null.
     */
    public static HomeTemplateData GetDataFromJson(String strssion)
    {
        HomeTemplateData Newdata = new HomeTemplateData();
        JSONObject javaobject;
        JSONArray javaobjectarr;
        List<TemplateBlock> listBlock = new ArrayList<TemplateBlock>();

        try {
            javaobject = new JSONObject(strssion);
            javaobjectarr = javaobject.optJSONArray("data");
            // i counts positions in the raw array, so the index 2 and 3 checks below refer to
            // array position, not to the number of blocks added so far.
            for(int i=0;i<javaobjectarr.length();i++)
            {
                JSONObject jobj = javaobjectarr.getJSONObject(i);
                // optString returns an empty string for a missing name, so unnamed entries skip
                // both named branches and fall through to the index checks.
                if(!TextUtils.isEmpty(jobj.optString("template_name")) && "focus".equals(jobj.optString("template_name")))
                {
                    // Focus keeps its items directly in a "data" array. If that array is missing,
                    // jarr is null and the loop below throws, which fails the whole parse.
                    JSONArray jarr= jobj.optJSONArray("data");
                    TemplateBlock blockHead = Newdata.new TemplateBlock();
                    blockHead.setTemplate_intro(jobj.optString("template_intro"));
                    blockHead.setTemplate_name(jobj.optString("template_name"));
                    List<TemplateItem> listItem = new ArrayList<TemplateItem>();
                    for (int j = 0; j < jarr.length(); j++) 
                    {
                        JSONObject jsonObj = jarr.getJSONObject(j);
                        // Each item is bound to a fresh HomeTemplateData rather than Newdata.
                        // Nothing here reads the enclosing instance, so the stored values are the
                        // same either way.
                        TemplateItem item = (new HomeTemplateData()).new TemplateItem();
                        // Empty strings rather than null, so getId and getName return "" for focus
                        // items.
                        item.setId("");
                        item.setName("");
                        item.setSrc(jsonObj.optString("src"));
                        item.setTitle(jsonObj.optString("title"));
                        item.setUrl(jsonObj.optString("url"));
                        listItem.add(item);
                    }
                    blockHead.setList(listItem);
                    listBlock.add(blockHead);
                }            
                else if(!TextUtils.isEmpty(jobj.optString("template_name")) && "custom_brands".equals(jobj.optString("template_name")))
                {
                    // Unlike focus, custom_brands keeps its "data" as an object that holds both
                    // "list" and "title". A missing "title" leaves the title unset; a missing
                    // "list" makes the reads below throw.
                    JSONObject jarr = jobj.optJSONObject("data");
                    JSONArray job = jarr.optJSONArray("list");
                    JSONObject jbtitle = jarr.optJSONObject("title");
                    TemplateBlock blockBrands = Newdata.new TemplateBlock();
                    TitleAttr attr = Newdata.new TitleAttr();
                    // attr is attached even when title is absent. getTitleAttr is therefore
                    // non-null for every custom_brands block, but its title may be null.
                    if(jbtitle != null)
                    {
                        attr.setTitle(jbtitle.optString("title"));
                    }
                    blockBrands.setTemplate_intro(jobj.optString("template_intro"));
                    blockBrands.setTemplate_name(jobj.optString("template_name"));
                    List<TemplateItem> listItem = new ArrayList<TemplateItem>();
                    for (int k = 0; k < job.length(); k++) 
                    {
                        JSONObject kjosnan = job.getJSONObject(k);
                        TemplateItem titem = (new HomeTemplateData()).new TemplateItem();
                        titem.setId(kjosnan.optString("id"));
                        titem.setName(kjosnan.optString("name"));
                        titem.setSrc(kjosnan.optString("src"));
                        titem.setTitle(kjosnan.optString("title"));
                        titem.setUrl(kjosnan.optString("url"));
                        listItem.add(titem);
                    }
                    blockBrands.setList(listItem);
                    blockBrands.setTitleAttr(attr);
                    listBlock.add(blockBrands);
                }
                else if(i==2)
                {
                    JSONObject jbd = jobj.optJSONObject("data");               
                    TemplateBlock blockBanner = Newdata.new TemplateBlock();
                    BannerDetail detail = Newdata.new BannerDetail();
                    detail.setText(jbd.optString("text"));               
                    blockBanner.setBannerDetailData(detail);
                    listBlock.add(blockBanner);
                }
                else if(i==3)
                {
                    JSONObject jbt = jobj.optJSONObject("data");
                    TemplateBlock blockTitle = Newdata.new TemplateBlock();
                    BannerDetail detail1 = Newdata.new BannerDetail();
                    detail1.setText(jbt.optString("text"));
                    blockTitle.setBannerDetailData(detail1);
                    listBlock.add(blockTitle);
                }
            }
            // Set only after the loop, so a throw partway through discards the blocks already
            // built along with the whole object.
            Newdata.setData(listBlock);
            Newdata.setMd5(javaobject.optString("md5"));
            // code arrives as a string and is converted by StringUtil.parseIntOrDefault, with 0 as
            // the default argument.
            Newdata.setCode(StringUtil.parseIntOrDefault(javaobject.optString("code"), 0));
            Newdata.setMessage(javaobject.optString("message"));
        } catch (Exception e) {
            // The error text goes only to standard output; the caller sees nothing but null.
            Newdata = null;
            System.out.println(e.toString());
        }
        return Newdata;
    }
}
