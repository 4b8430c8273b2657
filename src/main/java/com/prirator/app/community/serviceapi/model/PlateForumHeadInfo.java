/*
 * Holds the parsed header data of one forum: its code, name, description, picture and sort value,
 * its comment, post and praise counts, and a ResourceList carrying a text notice list of the
 * CommunityHomeResponse type. The data and resource classes are inner, non-static classes, so each
 * needs an enclosing PlateForumHeadInfo to be created.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import unnamed.CommunityHomeResponse;

public class PlateForumHeadInfo extends RrtMsg {
    /**
     * Null until set, so getData() must be checked before reading any count.
     */
    private PlateForumHeadInfoData data;

    public PlateForumHeadInfoData getData() {
        return data;
    }

    public void setData(PlateForumHeadInfoData data) {
        this.data = data;
    }

    public class PlateForumHeadInfoData{
        /**
         * The three counts are int, unlike the string fields of the other models, so an unset
         * count reads as 0 rather than null and cannot be told apart from a real zero.
         */
        private int commentsNum;
        private String forumCode;
        private String forumDesc;
        private String forumName;
        private String forumPic;
        /**
         * orderBy stays text here, as in Forum.ForumData, and needs parsing for numeric order.
         */
        private String orderBy;
        private int postsNum;
        private int praiseNum;
        private ResourceList resourceList;

    public int getCommentsNum() {
        return this.commentsNum;
    }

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

    public String getOrderBy() {
        return this.orderBy;
    }

    public int getPostsNum() {
        return this.postsNum;
    }

    public int getPraiseNum() {
        return this.praiseNum;
    }

    /**
     * resourceList and the textNoticeList inside it are each null until set, so reaching the
     * notices needs two checks: getResourceList() and then getTextNoticeList().
     */
    public ResourceList getResourceList() {
        return this.resourceList;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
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

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPostsNum(int postsNum) {
        this.postsNum = postsNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

        public void setResourceList(ResourceList resourceList) {
            this.resourceList = resourceList;
        }
    }

    /**
     * Wraps only the text notice list, reusing CommunityHomeResponse.TextNoticeList so the header can
     * share that type's handling.
     */
    public class ResourceList {
        private CommunityHomeResponse.TextNoticeList textNoticeList;

        public CommunityHomeResponse.TextNoticeList getTextNoticeList() {
            return this.textNoticeList;
        }

        public void setTextNoticeList(CommunityHomeResponse.TextNoticeList textNoticeList) {
            this.textNoticeList = textNoticeList;
        }
    }
}
