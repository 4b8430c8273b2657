/*
 * Shared constants and contract for multipart/form-data parts: a part opens with PRE_BOUNDARY plus
 * BOUNDARY and lines end in NEW_LINE. The methods report a part's byte length and bytes and
 * release them.
 */
package com.prirator.yohobuy.Model;

public interface IForm {
	public static final String PRE_BOUNDARY = "--";
	public static final String BOUNDARY = "---------------------------7da3992cd07e2";
	public static final String NEW_LINE = "\r\n";
	public static final String METHOD_POST = "POST";
	public static final String MULTIPART_FORM_DATA = "multipart/form-data";
	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
	public static final String VIDEO_CONTENT_TYPE = "video/mpeg";
	public static final String IMAGE_CONTENT_TYPE = "image/*";

	public int getDataLength();

	public byte[] getData();
	
	public void clearData();
}
