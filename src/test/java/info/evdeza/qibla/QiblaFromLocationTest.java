/*
 * Checks what one location fix puts on the Qibla screen, the permission request when fine location
 * is missing, and how LocationUpdatesService stops when started from its notification. Screens
 * come from QiblaScreen, which grants the permission and binds the real service. The permission
 * test builds the activity directly, so nothing is granted there.
 */
package info.evdeza.qibla;

import static info.evdeza.qibla.QiblaScreen.feedFix;
import static info.evdeza.qibla.QiblaScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class QiblaFromLocationTest {

    @Test
    public void fixInCityFillsTheScreen() {
        Compass2Activity activity = QiblaScreen.start().get();
        feedFix(51.5074, -0.1278, 12.5f);
        // SE agrees with LocationHelper.bearingToCompass, since 118.868408 / 45 ≈ 2.64 rounds to
        // 3; the coordinates show three decimals, as roundTo3Decimals gives.
        assertEquals("Qibla azimuth: 118.868408° SE", text(activity, R.id.qibla_azimuth_text_view));
        assertEquals("Distance to Kaaba: 4794.76 km", text(activity, R.id.distance_text_view));
        assertEquals("GPS Coordinates: 51.507,-0.128", text(activity, R.id.gps_text_view));
        assertEquals("Accuracy: 12.5 m", text(activity, R.id.accuracy_text_view));
        assertEquals("Not so close yet", text(activity, R.id.status_text_view));
    }

    @Test
    public void fixAtKaabaWithinAccuracyIsInside() {
        Compass2Activity activity = QiblaScreen.start().get();
        feedFix(21.42255, 39.8262, 10f);
        // Short distances show in metres; 5.54 m lies within the 10 m accuracy, which the test
        // name ties to the inside status.
        assertEquals("Distance to Kaaba: 5.54 m", text(activity, R.id.distance_text_view));
        assertEquals("You are inside the Kaaba area", text(activity, R.id.status_text_view));
    }

    @Test
    public void asksForLocationWhenNotGranted() {
        // Only create runs, and no permission was granted in this test.
        Compass2Activity activity = Robolectric.buildActivity(Compass2Activity.class).create().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startFromNotificationRemovesUpdatesAndStops() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ServiceController<LocationUpdatesService> controller = Robolectric.buildService(LocationUpdatesService.class).create();
        controller.get().requestLocationUpdates();
        // requestLocationUpdates must store the flag as true and register exactly one
        // LocationManager listener; the default false makes an absent key fail.
        assertTrue(prefs.getBoolean(LocationPrefs.KEY_REQUESTING_LOCATION_UPDATES, false));
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        // Starting with this extra set to true must remove the updates, clear the flag and stop
        // the service.
        controller.withIntent(new Intent().putExtra("info.evdeza.yytestgps.started_from_notification", true))
                .startCommand(0, 1);
        // The default true makes an absent key fail, so the flag must be stored as false.
        assertFalse(prefs.getBoolean(LocationPrefs.KEY_REQUESTING_LOCATION_UPDATES, true));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
