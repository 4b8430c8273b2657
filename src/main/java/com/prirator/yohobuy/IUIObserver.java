/*
 * Callback for UI parts registered under a string notification ID; receives that ID and optional
 * data.
 */
package com.prirator.yohobuy;

public interface IUIObserver {
	void update(String observerID, Object observerData);
	
}
