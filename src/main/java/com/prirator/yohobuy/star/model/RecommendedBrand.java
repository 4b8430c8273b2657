package com.prirator.yohobuy.star.model;

import java.util.List;

/**
 * One recommended brand with its ids and the banner entries shown for it.
 */
public class RecommendedBrand {
	private String brand_name;// : "PEARLY GATES",
	/**
	 * Ids are kept as strings, matching the quoted numbers in the sample values.
	 */
	private String brand_id;// : "1121",
	/**
	 * sort_id ties the brand to a category id.
	 */
	private String sort_id;// : "464",
	private String brand_title;
	/**
	 * Banner list for this brand, in the same AdsData form that TideBrandAdapter shows; it may be
	 * null.
	 */
	private List<AdsData> data;

	/**
	 * @return the brand_name
	 */
	public String getBrand_name() {
		return brand_name;
	}

	/**
	 * @return the brand_id
	 */
	public String getBrand_id() {
		return brand_id;
	}

	/**
	 * @return the sort_id
	 */
	public String getSort_id() {
		return sort_id;
	}

	/**
	 * @return the brand_title
	 */
	public String getBrand_title() {
		return brand_title;
	}

	/**
	 * @return the data
	 */
	public List<AdsData> getData() {
		return data;
	}

	/**
	 * @param brand_name
	 *            the brand_name to set
	 */
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	/**
	 * @param brand_id
	 *            the brand_id to set
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * @param sort_id
	 *            the sort_id to set
	 */
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	/**
	 * @param brand_title
	 *            the brand_title to set
	 */
	public void setBrand_title(String brand_title) {
		this.brand_title = brand_title;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<AdsData> data) {
		this.data = data;
	}

}
