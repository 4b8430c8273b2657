/*
 * Keeps the shared HTTP timeout and image-loading profile in step with the device's connection
 * type. The receiver reacts to connectivity broadcasts by calling updateNetworkType, which is
 * public and static and so can also be called directly.
 */
package com.prirator.yohobuy.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prirator.frescowrapper.ImageLoadConfig;
import com.prirator.yohobuy.utils.XWalkUtil;

import unnamed.AbstractHttpClient;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            updateNetworkType();
        }
    }

    // Picks the timeout and image settings that match the current connection type
    public static void updateNetworkType() {
        String networkType = XWalkUtil.getNetworkType();

        // Both settings are static fields, so every later request and image load reads whichever
        // values the last call chose.
        if ("WIFI".equals(networkType) || "4G".equals(networkType)) {
            AbstractHttpClient.defaultTimeout = AbstractHttpClient.connectTimeout;
            ImageLoadConfig.current = ImageLoadConfig.fastNetwork;
        } else if ("3G".equals(networkType)) {
            AbstractHttpClient.defaultTimeout = AbstractHttpClient.readTimeout;
            ImageLoadConfig.current = ImageLoadConfig.mediumNetwork;
        } else if ("2G".equals(networkType)) {
            AbstractHttpClient.defaultTimeout = AbstractHttpClient.writeTimeout;
            ImageLoadConfig.current = ImageLoadConfig.slowNetwork;
        } else {
            AbstractHttpClient.defaultTimeout = AbstractHttpClient.connectTimeout;
            ImageLoadConfig.current = ImageLoadConfig.fastNetwork;
        }
    }

}
