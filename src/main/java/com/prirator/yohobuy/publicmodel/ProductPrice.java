/*
 * A serializable set of product prices: integer market and sales prices, their string list forms,
 * and three integer prices named for VIP tiers.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class ProductPrice implements Serializable {
	/**
	 * A fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int market_price;
	private int sales_price;
	/**
	 * The list_* strings are stored separately from market_price and sales_price; no setter keeps
	 * a string and its integer in step, so each must be set on its own.
	 */
	private String list_market_price;
	private String list_sales_price;
	private int vip_silver;
	private int vip_gold;
	private int vip_platinum;

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public int getSales_price() {
		return sales_price;
	}

	public void setSales_price(int sales_price) {
		this.sales_price = sales_price;
	}

	public String getList_market_price() {
		return list_market_price;
	}

	public void setList_market_price(String list_market_price) {
		this.list_market_price = list_market_price;
	}

	public String getList_sales_price() {
		return list_sales_price;
	}

	public void setList_sales_price(String list_sales_price) {
		this.list_sales_price = list_sales_price;
	}

	public int getVip_silver() {
		return vip_silver;
	}

	public void setVip_silver(int vip_silver) {
		this.vip_silver = vip_silver;
	}

	public int getVip_gold() {
		return vip_gold;
	}

	public void setVip_gold(int vip_gold) {
		this.vip_gold = vip_gold;
	}

	public int getVip_platinum() {
		return vip_platinum;
	}

	public void setVip_platinum(int vip_platinum) {
		this.vip_platinum = vip_platinum;
	}

}
