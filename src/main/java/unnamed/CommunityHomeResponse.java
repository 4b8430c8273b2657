/*
 * Models the nested payload of a response: data holds a list of ForumInfo entries and a
 * ResourceList made of advert items and one text notice list. Each ForumInfo carries a hot and a
 * new PostInfo, each with a UserInfo2 author, plus a list of BlockInfo entries. Every class is a
 * plain holder of getters and setters with no logic, and unset fields stay null except
 * oneDayAddNum and noticeFlag. TextNoticeList and LinkItem are static nested classes; the others
 * are inner classes, so creating one needs an enclosing CommunityHomeResponse instance.
 */
package unnamed;

import java.util.List;

public class CommunityHomeResponse extends ApiResult {

	/**
	 * Starts null, so callers must check getData() before reaching forums or resources.
	 */
	private HomeData data;

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		this.data = data;
	}

	public class HomeData {
		/**
		 * Setters store the caller's list itself with no copy, so later changes to that list show
		 * through here.
		 */
		private List<ForumInfo> forumInfo;
		private ResourceList resourceList;

		public List<ForumInfo> getForumInfo() {
			return forumInfo;
		}

		public void setForumInfo(List<ForumInfo> forumInfo) {
			this.forumInfo = forumInfo;
		}

		public ResourceList getResourceList() {
			return resourceList;
		}

		public void setResourceList(ResourceList resourceList) {
			this.resourceList = resourceList;
		}
	}

	/**
	 * Static, so it can be created without an enclosing response, unlike ResourceList and
	 * AdvertItem.
	 */
	public static class TextNoticeList {
		private String time;
		/**
		 * Kept as raw text; nothing here interprets its value.
		 */
		private String open;
		private List<LinkItem> list;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
		
		public List<LinkItem> getList() {
			return list;
		}

		public void setList(List<LinkItem> list) {
			this.list = list;
		}

		public String getOpen() {
			return open;
		}

		public void setOpen(String open) {
			this.open = open;
		}

	}

	/**
	 * Title and url pair held in a TextNoticeList.
	 */
	public static class LinkItem {
		private String title;
		private String url;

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
	}

	/**
	 * Groups the advert entries and one text notice list; both start null.
	 */
	public class ResourceList {
		private List<AdvertItem> advertList;
		private TextNoticeList textNoticeList;

		public List<AdvertItem> getAdvertList() {
			return advertList;
		}

		public void setAdvertList(List<AdvertItem> advertList) {
			this.advertList = advertList;
		}

		public TextNoticeList getTextNoticeList() {
			return textNoticeList;
		}

		public void setTextNoticeList(TextNoticeList textNoticeList) {
			this.textNoticeList = textNoticeList;
		}

	}

	/**
	 * All four values, bgColor included, are stored as text and not parsed here.
	 */
	public class AdvertItem {
		private String url;
		private String src;
		private String bgColor;
		private String title;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getBgColor() {
			return bgColor;
		}

		public void setBgColor(String bgColor) {
			this.bgColor = bgColor;
		}
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Per-forum summary; the PostInfo and block references start null until set.
	 */
	public class ForumInfo {
		private PostInfo hotPost;
		private PostInfo newPost;
		private List<BlockInfo> blocks;
		private String forumCode;
		private String forumDesc;
		private String forumName;
		private String forumPic;
		/**
		 * Counts are held as strings, so callers must parse them and handle null or non-numeric
		 * text before doing arithmetic.
		 */
		private String commentsNum;
		/**
		 * Defaults to "0", so an unset daily count reads as zero while the other counts read null.
		 */
		private String oneDayAddNum = "0";
		private String postsNum;
		private String praiseNum;
		private String orderBy;
		/**
		 * The spelling noticeTitile is shared by the field and its accessors, so both sides must
		 * change together.
		 */
		private String noticeTitile;
		/**
		 * Primitive, so it reads false when never set.
		 */
		private boolean noticeFlag;

		public List<BlockInfo> getBlocks() {
			return blocks;
		}

		public void setBlocks(List<BlockInfo> blocks) {
			this.blocks = blocks;
		}

		public String getCommentsNum() {
			return commentsNum;
		}

		public void setCommentsNum(String commentsNum) {
			this.commentsNum = commentsNum;
		}

		public String getForumCode() {
			return forumCode;
		}

		public void setForumCode(String forumCode) {
			this.forumCode = forumCode;
		}

		public String getForumDesc() {
			return forumDesc;
		}

		public void setForumDesc(String forumDesc) {
			this.forumDesc = forumDesc;
		}

		public String getForumName() {
			return forumName;
		}

		public void setForumName(String forumName) {
			this.forumName = forumName;
		}

		public String getForumPic() {
			return forumPic;
		}

		public void setForumPic(String forumPic) {
			this.forumPic = forumPic;
		}

		public PostInfo getHotPost() {
			return hotPost;
		}

		public void setHotPost(PostInfo hotPost) {
			this.hotPost = hotPost;
		}

		public PostInfo getNewPost() {
			return newPost;
		}

		public void setNewPost(PostInfo newPost) {
			this.newPost = newPost;
		}

		public String getOneDayAddNum() {
			return oneDayAddNum;
		}

		public void setOneDayAddNum(String oneDayAddNum) {
			this.oneDayAddNum = oneDayAddNum;
		}

		public String getOrderBy() {
			return orderBy;
		}

		public void setOrderBy(String orderBy) {
			this.orderBy = orderBy;
		}

		public String getPostsNum() {
			return postsNum;
		}

		public void setPostsNum(String postsNum) {
			this.postsNum = postsNum;
		}

		public String getPraiseNum() {
			return praiseNum;
		}

		public void setPraiseNum(String praiseNum) {
			this.praiseNum = praiseNum;
		}

		public String getNoticeTitile() {
			return noticeTitile;
		}

		public void setNoticeTitile(String noticeTitile) {
			this.noticeTitile = noticeTitile;
		}

		public boolean isNoticeFlag() {
			return noticeFlag;
		}

		public void setNoticeFlag(boolean noticeFlag) {
			this.noticeFlag = noticeFlag;
		}

	}

	/**
	 * Post summary used for both the hot and the new post of a forum.
	 */
	public class PostInfo {
		private String contentData;
		/**
		 * Kept as a string; its values are not checked here.
		 */
		private String hasImgFlg;
		private String postId;
		private String postsTitle;
		private UserInfo2 user;

		public String getContentData() {
			return contentData;
		}

		public void setContentData(String contentData) {
			this.contentData = contentData;
		}

		public String getHasImgFlg() {
			return hasImgFlg;
		}

		public void setHasImgFlg(String hasImgFlg) {
			this.hasImgFlg = hasImgFlg;
		}

		public String getPostId() {
			return postId;
		}

		public void setPostId(String postId) {
			this.postId = postId;
		}

		public String getPostsTitle() {
			return postsTitle;
		}

		public void setPostsTitle(String postsTitle) {
			this.postsTitle = postsTitle;
		}

		public UserInfo2 getUser() {
			return user;
		}

		public void setUser(UserInfo2 user) {
			this.user = user;
		}

	}

	/**
	 * Order and size are strings and are neither parsed nor used for sorting here.
	 */
	public class BlockInfo {
		private String templateKey;
		private String contentData;
		private String postsId;
		private String order;
		private String size;

		public String getContentData() {
			return contentData;
		}

		public void setContentData(String contentData) {
			this.contentData = contentData;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getPostsId() {
			return postsId;
		}

		public void setPostsId(String postsId) {
			this.postsId = postsId;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getTemplateKey() {
			return templateKey;
		}

		public void setTemplateKey(String templateKey) {
			this.templateKey = templateKey;
		}

	}

	/**
	 * Author details attached to a PostInfo.
	 */
	public class UserInfo2 {
		private String headIcon;
		private String nickName;
		/** 用户id **/
		private String uid;
		/** 个人主页url **/
		private String url;
		private String signature;
		private String hasImgFlg;

		public String getHeadIcon() {
			return headIcon;
		}

		public void setHeadIcon(String headIcon) {
			this.headIcon = headIcon;
		}

		/**
		 * The accessors are named getName and setName but use the nickName field, so the bean
		 * property is "name" while the field is "nickName".
		 */
		public String getName() {
			return nickName;
		}

		public void setName(String nickName) {
			this.nickName = nickName;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public String getHasImgFlg() {
			return hasImgFlg;
		}

		public void setHasImgFlg(String hasImgFlg) {
			this.hasImgFlg = hasImgFlg;
		}
	}

}
