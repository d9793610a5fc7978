/*
 * Checks the Qibla needle against each sensor that can supply the heading, the stop and return of
 * sensor listening, and the no-compass dialog. needleAfter registers one fake sensor, starts the
 * screen through QiblaScreen, feeds a fix, sends one event and reads needleAngle. The expected
 * angle is the Qibla bearing less the heading and the declination, wrapped into [0, 360).
 */
package info.evdeza.qibla;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassHeadingTest {

    private final SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);

    private float needleAfter(int sensorType, float... values) {
        Sensor sensor = ShadowSensor.newInstance(sensorType);
        // The sensor is added before start, so the screen finds it when it registers for sensors.
        shadowOf(sensorManager).addSensor(sensor);
        Compass2Activity activity = QiblaScreen.start().get();
        // The fix comes before the sensor event, so the Qibla bearing is already known when the
        // heading arrives.
        QiblaScreen.feedFix(51.5074, -0.1278, 12.5f);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
        // Idling the main looper runs any UI work the event posted before the needle is read.
        shadowOf(getMainLooper()).idle();
        return ((TargetCompassView) activity.findViewById(R.id.compass_view)).needleAngle();
    }

    // The needle compares true bearings, so the magnetic heading takes London's declination.
    private static float declination() {
        // Altitude 0 at the current time, at the same point as the fed fix.
        return new GeomagneticField(51.5074f, -0.1278f, 0f, System.currentTimeMillis()).getDeclination();
    }

    @Test
    public void rotationVectorTurnsNeedleToQiblaLessHeading() {
        // A turn of -90 degrees about the vertical axis: the phone heads east.
        float half = (float) Math.toRadians(-45);
        // Quaternion x, y, z, w for a turn about z: a half angle of -45° gives z ≈ -0.7071 and w ≈
        // 0.7071.
        float needle = needleAfter(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, (float) Math.sin(half), (float) Math.cos(half));
        assertEquals(118.868408 - 90 - declination(), needle, 0.01);
    }

    @Test
    public void withoutRotationVectorOrientationValueIsHeading() {
        float needle = needleAfter(Sensor.TYPE_ORIENTATION, 200f, 0f, 0f);
        // 118.868408 - 200 is -81.13, and the needle is wrapped into [0, 360), hence the added
        // 360.
        assertEquals(118.868408 - 200 - declination() + 360, needle, 0.01);
    }

    @Test
    public void sensorListenerStopsWithScreenAndReturnsWithIt() {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<Compass2Activity> controller = QiblaScreen.start();
        controller.pause().stop();
        // The test expects the activity itself to be the registered listener, removed by pause and
        // stop.
        assertFalse(shadowOf(sensorManager).hasListener(controller.get()));
        controller.restart().start().resume();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get()));
    }

    @Test
    public void sensorNotFoundDialogOnlyWithoutCompass() {
        QiblaScreen.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sensor not found", shadowOf(dialog).getTitle().toString());
        // The first start has no compass feature declared, so this dialog is expected.
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The reset drops the earlier dialog, so the null check below sees only the second start.
        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        QiblaScreen.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
