package com.prirator.yohobuy.Activity.Mine;

import com.prirator.yohobuy.Model.OrderSubmit;
import com.prirator.yohobuy.Request.MineManager;

/**
 * Third tab of the order screen: the same paged order list as SuccessFragment, for the cancelled
 * orders (getOrderCancelInfo with is_cancel "Y").
 */
public class CancelFragment extends SuccessFragment {

	@Override
	protected OrderSubmit loadPage(MineManager manager, String userId, int page) {
		return manager.getOrderCancelInfo(userId, page, "Y");
	}
}
