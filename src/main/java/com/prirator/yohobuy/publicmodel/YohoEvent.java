/*
 * Plain holder pairing a name string with a message string, with getters and setters and no logic.
 */
package com.prirator.yohobuy.publicmodel;

public class YohoEvent {
	private String mName;
	private String mMsg;
	
	public String getmName() {
	    return mName;
	}
	
	public void setmName(String mName) {
	    this.mName = mName;
	}
	
	public String getmMsg() {
	    return mMsg;
	}
	
	public void setmMsg(String mMsg) {
	    this.mMsg = mMsg;
	}

}
