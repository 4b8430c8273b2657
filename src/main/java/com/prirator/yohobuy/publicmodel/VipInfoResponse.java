/*
 * Holds VIP membership data as a VipInfo reached through getData, with the perks kept as a list of
 * VipPrivilege. VipInfo stores current and next levels, titles and cost figures as strings. Its
 * two cost getters turn an empty string into "0", while its other getters return fields unchanged.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiResult;

public class VipInfoResponse extends ApiResult implements Serializable {
	/**
	 * An explicit value, so Java serialization does not compute one from the class shape; keep it
	 * unless the serialized form is meant to change.
	 */
	private static final long serialVersionUID = -7475489660305123647L;

	private VipInfo data;

	public VipInfo getData() {
		return data;
	}

	public void setData(VipInfo data) {
		this.data = data;
	}

	public class VipInfo {
		private String current_vip_title;//当前VIP称号
		/**
		 * The level and cost fields start at "0" when a VipInfo is constructed, but a setter can
		 * replace them with null or an empty string. The titles and the two cost totals start as
		 * null.
		 */
		private String current_vip_level = "0";//当前VIP等级
		private String next_vip_title;//下一级
		private String next_vip_level = "0";//下一级的等级
		private String next_need_cost = "0";//下一级的最低消费
		private String upgrade_need_cost = "0";
		private String current_total_cost;//消费总额
		
		private String current_year_cost;
		private List<VipPrivilege> enjoy_preferential;

		public String getCurrent_vip_title() {
			return current_vip_title;
		}

		public void setCurrent_vip_title(String current_vip_title) {
			this.current_vip_title = current_vip_title;
		}

		public String getCurrent_vip_level() {
			return current_vip_level;
		}

		public void setCurrent_vip_level(String current_vip_level) {
			this.current_vip_level = current_vip_level;
		}

		public String getNext_vip_title() {
			return next_vip_title;
		}

		public void setNext_vip_title(String next_vip_title) {
			this.next_vip_title = next_vip_title;
		}

		public String getNext_vip_level() {
			return next_vip_level;
		}

		public void setNext_vip_level(String next_vip_level) {
			this.next_vip_level = next_vip_level;
		}

		/**
		 * TextUtils.equals treats null and "" as different, so "" becomes "0" but null is returned
		 * as null. For example, "" gives "0" and "500" gives "500".
		 */
		public String getNext_need_cost() {
			return TextUtils.equals(next_need_cost, "") ? "0"
					: next_need_cost;
		}

		public void setNext_need_cost(String next_need_cost) {
			this.next_need_cost = next_need_cost;
		}

		/**
		 * Same rule as getNext_need_cost; the getters for current_total_cost and current_year_cost
		 * apply no such default.
		 */
		public String getUpgrade_need_cost() {
			return TextUtils.equals(upgrade_need_cost, "") ? "0"
					: upgrade_need_cost;
		}

		public void setUpgrade_need_cost(String upgrade_need_cost) {
			this.upgrade_need_cost = upgrade_need_cost;
		}

		public String getCurrent_total_cost() {
			return current_total_cost;
		}

		public void setCurrent_total_cost(String current_total_cost) {
			this.current_total_cost = current_total_cost;
		}

		public String getCurrent_year_cost() {
			return current_year_cost;
		}

		public void setCurrent_year_cost(String current_year_cost) {
			this.current_year_cost = current_year_cost;
		}

		public List<VipPrivilege> getEnjoy_preferential() {
			return enjoy_preferential;
		}

		public void setEnjoy_preferential(List<VipPrivilege> enjoy_preferential) {
			this.enjoy_preferential = enjoy_preferential;
		}
	}

	public class VipPrivilege {
		/**
		 * A primitive int, so an unset id reads as 0.
		 */
		private int id;
		private String title;
		private String description;
		private String pic;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
