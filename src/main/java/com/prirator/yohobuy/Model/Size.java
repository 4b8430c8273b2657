/*
 * Holds a size's id, name and stock count in public fields that callers fill directly; the string
 * constants hold matching key names but are not read in this class.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class Size implements Serializable {
	private static final long serialVersionUID = 5458814424785574097L;

	public static final String SIZE_ID = "size_id";// ":"尺码id",
	public static final String SIZE_NAME = "size_name";// ":"尺码名字",
	public static final String STORAGE_NUM = "storage_num";// ":"库存量"

	public long mSizeID;
	public String mSizeName;
	public String mStorageNum;
}
