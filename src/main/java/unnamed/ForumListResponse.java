/*
 * Data holder for the forum-list reply: the ApiResult base plus a list of ForumInfo entries. Each
 * entry holds a forum's name, description, sort order, code, picture and two advert codes.
 * ForumApi2.getAuthState produces it.
 */
package unnamed;

import java.util.List;

public class ForumListResponse extends ApiResult{
    /**
     * Null until set, for example when the reply carries no data list.
     */
    private List<ForumInfo> data;

    public List<ForumInfo> getData() {
        return data;
    }

    public void setData(List<ForumInfo> data) {
        this.data = data;
    }

    /**
     * An inner class, not a static one, so each instance belongs to an enclosing
     * ForumListResponse.
     */
    public class ForumInfo{
        private String forumName;
        private String forumDesc;
        /**
         * Unlike in ForumDetailResponse, every field here is a String, so an absent value is null.
         */
        private String orderBy;
        private String forumCode;
        private String yohoAdvertCode;
        private String magazineAdvertCode;
        private String forumPic;

        public String getForumName() {
            return forumName;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public String getForumDesc() {
            return forumDesc;
        }

        public void setForumDesc(String forumDesc) {
            this.forumDesc = forumDesc;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getForumCode() {
            return forumCode;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public String getYohoAdvertCode() {
            return yohoAdvertCode;
        }

        public void setYohoAdvertCode(String yohoAdvertCode) {
            this.yohoAdvertCode = yohoAdvertCode;
        }

        public String getMagazineAdvertCode() {
            return magazineAdvertCode;
        }

        public void setMagazineAdvertCode(String magazineAdvertCode) {
            this.magazineAdvertCode = magazineAdvertCode;
        }

        public String getForumPic() {
            return forumPic;
        }

        public void setForumPic(String forumPic) {
            this.forumPic = forumPic;
        }
    }
}
