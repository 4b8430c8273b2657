package com.prirator.yohobuy.Activity.Favorite;

/**
 * @ClassName: FavDialogInterface
 * @Description: 商品的收藏或品牌收藏处调用删除时，先显示一个等待的对话框,显示dialog的接口
 */
public interface FavDialogInterface {

	/**
	 * @param position
	 *            位置 :删除对话框的位置有可能是在商品fragment,也可能在品牌fragment
	 * @return void
	 **/
	void dialogShow(final int position);
	
	void dismissDialog();
	
	/**
	 * These constants are not pager indices: Brand is 0 here but the brand page is index 1, and
	 * Goods is 1 here but the goods page is index 0.
	 */
	static final int Brand = 0;
	static final int Goods = 1;
}
