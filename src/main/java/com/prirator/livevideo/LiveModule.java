/*
 * Offers a static entry point that initializes the live module with an Android Context.
 */
package com.prirator.livevideo;

import android.content.Context;

/**
 * 初始化Live模块
 */

public class LiveModule {

    public static void initialize(Context context){

    }

}
