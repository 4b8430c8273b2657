/*
 * Holds comment and consult totals as Strings, each with a plain getter and setter.
 */
package com.prirator.livevideo.model;

public class CommentConsult {
	private  static final long serialVersionUID =-7357219803141002416L;
	
	/**
	 * Stored as a String, so a count such as 12 is held as "12" and must be parsed before any
	 * arithmetic.
	 */
	private String comment_total;
	
	private String consult_total;

	public String getComment_total() {
		return comment_total;
	}

	public String getConsult_total() {
		return consult_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public void setConsult_total(String consult_total) {
		this.consult_total = consult_total;
	}

}
