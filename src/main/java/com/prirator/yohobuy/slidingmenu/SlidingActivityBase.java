package com.prirator.yohobuy.slidingmenu;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * @description Base interface for activities hosting a SlidingMenu.
 *              getSlidingMenu() gives access to the menu, showContent()
 *              opens the app content, showMenu() and showSecondaryMenu()
 *              open the sliding menus.
 */
public interface SlidingActivityBase {
	
	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view 's view hierarchy. It can itself be a
	 * complex view hierarhcy. When calling this method, the layout parameters
	 * of the specified child view are ignored.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	void setBehindContentView(View view, android.view.ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view's view hierarchy. It can itself be a
	 * complex view hierarhcy.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	void setBehindContentView(View view);

	/**
	 * Set the behind view content from a layout resource. The resource will be
	 * inflated, adding all top-level views to the behind view.
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	void setBehindContentView(int layoutResID);
	
	/**
	 * @description Provides the SlidingMenu to operate on
	 * @return SlidingMenu
	 */
	SlidingMenu getSlidingMenu();
	/**
	 * @description Opens the app content
	 */
	void showContent();
	/**
	 * @description Opens the sliding menu
	 */
	void showMenu();
	/**
	 * @description Opens the secondary sliding menu
	 */
	void showSecondaryMenu();
	
	/**
	 * @description Toggles the sliding menu open or closed
	 */
	void toggle();
	
	/**
	 * @description Enables or disables the sliding menu covering the ActionBar
	 * @param slidingActionBarEnabled whether it is enabled
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
