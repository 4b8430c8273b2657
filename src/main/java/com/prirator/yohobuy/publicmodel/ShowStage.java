/*
 * Response type that extends RrtMsg and adds one data field of the inner IsShowStage type, which
 * holds a description and an isShow value, both kept as plain Strings.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class ShowStage extends RrtMsg {
	private IsShowStage data;

	public IsShowStage getData() {
		return data;
	}

	public void setData(IsShowStage data) {
		this.data = data;
	}

	public class IsShowStage {
		private String desc;
		private String isShow;

		public String getDesc() {
			return desc;
		}

		public String getIsShow() {
			return isShow;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

	}
}
