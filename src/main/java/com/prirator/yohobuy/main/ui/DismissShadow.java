/*
 * Callback interface with a single method for dismissing a shadow.
 */
package com.prirator.yohobuy.main.ui;

public interface DismissShadow {
	public void disMissShadow();
}
