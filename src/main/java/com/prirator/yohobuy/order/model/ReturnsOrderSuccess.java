/*
 * Wraps an RrtMsg with a detail object that carries only an apply_id string.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

public class ReturnsOrderSuccess extends RrtMsg {

	/**
	 * This fixed version id is checked by Java serialization whenever this class is serialized.
	 * Keep it stable so that existing serialized forms still load.
	 */
	private static final long serialVersionUID = 5174859312622681399L;
	
	private ReturnsOrderSuccessDetail data;

	public ReturnsOrderSuccessDetail getData() {
		return data;
	}

	public void setData(ReturnsOrderSuccessDetail data) {
		this.data = data;
	}

	public class ReturnsOrderSuccessDetail {

		private String apply_id;

		public String getApply_id() {
			return apply_id;
		}

		public void setApply_id(String apply_id) {
			this.apply_id = apply_id;
		}

	}
}
