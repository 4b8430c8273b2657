/*
 * Holds a server reply, extending RrtMsg, whose data wraps a list of per-article records with an
 * id, comment, praise and view counts, favor and praise flags and a publish time, all kept as
 * strings. Callers reach the records through getData().getArtList(). ArtList and StrollDetailInfo
 * are non-static inner classes, so building one in code needs an enclosing StrollArticleInfo
 * instance.
 */
package com.prirator.yohobuy.stroll.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class StrollArticleInfo extends RrtMsg {

    /**
     * Null until setData runs; callers must check it before calling getArtList.
     */
    private ArtList data;
    
    public ArtList getData() {
        return data;
    }

    public void setData(ArtList data) {
        this.data = data;
    }

    public class ArtList{
        /**
         * May be null or empty; setArtList stores the caller's list reference itself, so later
         * changes to that list show through here.
         */
        private List<StrollDetailInfo> artList;
        
        public List<StrollDetailInfo> getArtList() {
            return artList;
        }

        public void setArtList(List<StrollDetailInfo> artList) {
            this.artList = artList;
        }
    }
    
    public class StrollDetailInfo {

        private String articleId;
        /**
         * Counts are strings here, so callers must parse them before any arithmetic; a non-numeric
         * value would make Integer.parseInt throw.
         */
        private String comment_num;
        private String isFavor;
        private String isPraise;
        private String praise_num;
        private String publish_time;
        private String views_num;
        
        public String getArticleId() {
            return articleId;
        }
        public String getComment_num() {
            return comment_num;
        }
        public String getIsFavor() {
            return isFavor;
        }
        public String getIsPraise() {
            return isPraise;
        }
        public String getPraise_num() {
            return praise_num;
        }
        public String getPublish_time() {
            return publish_time;
        }
        public String getViews_num() {
            return views_num;
        }
        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }
        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }
        public void setIsFavor(String isFavor) {
            this.isFavor = isFavor;
        }
        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }
        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }
        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }
        public void setViews_num(String views_num) {
            this.views_num = views_num;
        }
    }
}
