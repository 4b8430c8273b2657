/*
 * Wraps XWalkActivityDelegate so the first failed activation runs the superclass handling, while
 * any later failure runs the stored cancel callback instead, or the superclass again if that
 * callback is null.
 */
package org.apache.cordova.custom;

import android.app.Activity;

import org.xwalk.core.XWalkActivityDelegate;

public class XWalkActivityDelegateWrapper extends XWalkActivityDelegate{

	private int count = 1;
	private Runnable cancel;
	public XWalkActivityDelegateWrapper(Activity activity, Runnable cancelCompletionCallback,
            Runnable completionCallback) {
		super(activity, cancelCompletionCallback, completionCallback);
		this.cancel = cancelCompletionCallback;
	}
	
	@Override
	public void onActivateFailed() {
		if(count > 1 && cancel != null){
			cancel.run();
		} else {
			count++;
			super.onActivateFailed();
		}
	}

}
