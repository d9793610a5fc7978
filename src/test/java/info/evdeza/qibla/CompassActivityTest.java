/*
 * Drives CompassActivity with Robolectric's fake accelerometer and magnetometer and checks the
 * bearing text, with and without the shared correction flags. The sensors are added before the
 * activity is built so it finds them when it registers, then 100 identical pairs of events are
 * sent.
 */
package info.evdeza.qibla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @After
    public void noCorrection() {
        // The correction flags are static and outlive a test, so they are cleared to keep the next
        // test's bearing unshifted.
        CompassActivity.applyBearingCorrection = false;
        CompassActivity.bearingCorrection = 0;
    }

    /**
     * Lays the phone flat, heading 45.5 degrees, and returns the bearing text.
     */
    private static String bearingText() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        double heading = Math.toRadians(45.5);
        // The horizontal field points at north, which lies at -h from the phone's top for heading
        // h: 30 sin 45.5° ≈ 21.40 to the left, 30 cos 45.5° ≈ 21.03 forward, and -40 on z.
        float[] field = {(float) (-30 * Math.sin(heading)), (float) (30 * Math.cos(heading)), -40f};
        // The low-pass filter needs a run of events before the readings settle.
        for (int i = 0; i < 100; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.81f}).setTimestamp(i).build());
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(field).setTimestamp(i).build());
        }
        return ((TextView) activity.findViewById(R.id.bearing_text)).getText().toString();
    }

    @Test
    public void sensorsGiveTheCompassBearing() {
        assertEquals("Compass Bearing: 45°", bearingText());
    }

    @Test
    public void bearingCorrectionIsAddedWhenApplied() {
        CompassActivity.applyBearingCorrection = true;
        CompassActivity.bearingCorrection = 10;
        // The correction of 10 is added to the heading, so 45 becomes 55.
        assertEquals("Compass Bearing: 55°", bearingText());
    }
}
