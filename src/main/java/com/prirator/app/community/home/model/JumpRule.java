/*
 * Holds one jump URL that is set only through the constructor.
 */
package com.prirator.app.community.home.model;

/**
 * 跳转规则
 */
public class JumpRule {
	public JumpRule(String url){
		
		this.url = url;
	}
	
	/** 跳转的url */
	private String url;

	public String getUrl() {
		return url;
	}
}
