/*
 * Models an article list response: the result holds an ArticleList under data, and the list holds
 * ArticleItem entries. Each item carries an article id with its favourite, praise, view and
 * comment state. Every field is a String with a plain getter and setter, so counts and flags
 * arrive as text.
 */
package unnamed;

import java.util.List;

public class ArticleResponse extends ApiResult {
	/**
	 * Stays null until setData is called or the field is filled from parsed data.
	 */
	private ArticleList data;

	public ArticleList getData() {
		return data;
	}

	public void setData(ArticleList data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing ArticleResponse.
	 */
	public class ArticleList {
		private List<ArticleItem> artList;

		public List<ArticleItem> getArtList() {
			return artList;
		}

		public void setArtList(List<ArticleItem> artList) {
			this.artList = artList;
		}
	}

	/**
	 * This is also a non-static inner class. Its accessor names copy the underscored field names,
	 * as in getPraise_num for praise_num.
	 */
	public class ArticleItem {
		private String isFavor;
		private String praise_num;
		private String isPraise;
		private String publish_time;
		private String articleId;
		private String views_num;
		private String comment_num;

		public String getArticleId() {
			return articleId;
		}

		public void setArticleId(String articleId) {
			this.articleId = articleId;
		}

		public String getComment_num() {
			return comment_num;
		}

		public void setComment_num(String comment_num) {
			this.comment_num = comment_num;
		}

		public String getIsFavor() {
			return isFavor;
		}

		public void setIsFavor(String isFavor) {
			this.isFavor = isFavor;
		}

		public String getIsPraise() {
			return isPraise;
		}

		public void setIsPraise(String isPraise) {
			this.isPraise = isPraise;
		}

		public String getPraise_num() {
			return praise_num;
		}

		public void setPraise_num(String praise_num) {
			this.praise_num = praise_num;
		}

		public String getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}

		public String getViews_num() {
			return views_num;
		}

		public void setViews_num(String views_num) {
			this.views_num = views_num;
		}

	}
}
