/*
 * Callback the menu fragment calls when its sliding menu reports closing.
 */
package com.prirator.yohobuy.main.ui;

public interface MenuCloseCallback {
	void onMenuClose();
}
