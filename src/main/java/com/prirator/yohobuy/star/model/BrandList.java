package com.prirator.yohobuy.star.model;

import java.util.List;

/**
 * A named template holding a list of RecommendedBrand entries, with intro text for the template.
 */
public class BrandList {
	/**
	 * Underscored names mirror the JSON keys these objects are filled from; renaming them stops
	 * the fields from being set.
	 */
	private String template_name;
	private String template_intro;
	/**
	 * May be null when the template carries no entries.
	 */
	private List<RecommendedBrand> data;

	/**
	 * @return the template_name
	 */
	public String getTemplate_name() {
		return template_name;
	}

	/**
	 * @return the template_intro
	 */
	public String getTemplate_intro() {
		return template_intro;
	}

	/**
	 * @return the data
	 */
	public List<RecommendedBrand> getData() {
		return data;
	}

	/**
	 * @param template_name
	 *            the template_name to set
	 */
	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	/**
	 * @param template_intro
	 *            the template_intro to set
	 */
	public void setTemplate_intro(String template_intro) {
		this.template_intro = template_intro;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<RecommendedBrand> data) {
		this.data = data;
	}

}
