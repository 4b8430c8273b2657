/*
 * Shared constants for the two list types and the discount ratio ranges, plus the callback through
 * which IndexFragement hands tab labels to its host activity.
 */
package com.prirator.yohobuy.Activity.Index;

import java.util.List;

public interface OnIndexChose {
	public static final String SALEALL="0.1,0.9";//全部的比率
	public static final String SALEFTS="0.4,0.6";//4-6折的比率
	public static final String SALESTN="0.7,0.9";//7-9折的比率
	public static final String SALEOTT="0.1,0.3";//1-3折的比率
	public static final int ONSALEACTIVITY = 1;
	public static final int NEWPRODUCTACTIVITY = 2;
	void setType(List<String> data);
}
