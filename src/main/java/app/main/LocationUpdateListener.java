package app.main;

import android.location.LocationListener;

public interface LocationUpdateListener extends LocationListener {
    void onCoordinatesChanged(double userLat, double userLon, double qiblaLat, double qiblaLon);
}
