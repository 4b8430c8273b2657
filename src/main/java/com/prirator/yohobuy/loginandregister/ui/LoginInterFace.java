/*
 * Callback for selecting an item by id, optionally marking it.
 */
package com.prirator.yohobuy.loginandregister.ui;

public interface LoginInterFace {
	public void setCurrentItem(int id, boolean setRedPoint);
}
