/*
 * Declares the post calls: detail, comment pages, adding a comment, view counting, deleting,
 * reporting and the share link. PostApiImpl implements each one as a single request to the social
 * service. Comment pages are fetched by lastedTime and limit, with lastedTime acting as the paging
 * cursor. CommentRequest carries every field that addComment sends.
 */
package unnamed;

public interface PostApi {

    public ApiResult getPostDetail(String postId);

    public ApiResult getCommentList(String postId, String lastedTime, String limit);

    /**
     * Like getCommentList but restricted to comments by the user given as uid.
     */
    public ApiResult getFloorHostComments(String uid, String postId, String lastedTime, String limit);

    /**
     * The request's content must be non-null, because PostApiImpl trims it before sending.
     */
    public ApiResult addComment(CommentRequest parameters);

    public ApiResult browsePost(String postId);

    public ApiResult deletePost(String postId, String forumCode);

    public ApiResult deleteComment(String commentId, String forumCode);

    public ApiResult reportPost(String postId, String uid, String content);

    /**
     * appType is passed through to the service unchanged.
     */
    public ApiResult getShareUrl(String postId, String appType);



    /**
     * Being nested in an interface, this class is implicitly public and static, so it is created
     * as new PostApi.CommentRequest(). Each field maps to the request parameter of the same name
     * in PostApiImpl.addComment; commentId is sent only when it is non-empty, and content must be
     * set because it is trimmed.
     */
    public class CommentRequest {
        private String postId;
        private String commentId;
        private String cidFrom;
        private String cidTo;
        private String authorUid;
        private String content;
        private String images;
        private String sizes;
        private String forumCode;

        public String getForumCode() {
            return forumCode;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCidFrom() {
            return cidFrom;
        }

        public void setCidFrom(String cidFrom) {
            this.cidFrom = cidFrom;
        }

        public String getCidTo() {
            return cidTo;
        }

        public void setCidTo(String cidTo) {
            this.cidTo = cidTo;
        }

        public String getAuthorUid() {
            return authorUid;
        }

        public void setAuthorUid(String authorUid) {
            this.authorUid = authorUid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getSizes() {
            return sizes;
        }

        public void setSizes(String sizes) {
            this.sizes = sizes;
        }
    }
}
