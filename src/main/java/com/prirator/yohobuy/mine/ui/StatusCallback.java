/*
 * Declares one no-argument completion callback, onFinished.
 */
package com.prirator.yohobuy.mine.ui;

public interface StatusCallback {

	public void onFinished();
}
