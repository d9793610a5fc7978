/*
 * Adds to LocationListener one callback reporting azimuth, pitch, qibla bearing and distance.
 */
package app.main;

import android.location.LocationListener;

public interface LocationUpdateListener extends LocationListener {
    void onCoordinatesChanged(double azimuth, double pitch, double qiblaBearing, double distance);
}
