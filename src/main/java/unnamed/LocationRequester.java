package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.cyretix.util.Logger;

/**
 * Starts network and GPS location updates for one LocationTracker and reports each fix to it; a
 * last known fix is reported at once, and when the updates cannot start (e.g. no location
 * permission) the tracker is told once with no coordinates. stop() ends the updates of the last
 * request.
 */
public class LocationRequester {

    private static LocationTracker current;

    public static void requestLocation(Context context, final LocationTracker tracker) {
        current = tracker;
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || tracker == null) {
            return;
        }
        tracker.locationManager = manager;
        tracker.locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(tracker, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // A missing location permission throws here; the tracker then gets no fix.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, tracker.locationListener, Looper.getMainLooper());
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, tracker.locationListener, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                deliver(tracker, last);
            }
        } catch (Throwable e) {
            Logger.e("LocationRequester", "request location error");
            // No fix can come: the tracker still hears once, without coordinates (its callers
            // check them for null; the analytics agent reports its session only from there).
            if (tracker.latitude == null && tracker.listener != null) {
                tracker.listener.onLocationChanged(tracker);
            }
        }
    }

    public static void stop() {
        LocationTracker tracker = current;
        current = null;
        if (tracker != null && tracker.locationManager != null && tracker.locationListener != null) {
            tracker.locationManager.removeUpdates(tracker.locationListener);
        }
    }

    private static void deliver(LocationTracker tracker, Location location) {
        if (location == null) {
            return;
        }
        tracker.latitude = String.valueOf(location.getLatitude());
        tracker.longitude = String.valueOf(location.getLongitude());
        if (tracker.listener != null) {
            tracker.listener.onLocationChanged(tracker);
        }
    }
}
