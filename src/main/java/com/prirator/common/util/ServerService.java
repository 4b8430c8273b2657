/*
 * Declares native enSH from library "sservice"; a load error is swallowed, so later calls fail
 * instead.
 */
package com.prirator.common.util;

import android.support.annotation.Keep;

@Keep
public class ServerService {

	public static native String[] enSH(String input, int version);
	static {
		try{
			System.loadLibrary("sservice");
		}catch (Throwable ignored){
		}
	}
	public static SharedPrefUtil sp;
}
