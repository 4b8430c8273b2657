/*
 * Describes the payment methods offered for an order. data, a PayMainData, holds the main pay_list
 * of PayModel entries and more_pay. more_pay is a PayMoreList with its own title and PayModel
 * list. Every class here is a plain holder, and all nested classes are non-static, so each
 * instance belongs to an enclosing PayManager.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.ArrayList;

public class PayManager  extends RrtMsg{

	private PayMainData data;

	public PayMainData getData() {
		return data;
	}

	public void setData(PayMainData data) {
		this.data = data;
	}

	public class PayMainData 
	{
		/**
		 * The field and its setter use the concrete ArrayList type, so callers must pass an
		 * ArrayList rather than any List.
		 */
		private ArrayList<PayModel> pay_list;
		private PayMoreList more_pay;
		public PayMoreList getMore_pay() {
			return more_pay;
		}
		public ArrayList<PayModel> getPay_list() {
			return pay_list;
		}

		public void setMore_pay(PayMoreList more_pay) {
			this.more_pay = more_pay;
		}
		public void setPay_list(ArrayList<PayModel> pay_list) {
			this.pay_list = pay_list;
		}
		
	}
	
	/**
	 * As a non-static inner class, it holds a reference to its enclosing PayManager. Java
	 * serialization writes that reference along with the PayModel.
	 */
	public class PayModel implements Serializable
	{
		/**
		 * is_cod_pay and is_recommend_order_page are text flags, not booleans.
		 */
		private String is_cod_pay;
		private String is_recommend_order_page;
		private String pay_name;
		private String payment_id;
		private String recommend_words;
		private String recommend_text1; // 标题
		private String recommend_text2; // 次标题

		public String getIs_cod_pay() {
			return is_cod_pay;
		}
		public String getIs_recommend_order_page() {
			return is_recommend_order_page;
		}
		public String getPay_name() {
			return pay_name;
		}
		public String getPayment_id() {
			return payment_id;
		}
		public String getRecommend_text1() {
			return recommend_text1;
		}
		public String getRecommend_text2() {
			return recommend_text2;
		}
		public String getRecommend_words() {
			return recommend_words;
		}
		public void setIs_cod_pay(String is_cod_pay) {
			this.is_cod_pay = is_cod_pay;
		}
		public void setIs_recommend_order_page(String is_recommend_order_page) {
			this.is_recommend_order_page = is_recommend_order_page;
		}
		public void setPay_name(String pay_name) {
			this.pay_name = pay_name;
		}
		public void setPayment_id(String payment_id) {
			this.payment_id = payment_id;
		}
		public void setRecommend_text1(String recommend_text1) {
			this.recommend_text1 = recommend_text1;
		}
		public void setRecommend_text2(String recommend_text2) {
			this.recommend_text2 = recommend_text2;
		}
		public void setRecommend_words(String recommend_words) {
			this.recommend_words = recommend_words;
		}
	}

	public class PayMoreList
	{
		private String title;
		/**
		 * The secondary list reuses PayModel, so entries in both lists carry the same fields.
		 */
		private ArrayList<PayModel> pay_list;
		public ArrayList<PayModel> getPay_list() {
			return pay_list;
		}
		public String getTitle() {
			return title;
		}
		public void setPay_list(ArrayList<PayModel> pay_list) {
			this.pay_list = pay_list;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
		
		
	}
}
