package A1;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import I1.i_2;

/**
 * Stand-in for the Play services fused location client: a small replacement on the platform
 * LocationManager's GPS provider.
 */
public class b_2 {

    private final LocationManager manager;
    private final Map<e_2, LocationListener> listeners = new HashMap<>();

    b_2(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public i_2<Location> c() {
        return new i_2<>(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    public void d(LocationRequest request, e_2 callback, Looper looper) {
        LocationListener listener = listeners.computeIfAbsent(callback, key ->
                location -> key.b(LocationResult.create(Collections.singletonList(location))));
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0f,
                listener, looper);
    }

    public void e(e_2 callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
