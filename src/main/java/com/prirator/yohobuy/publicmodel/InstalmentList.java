/*
 * Wraps a list of instalment options in an RrtMsg. data holds InstalmentModel entries, each with a
 * price, default and support flags, a display name and a stage, all stored as strings.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.ArrayList;

public class InstalmentList extends RrtMsg{
	
	/**
	 * Declared as ArrayList rather than List, so setData must be given an ArrayList; getData
	 * returns the stored list itself, not a copy.
	 */
	private ArrayList<InstalmentModel> data;

	public ArrayList<InstalmentModel> getData() {
		return data;
	}

	public void setData(ArrayList<InstalmentModel> data) {
		this.data = data;
	}


	/**
	 * Inner, not static: each entry keeps a hidden reference to its InstalmentList, and code
	 * outside must create it through an instance.
	 */
	public class InstalmentModel implements Serializable{
		private String instalmentPrice;
		private String is_default;
		private String is_support;
		private String plan_amount_per_name;
		private String stage;
		public String getInstalmentPrice() {
			return instalmentPrice;
		}
		public String getIs_default() {
			return is_default;
		}
		public String getIs_support() {
			return is_support;
		}
		public String getPlan_amount_per_name() {
			return plan_amount_per_name;
		}
		public String getStage() {
			return stage;
		}
		public void setInstalmentPrice(String instalmentPrice) {
			this.instalmentPrice = instalmentPrice;
		}
		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}
		public void setIs_support(String is_support) {
			this.is_support = is_support;
		}
		public void setPlan_amount_per_name(String plan_amount_per_name) {
			this.plan_amount_per_name = plan_amount_per_name;
		}
		public void setStage(String stage) {
			this.stage = stage;
		}
		
	
	}
}
