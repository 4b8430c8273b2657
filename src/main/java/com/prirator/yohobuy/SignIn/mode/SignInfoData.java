/*
 * Extends RrtMsg with a SignData payload held in the data field.
 */
package com.prirator.yohobuy.SignIn.mode;

import cn.cyretix.entry.RrtMsg;

public class SignInfoData extends RrtMsg{
	
	private SignData data;

	public SignData getData() {
		return data;
	}

	public void setData(SignData data) {
		this.data = data;
	}
	

}
