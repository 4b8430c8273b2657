package com.prirator.yohobuy.main.receiver;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.prirator.frescowrapper.ImageLoadConfig;
import com.prirator.yohobuy.utils.XWalkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A connectivity change picks the image quality for the new connection: the receiver asks
 * XWalkUtil for the network type (made by the main screen with the application), a 2G (EDGE)
 * link gets the slow image settings, 3G the medium ones, Wi-Fi the fast ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkReceiverTest {

    private void connect(Application app, int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void connectionChangesPickTheImageSettingsOfTheNewNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        XWalkUtil.getInstance(app);

        connect(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertSame(ImageLoadConfig.slowNetwork, ImageLoadConfig.current);

        connect(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertSame(ImageLoadConfig.mediumNetwork, ImageLoadConfig.current);

        connect(app, ConnectivityManager.TYPE_WIFI, 0);
        assertSame(ImageLoadConfig.fastNetwork, ImageLoadConfig.current);
    }
}
