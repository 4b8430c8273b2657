/*
 * Serializable size entry with three public fields; the three key-name constants are declared
 * here, but nothing in this class reads them.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class Size implements Serializable {

	private static final long serialVersionUID = 4380708063088107240L;
	public static final String SIZE_ID="size_id";
	public static final String SIZE_NAME="size_name";
	public static final String STORAGE_NUM="storage_num";
	
	public long mSizeID;
	public String mSizeName;
	public String mStorageNum;
	
}
