/*
 * Data holder for a forum-detail reply: the ApiResult base plus a data object. That object holds
 * the forum's name, code, description, picture, sort order and its post, comment and praise
 * counts, plus a resource list that wraps a text notice list from CommunityHomeResponse. The
 * nested classes are inner classes, not static ones, so each instance needs an enclosing
 * ForumDetailResponse.
 */
package unnamed;

public class ForumDetailResponse extends ApiResult {
    private ForumDetail data;


    public ForumDetail getData() {
        return data;
    }

    public void setData(ForumDetail data) {
        this.data = data;
    }

    public class ForumDetail{
        private String forumDesc;
        /**
         * The counts are ints, so an absent value reads as 0, not null.
         */
        private int commentsNum;
        private String forumCode;
        private String forumName;
        /**
         * Kept as text; nothing here reads the sort order.
         */
        private String orderBy;
        private int postsNum;
        private int  praiseNum;
        private String forumPic;


        /**
         * Null until set, so callers should check it before reading its notices.
         */
        private ResourceList resourceList;

        public String getForumDesc() {
            return forumDesc;
        }

        public void setForumDesc(String forumDesc) {
            this.forumDesc = forumDesc;
        }

        public int getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(int commentsNum) {
            this.commentsNum = commentsNum;
        }

        public String getForumCode() {
            return forumCode;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public int getPostsNum() {
            return postsNum;
        }

        public void setPostsNum(int postsNum) {
            this.postsNum = postsNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public ResourceList getResourceList() {
            return resourceList;
        }

        public String getForumPic() {
            return forumPic;
        }

        public void setForumPic(String forumPic) {
            this.forumPic = forumPic;
        }

        public void setResourceList(ResourceList resourceList) {
            this.resourceList = resourceList;
        }
    }

    /**
     * Wrapper whose only content is the text notice list; the notice type is defined in
     * CommunityHomeResponse.
     */
    public class ResourceList{
        private CommunityHomeResponse.TextNoticeList textNoticeList;

        public CommunityHomeResponse.TextNoticeList getTextNoticeList() {
            return textNoticeList;
        }

        public void setTextNoticeList(CommunityHomeResponse.TextNoticeList textNoticeList) {
            this.textNoticeList = textNoticeList;
        }
    }
}
