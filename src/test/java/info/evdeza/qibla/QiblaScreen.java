/*
 * Test helper shared by the Qibla screen tests. build prepares the permission and the service
 * binding and returns an unstarted controller. start drives it to resumed and settles the looper,
 * feedFix delivers a GPS fix, and text reads a TextView. build must run before the activity binds,
 * or bindService finds no service.
 */
package info.evdeza.qibla;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the Qibla screen as the host does: fine location granted, the real LocationUpdatesService
 * bound, and GPS fixes fed through the platform LocationManager.
 */
final class QiblaScreen {

    static ActivityController<Compass2Activity> start() {
        ActivityController<Compass2Activity> controller = build().setup();
        // Idling runs the service connection and any work posted during setup, so the screen is
        // ready for a fix.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static ActivityController<Compass2Activity> build() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh service each call; its binder is registered for bindService, so the activity
        // connects to real code.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationUpdatesService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(Compass2Activity.class);
    }

    static void feedFix(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        // The fix carries the current time as its timestamp.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the listeners registered on the platform
        // LocationManager; idling then runs the UI updates they post.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    static String text(Compass2Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
