/*
 * Receives open and closed notifications relayed from the sliding menu.
 */
package com.prirator.yohobuy.main.ui;

public interface MenuStateListener {
	void onMenuOpen();

	void onMenuClosed();
}
