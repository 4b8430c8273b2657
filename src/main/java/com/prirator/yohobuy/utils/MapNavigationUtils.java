/*
 * Starts turn-by-turn directions in an installed map app by building that app's URI scheme from an
 * origin, a destination and a destination name. navigateToMap checks the package of
 * navigateByBaidu first, then that of navigateByAmap, and shows a toast when neither is installed.
 * The coordinate strings are concatenated into the URI as given, with no encoding.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.prirator.yohobuy.widget.ToastHelper;

public class MapNavigationUtils {

    public static void navigateByAmap(Context context, String lat1, String lgt1, String lat2, String lgt2, String titlePrice) {
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?")
                .append("&slat=").append(lat1).append("&slon=").append(lgt1)
                .append("&dlat=").append(lat2).append("&dlon=").append(lgt2)
                .append("&dname=").append(titlePrice).append("&dev=")
                .append("1").append("&m=").append(0).append("&t=")
                .append(0);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricting the intent to this package means it goes only to that app.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void navigateByBaidu(Context context, String lat1, String lgt1, String lat2, String lgt2, String buildCode) {
        Intent intent = new Intent();
        // The origin is "lat,lng"; the destination is "latlng:lat,lng|name:" followed by
        // buildCode, with driving mode.
        intent.setData(Uri.parse("baidumap://map/direction?origin=" + lat1 + "," + lgt1 + "&destination=latlng:"
                + lat2 + "," + lgt2 + "|name:" + buildCode + "&mode=driving"));
        context.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed; the catch
     * leaves packageInfo null, so the method returns false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo != null;
    }

    /**
     * gpsX values are passed where latitudes are expected and gpsY values where longitudes are.
     */
    public static void navigateToMap(Context context, String gpsX1, String gpsY1, String gpsX2, String gpsY2, String buildCode) {
        if(isPackageInstalled(context,"com.baidu.BaiduMap")){
            navigateByBaidu(context, gpsX1, gpsY1, gpsX2, gpsY2, buildCode);
        }else if (isPackageInstalled(context,"com.autonavi.minimap")){
            navigateByAmap(context, gpsX1, gpsY1, gpsX2, gpsY2, buildCode);
        }else{
            ToastHelper.makeText(context, context.getString(2131297493), Toast.LENGTH_SHORT).show();
        }
    }
}
