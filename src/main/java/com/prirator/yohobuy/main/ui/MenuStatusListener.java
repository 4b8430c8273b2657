/*
 * Callback pair for reporting that a menu has opened or closed.
 */
package com.prirator.yohobuy.main.ui;

public interface MenuStatusListener {
	public void onMenuOpen();

	public void onMenuClose();
}
