/*
 * Response model for one page of likers: a server message whose data holds the liker list together
 * with page size, total and lastedTime, all kept as strings.
 */
package com.prirator.app.community.praise.ui.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class CommunityPraiseModel extends RrtMsg {

	private CommunityPraiseListData data;

	public CommunityPraiseListData getData() {
		return data;
	}

	public void setData(CommunityPraiseListData data) {
		this.data = data;
	}

	/**
	 * Inner (non-static) class, so each instance is bound to an enclosing CommunityPraiseModel.
	 */
	public class CommunityPraiseListData {
		private List<CommunityPraiseDetial> list;
		/**
		 * Paging values are held as strings; callers must parse them before doing arithmetic.
		 */
		private String pageSize;
		private String total;
		private String lastedTime;
		public String getLastedTime() {
			return lastedTime;
		}
		public void setLastedTime(String lastedTime) {
			this.lastedTime = lastedTime;
		}
		public List<CommunityPraiseDetial> getList() {
			return list;
		}
		public String getPageSize() {
			return pageSize;
		}
		public String getTotal() {
			return total;
		}
		public void setList(List<CommunityPraiseDetial> list) {
			this.list = list;
		}
		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		
	}

	/**
	 * One liker: background picture, head icon, nickname, signature and the uid that
	 * CommunityPraiseAdapter uses to open their user center.
	 */
	public class CommunityPraiseDetial {
		private String bgPic;
		private String headIcon;
		private String nickName;
		private String signature;
		private String uid;

		public String getBgPic() {
			return bgPic;
		}

		public String getHeadIcon() {
			return headIcon;
		}

		public String getNickName() {
			return nickName;
		}

		public String getSignature() {
			return signature;
		}

		public String getUid() {
			return uid;
		}

		public void setBgPic(String bgPic) {
			this.bgPic = bgPic;
		}

		public void setHeadIcon(String headIcon) {
			this.headIcon = headIcon;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

	}

}
