/*
 * Declares sale listing calls returning RrtMsg, each taking a url first.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface ISaleService {
	public RrtMsg getSaleBreakingSort(String url, String type);

	public RrtMsg getSaleTopInfo(String url, String activityparams,
			String method);

	public RrtMsg getDiscountList(String url, String activityparams, String method);

	/**
	 * index is the only int argument, placed between cat_id and typename.
	 */
	public RrtMsg getSpecialDetailTopData(String url, String cat_id, int index,
			String typename);

	public RrtMsg getVipGoodsList(String url, String method);
}
