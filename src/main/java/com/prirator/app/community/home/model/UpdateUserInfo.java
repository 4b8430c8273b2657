/*
 * Holds profile-edit values: nickname, signature, avatar URL and a post id, each with a plain
 * getter and setter. The one-argument constructor sets only the avatar URL, and every other field
 * starts null.
 */
package com.prirator.app.community.home.model;

/**
 * 修改个人资料
 */
public class UpdateUserInfo {
	
	/** 昵称 */
	private String nickName;
	
	/** 签名 */
	private String signature;
	
	/** 头像 */
	private String headUrl;
	
	private String postId;
	
	public UpdateUserInfo(){
		
	}
	
	public UpdateUserInfo(String url){
		headUrl = url;
	}
	
	

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPostId() {
		return postId;
	}

	public String getSignature() {
		return signature;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	

}
