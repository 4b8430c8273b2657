package com.prirator.yohobuy.star.model;

/**
 * One banner entry: image source, target url and display text; every field is a plain string that
 * may be absent.
 */
public class AdsData {
	/**
	 * Field names and the trailing sample values follow the server's JSON keys, so renaming a
	 * field changes what gets filled.
	 */
	private String imgId;// : "C791BAA43A1A076B6FACE14CCDF169BD",
	private String src;
	private String url;// : "",
	private String title;// : "",
	private String alt;// : "testBanner3"

	/**
	 * @return the imgId
	 */
	public String getImgId() {
		return imgId;
	}

	/**
	 * @return the src
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the alt
	 */
	public String getAlt() {
		return alt;
	}

	/**
	 * @param imgId
	 *            the imgId to set
	 */
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	/**
	 * @param src
	 *            the src to set
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param alt
	 *            the alt to set
	 */
	public void setAlt(String alt) {
		this.alt = alt;
	}

}
