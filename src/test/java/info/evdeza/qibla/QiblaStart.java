/*
 * Follows the same steps as CompassHeadingTest's needleAfter, with another place and heading, but
 * prints instead of asserting, so it fails only if a step throws.
 */
package info.evdeza.qibla;

import static android.os.Looper.getMainLooper;
import static info.evdeza.qibla.QiblaScreen.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start under Robolectric, run by the README's start command and not by the test run:
 * the Qibla screen with fine location granted and the real location service bound, one GPS fix
 * and one rotation-vector event fed, and the texts that the screen then shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class QiblaStart {

    @Test
    public void start() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // Added before start, so the screen registers for the rotation vector.
        shadowOf(sensorManager).addSensor(rotation);
        Compass2Activity activity = QiblaScreen.start().get();

        QiblaScreen.feedFix(48.8566, 2.3522, 8f);
        // The phone heads 30 degrees east of north: a turn of -30 degrees about the vertical axis.
        float half = (float) Math.toRadians(-15);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, (float) Math.sin(half), (float) Math.cos(half)}).setTimestamp(1).build());
        // Idling lets the screen apply the event before the texts are read.
        shadowOf(getMainLooper()).idle();

        for (int id : new int[]{R.id.qibla_azimuth_text_view, R.id.distance_text_view, R.id.gps_text_view,
                R.id.accuracy_text_view, R.id.status_text_view}) {
            System.out.println(text(activity, id));
        }
        TargetCompassView compassView = activity.findViewById(R.id.compass_view);
        // By the rule CompassHeadingTest checks, this is the Qibla bearing less 30 and the
        // declination, wrapped into [0, 360).
        System.out.println("Needle: " + compassView.needleAngle() + "° clockwise from the top of the phone");
    }
}
