package unnamed;

import android.location.LocationManager;

/**
 * One location request: LocationRequester fills in the manager, its platform listener and the
 * coordinates, then calls the listener set here; the caller removes the updates when it has
 * enough.
 */
public class LocationTracker {

    public interface LocationListener {
        void onLocationChanged(LocationTracker locationTracker);
    }

    LocationListener listener;
    LocationManager locationManager;
    android.location.LocationListener locationListener;
    String latitude;
    String longitude;

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public android.location.LocationListener getLocationListener() {
        return locationListener;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
