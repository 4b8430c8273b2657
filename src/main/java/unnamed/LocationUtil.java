/*
 * Obtains one latitude/longitude result for a caller's LocationInfo through the Android
 * LocationManager and reports it through the info's callback. startLocation stores the info in a
 * static field and registers one shared listener for network and GPS updates. It seeds
 * bestLocation from the better of the two last-known fixes and reports at once if either exists.
 * It also posts a 30-second main-thread timeout that reports empty coordinates if nothing
 * completed. Because all state is static, only one request is tracked at a time, and stopLocation
 * clears the callback, the pending timeout and the stored info.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LocationUtil {

    private static Location networkLocation;
    /**
     * Both last-known fixes are read in startLocation and used only to choose bestLocation there.
     */
    private static Location gpsLocation ;
    /**
     * Set only in startLocation; the listener compares new fixes against it but never updates it.
     */
    private static Location bestLocation;
    /**
     * Bound to the main Looper, so the timeout runnable always runs on the main thread; it is also
     * what removeCallbacksAndMessages(null) clears.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * One instance serves every request and is registered for both providers, so it writes into
     * whichever LocationInfo is stored at the time of the update.
     */
    static LocationListener locationListener = new LocationListener(){
        public void onStatusChanged(String provider, int status, Bundle extras){AnalyticsLog.logDebug("LocationUtil", "location onStatusChanged:" + provider+ " status:" + status); }
        public void onProviderEnabled(String provider){ AnalyticsLog.logDebug("LocationUtil", "location onProviderEnabled:" + provider);
        }
        public void onProviderDisabled(String provider){ AnalyticsLog.logDebug("LocationUtil", "location onProviderDisabled:" + provider);
        }
        @Override
        public void onLocationChanged(Location location) {
            AnalyticsLog.logDebug("LocationUtil", "location onLocationChanged");

            try{
                // Only the first fix after a start fills in coordinates; once completed, later
                // updates skip straight to the callback.
                if(location != null && !locationInfo.isCompleted()){
                    // When bestLocation is null, isBetterLocation returns true, so the else branch
                    // only runs with a non-null bestLocation.
                    if(isBetterLocation(location, bestLocation)){
                        locationInfo.setLatitude(String.valueOf(location.getLatitude()));
                        locationInfo.setLongitude(String.valueOf(location.getLongitude()));

                    }
                    else{
                        locationInfo.setLatitude(String.valueOf(bestLocation.getLatitude()));
                        locationInfo.setLongitude(String.valueOf(bestLocation.getLongitude()));
                    }
                    locationInfo.setCompleted(true);
                    AnalyticsLog.logDebug("LocationUtil", "location lat:" + locationInfo.getLatitude());
                    AnalyticsLog.logDebug("LocationUtil", "location long:" + locationInfo.getLongitude());
                }
                // Runs on every update, even when the info was already completed, so the callback
                // can fire more than once.
                locationInfo.getCallback().onLocationResult(locationInfo);


            }catch (Throwable e){
                AnalyticsLog.logError("LocationUtil", "onLocationChanged error");
            }

        }
    };
    private static LocationInfo locationInfo;
    public static  LocationInfo startLocation(Context context,LocationInfo info){

        try{
            locationInfo = info;
            // Drops a timeout left from an earlier call, which could otherwise complete this new
            // request before its own 30 seconds.
            mainHandler.removeCallbacksAndMessages(null);
            LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if(manager != null){
                if(info!=null) {
                    info.setLocationManager(manager);
                    info.setLocationListener(locationListener);
                    // Without a Looper argument, updates are delivered on the calling thread's
                    // Looper, so that thread needs one. A missing location permission throws here
                    // and is handled by the outer catch.
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, info.getMinTime(), info.getMinDistance(), locationListener);
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, info.getMinTime(), info.getMinDistance(), locationListener);

                }
                // Read even when info is null, so bestLocation is still chosen.
                networkLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                gpsLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                AnalyticsLog.logDebug("LocationUtil","location manager !=null");
            }

            // With gps null this returns true and picks network, which may itself be null. With
            // network null and gps set, network.getTime() throws inside isBetterLocation, the
            // catch returns false, and gps is picked.
            if (isBetterLocation(networkLocation, gpsLocation)) {
                bestLocation = networkLocation;
            }
            else {
                bestLocation = gpsLocation;
            }
            // A last-known fix completes the request before startLocation returns, so the callback
            // can run synchronously inside this call.
            if(locationInfo != null && bestLocation != null){
                locationInfo.setLatitude(String.valueOf(bestLocation.getLatitude()));
                locationInfo.setLongitude(String.valueOf(bestLocation.getLongitude()));
                locationInfo.setCompleted(true);
                locationInfo.getCallback().onLocationResult(locationInfo);
            }

            // 30000 ms, so 30 seconds.
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(locationInfo != null && !locationInfo.isCompleted()) {
                        // No location arrived in time: report an empty one
                        locationInfo.setLatitude("");
                        locationInfo.setLongitude("");
                        locationInfo.setCompleted(true);
                        locationInfo.getCallback().onLocationResult(locationInfo);
                    }
                }
            },30000);
        }catch (Throwable e){
            AnalyticsLog.logError("LocationUtil","start Location");
            // Any failure, such as a missing permission, reports empty coordinates right away
            // unless a result was already delivered.
            if(locationInfo != null && !locationInfo.isCompleted()) {
                locationInfo.setLatitude("");
                locationInfo.setLongitude("");
                locationInfo.setCompleted(true);
                locationInfo.getCallback().onLocationResult(locationInfo);
            }
        }
        return info;
    }

    public static void stopLocation(){
        if(locationInfo != null){
            // The cast picks the Callback2 overload of setCallback for the null argument.
            locationInfo.setCallback((LocationInfo.Callback2) null);
            mainHandler.removeCallbacksAndMessages(null);
            locationInfo = null;
        }
    }

    /**
     * Returns true when there is no current fix. Example: a fix 3 minutes newer has timeDelta
     * 180000 > 120000 and wins regardless of accuracy. A fix 30 s newer whose accuracy is 150
     * against 10 is less accurate, but by under 200, so it wins only from the same provider. Any
     * exception yields false.
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean returnValue = true;
        if (currentBestLocation != null) {
            try{
                // Check whether the new location fix is newer or older  
                long timeDelta = location.getTime() - currentBestLocation.getTime();
                boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2;
                boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2;
                boolean isNewer = timeDelta > 0;

                // If it's been more than two minutes since the current location, use the new location  
                if (isSignificantlyNewer) {
                    return true;
                    // If the new location is more than two minutes older, it must be worse  
                } else if (isSignificantlyOlder) {
                    return false;
                }

                // Check whether the new location fix is more or less accurate  
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider  
                boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy  
                if (isMoreAccurate) {
                    returnValue = true;
                } else if (isNewer && !isLessAccurate) {
                    returnValue = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            }catch (Throwable e){
                returnValue = false;
                AnalyticsLog.logError("LocationUtil","isBetterLocation error");
            }
        }
        return returnValue;
    }

    private static boolean equalsNullSafe(String s1, String s2) {
        // Two null providers count as the same provider.
        return s1 != null ? s1.equals(s2) : s2 == null;
    }


}
