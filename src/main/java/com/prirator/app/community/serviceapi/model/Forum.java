/*
 * Holds the parsed reply of the forum list request made by ReleaseServiceImpl.getForum: data is a
 * list of ForumData, one entry per forum, each with its code, name, description, picture, sort
 * value and two advert codes, all kept as strings.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class Forum extends RrtMsg {

    /**
     * Unlike Comment, whose data is one wrapper object, data here is the list itself; it stays
     * null until set, so check it before reading entries.
     */
    private List<ForumData> data;

    public List<ForumData> getData() {
        return data;
    }

    public void setData(List<ForumData> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing Forum and is created as forum.new
     * ForumData().
     */
    public class ForumData {
        /**
         * Same name as the forumCode parameter sent by the post, comment and publish requests.
         */
        private String forumCode;
        private String forumDesc;
        private String forumName;
        private String forumPic;
        private String magazineAdvertCode;
        /**
         * orderBy is text; sorting on it as a string puts "10" before "9", so parse it first for
         * numeric order.
         */
        private String orderBy;
        private String yohoAdvertCode;

        public String getForumCode() {
            return this.forumCode;
        }

    public String getForumDesc() {
        return this.forumDesc;
    }

    public String getForumName() {
        return this.forumName;
    }

    public String getForumPic() {
        return this.forumPic;
    }

    public String getMagazineAdvertCode() {
        return this.magazineAdvertCode;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public String getYohoAdvertCode() {
        return this.yohoAdvertCode;
    }

    public void setForumCode(String forumCode) {
        this.forumCode = forumCode;
    }

    public void setForumDesc(String forumDesc) {
        this.forumDesc = forumDesc;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setForumPic(String forumPic) {
        this.forumPic = forumPic;
    }

    public void setMagazineAdvertCode(String magazineAdvertCode) {
        this.magazineAdvertCode = magazineAdvertCode;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

        public void setYohoAdvertCode(String yohoAdvertCode) {
            this.yohoAdvertCode = yohoAdvertCode;
        }

    }

}
