/*
 * Generic envelope of a live-video API reply: code and message describe the result, and data holds
 * the payload typed by T.
 */
package com.prirator.livevideo.model;

/**
 * 直播接口的响应外壳 {code, message, data}, 由 FastJsonConvertFactory 解析
 */
public class ApiResponse<T> {

	private int code;

	private String message;

	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
