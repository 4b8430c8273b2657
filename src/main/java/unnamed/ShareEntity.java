/*
 * Carries what a share action needs: the ApiResult fields, a ShareContent payload, and context
 * values uid, createTime, position, alanyType and isLimitDetail. The context setters return this
 * so calls can be chained, while setData returns void and must be called on its own. ShareContent
 * stores its texts, links and image references as strings, plus an Enum type and a QrCodeAction,
 * and is Serializable so the whole entity can be serialized.
 */
package unnamed;

import com.prirator.yohobuy.qrcode.model.QrCodeAction;

import java.io.Serializable;

public class ShareEntity extends ApiResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private long createTime;
	private int position;
	private String uid;
	private int alanyType;
	private ShareContent data;
	/**
	 * False until setIsLimitDetail is called.
	 */
	private boolean isLimitDetail = false;

	public boolean isLimitDetail() {
		return isLimitDetail;
	}

	/**
	 * Returns this, e.g. new ShareEntity().setUid(u).setPosition(2) builds the entity in one
	 * expression.
	 */
	public ShareEntity setIsLimitDetail(boolean isLimitDetail) {
		this.isLimitDetail = isLimitDetail;
		return this;
	}

	public String getUid() {
		return uid;
	}

	public ShareEntity setUid(String uid) {
		this.uid = uid;
		return this;
	}

	public long getCreateTime() {
		return createTime;
	}

	public ShareEntity setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public ShareEntity setPosition(int position) {
		this.position = position;
		return this;
	}

	public int getAlanyType() {
		return alanyType;
	}

	public ShareEntity setAlanyType(int alanyType) {
		this.alanyType = alanyType;
		return this;
	}

	public ShareContent getData() {
		return data;
	}

	public void setData(ShareContent data) {
		this.data = data;
	}

	/**
	 * Static nested, so it serializes without an enclosing ShareEntity; it declares no
	 * serialVersionUID, so the runtime computes one from the class shape.
	 */
	public static class ShareContent implements Serializable {
		private String url;
		private String act_id;
		private String img;
		private String is_verify;
		private String short_url;
		private String short_title;
		private String title;
		private String content;
		/**
		 * Any enum constant can be stored here; readers must know which enum type to cast it to.
		 */
		private Enum type;
		private String localImgUrl; // 本地图片地址
		private String fashionCode;
		private QrCodeAction info;
		private String otherContent;
		private String whre_from;//页面来源标识

		
		
		public String getWhre_from() {
			return whre_from;
		}

		public void setWhre_from(String whre_from) {
			this.whre_from = whre_from;
		}

		public String getOtherContent() {
			return otherContent;
		}

		public void setOtherContent(String otherContent) {
			this.otherContent = otherContent;
		}

		public QrCodeAction getInfo() {
			return info;
		}

		public void setInfo(QrCodeAction info) {
			this.info = info;
		}

		public String getFashionCode() {
			return fashionCode;
		}

		public void setFashionCode(String fashionCode) {
			this.fashionCode = fashionCode;
		}

		public String getLocalImgUrl() {
			return localImgUrl;
		}

		public void setLocalImgUrl(String localImgUrl) {
			this.localImgUrl = localImgUrl;
		}

		public Enum getType() {
			return type;
		}

		public void setType(Enum type) {
			this.type = type;
		}

		public String getAct_id() {
			return act_id;
		}

		public void setAct_id(String act_id) {
			this.act_id = act_id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		/**
		 * Turns the stored text into a boolean: only "Y" or "y" gives true, and null or any other
		 * value gives false.
		 */
		public boolean getIs_verify() {
			return "Y".equalsIgnoreCase(is_verify);
		}

		public void setIs_verify(String is_verify) {
			this.is_verify = is_verify;
		}

		public String getShort_title() {
			return short_title;
		}

		public void setShort_title(String short_title) {
			this.short_title = short_title;
		}

		public String getShort_url() {
			return short_url;
		}

		public void setShort_url(String short_url) {
			this.short_url = short_url;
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

}
