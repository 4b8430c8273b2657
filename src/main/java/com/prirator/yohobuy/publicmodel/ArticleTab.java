/*
 * Holds a paged article list. An ArticleTab, which extends ApiResult, wraps one ArticleResult, and
 * its ArticleList carries the article items and a list of ad banner items. Each AdItem stores one
 * article's text, counters, flags, author, share link, related products and tags, and a few of its
 * getters replace empty values with defaults. ArticleAuthor and ArticleShare are small holders
 * that AdItem refers to. Every nested type is a non-static inner class, so creating one in code
 * needs an enclosing ArticleTab instance, and each keeps a reference to it.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult;
import unnamed.TagInfo;

/**
 * Adds only the data holder to what ApiResult provides; data stays null until setData is called.
 */
public class ArticleTab extends ApiResult {

    private static final long serialVersionUID = -6836369623235719396L;

    private ArticleResult data;

    public ArticleResult getData() {
        return data;
    }

    public void setData(ArticleResult data) {
        this.data = data;
    }

    /**
     * Paging envelope: page, total and totalPage are stored exactly as given. Nothing checks that
     * page lies within totalPage or that total agrees with the list sizes.
     */
    public class ArticleResult implements Serializable {

        private static final long serialVersionUID = 3633783757291841809L;
        private int page;
        private int total;
        private int totalPage;
        private ArticleList list;
        /**
         * Held as an int, not a long, so any value stored here must fit in 32 bits.
         */
        private int datetime;
        private String gender;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public ArticleList getList() {
            return list;
        }

        public void setList(ArticleList list) {
            this.list = list;
        }

        public int getDatetime() {
            return datetime;
        }

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

    }

    /**
     * Holds two independent lists that have no default. Either may be null, because the getters
     * return the fields unchanged.
     */
    public class ArticleList implements Serializable {
        private static final long serialVersionUID = 6305383762718088854L;

        private List<AdItem> artList;
        private List<AdBanner.AdBannerItem> adlist;


        public List<AdItem> getArtList() {
            return artList;
        }

        public void setArtList(List<AdItem> artList) {
            this.artList = artList;
        }

        public List<AdBanner.AdBannerItem> getAdlist() {
            return adlist;
        }

        public void setAdlist(List<AdBanner.AdBannerItem> adlist) {
            this.adlist = adlist;
        }

    }

    public class AdItem implements Serializable {
        private static final long serialVersionUID = -7261571690539862270L;
        /**
         * Most string fields start as an empty string, so a fresh item returns "" rather than null
         * until a setter writes null. Only getTitle and getIntro turn a stored null back into "".
         */
        private String id = "";
        private String title = "";
        private String src = "";
        private String conver_image_type = "";
        private String intro = "";
        private String publish_time = "";
        private String author_id = "";
        private String category_id = "";
        private String category_name = "";
        private String is_recommended = "";
        private String url = "";
        private String views_num = "";
        private String praise_num = "";
        /**
         * praise and notFav are plain flags. praise is separate from the string isPraise and from
         * praiseStatus, and no setter updates the others.
         */
        private boolean praise = false;
        private boolean notFav = false;

        private String isFavor = "";

        private String isPraise = "";

        private ArticleShare share;

        private boolean praiseStatus;
        private String isDelete = "";
        private String article_type = "";
        private String ads_img_size = "";
        private String shareUrl = "";
        private boolean isInited = false;
        /**
         * Defaults to "N", and getIsConcern also returns "N" if this is later set to null or "".
         */
        private String isConcern = "N";
        private ArticleAuthor author;
        /**
         * product_list and tag_list start as empty lists, so callers can add to them before any
         * setter runs. Their setters store the list they are given.
         */
        private List<Product> product_list = new ArrayList<Product>();
        private boolean isTop = false;
        private boolean isShow = false;
        private String hasVideoFlag = ""; //是否有视频标识符
        private List<TagInfo> tag_list = new ArrayList<TagInfo>(); //标签
        private boolean isShowLabel = true;

        /**
         * Integer-to-Integer map kept per item; getTagMaps recreates it if it has been set to
         * null.
         */
        private Map<Integer, Integer> tagWithMaps = new HashMap<Integer, Integer>();

        private boolean isExpand = false;

        public boolean isInited() {
            return isInited;
        }

        public void setInited(boolean inited) {
            this.isInited = inited;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            // A stored null becomes "" here and in getIntro, so callers can concatenate or measure
            // these without a null check. An empty stored value is returned as is.
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getConver_image_type() {
            return conver_image_type;
        }

        public void setConver_image_type(String conver_image_type) {
            this.conver_image_type = conver_image_type;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public boolean isNotFav() {
            return notFav;
        }

        public void setNotFav(boolean notFav) {
            this.notFav = notFav;
        }

        public String getViews_num() {
            return views_num;
        }

        public void setViews_num(String views_num) {
            this.views_num = views_num;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public String getIsFavor() {
            return isFavor;
        }

        public void setIsFavor(String isFavor) {
            this.isFavor = isFavor;
        }

        public boolean isPraiseStatus() {
            return praiseStatus;
        }
        public void setPraiseStatus(boolean praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public ArticleShare getShare() {
            return share;
        }

        public void setShare(ArticleShare share) {
            this.share = share;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getArticle_type() {
            return article_type;
        }

        public void setArticle_type(String article_type) {
            this.article_type = article_type;
        }

        public String getAds_img_size() {
            return ads_img_size;
        }

        public void setAds_img_size(String ads_img_size) {
            this.ads_img_size = ads_img_size;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getIs_recommended() {
            return is_recommended;
        }

        public void setIs_recommended(String is_recommended) {
            this.is_recommended = is_recommended;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        /**
         * Reads the boolean praise field, not the string isPraise returned by getIsPraise, so the
         * two can disagree.
         */
        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public void setAuthor(ArticleAuthor author) {
            this.author = author;
        }

        public ArticleAuthor getAuthor() {
            return author;
        }


        public String getIsConcern() {
            // TextUtils.isEmpty treats null and "" alike, so both give "N". Any other value, such
            // as "Y", is returned unchanged.
            return TextUtils.isEmpty(isConcern) ? "N" : isConcern;
        }

        public void setIsConcern(String isConcern) {
            this.isConcern = isConcern;
        }

        public void setProduct_list(List<Product> product_list) {
            // Stores the caller's list reference. Null is accepted: getProductNum then reports 0,
            // but getProduct_list returns that null.
            this.product_list = product_list;
        }

        public List<Product> getProduct_list() {
            return product_list;
        }

        public int getProductNum() {
            return product_list == null ? 0 : product_list.size();
        }

        public boolean getIsTop() {
            return isTop;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        public boolean getIsShow() {
            // Not backed by the isShow field; the result is computed on each call. It is true only
            // when category_id equals "9999" exactly, so "09999", null or "" give false.
            return "9999".equals(category_id);
        }

        public String getHasVideoFlag() {
            return hasVideoFlag;
        }

        public void setHasVideoFlag(String hasVideoFlag) {
            this.hasVideoFlag = hasVideoFlag;
        }


        public List<TagInfo> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<TagInfo> tag_list) {
            // Replaces the default empty list with the given reference, which may be null.
            this.tag_list = tag_list;
        }

        public boolean isShowLabel() {
            return isShowLabel;
        }

        public void setShowLabel(boolean isShowLabel) {
            this.isShowLabel = isShowLabel;
        }

        public Map<Integer, Integer> getTagMaps() {
            // Restores an empty HashMap when the field is null, so this never returns null. The
            // live map is returned, so a caller's put changes this item.
            if(this.tagWithMaps == null){this.tagWithMaps = new HashMap<Integer, Integer>();}
            return tagWithMaps;
        }

        public void setTagWithMaps(Map<Integer, Integer> tagWithMaps) {
            this.tagWithMaps = tagWithMaps;
        }
        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean isExpand) {
            this.isExpand = isExpand;
        }

    }

    /**
     * Plain author holder; all four fields start null and the getters return them unchanged.
     */
    public class ArticleAuthor implements Serializable {
        private String name;
        private String avatar;
        private String author_id;
        private String url;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds only the share URL, which starts null.
     */
    public class ArticleShare implements Serializable {
        private static final long serialVersionUID = 2856695451644278053L;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
