/*
 * Turns accelerometer and magnetometer readings into a compass heading. Each sensor event updates
 * a low-pass filtered copy of that sensor's vector. Both vectors then give a rotation matrix and
 * an azimuth, which is corrected, wrapped into 0 to 360, written to bearingText and animated on
 * compassImage. startListening registers for both sensors and stopListening removes them, and
 * bearingText must be set before events arrive.
 */
package app.main;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import info.evdeza.qibla.CompassActivity;

public class CompassSensorListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * The filtered vectors start at zero, so the first headings come from small, partly settled
     * values.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];

    private float azimuthDegrees = 0;
    private float lastAzimuth = 0;

    public ImageView compassImage = null;
    public TextView bearingText = null;

    public CompassSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Low-pass filter
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each new value is 97% of the old one plus about 3% of the sample; from zero, a
                // steady 9.81 becomes 0.294 after one event and approaches 9.81 over many events.
                accelerometerValues[0] = accelerometerValues[0] * 0.97f + event.values[0] * 0.029999971f;
                accelerometerValues[1] = accelerometerValues[1] * 0.97f + event.values[1] * 0.029999971f;
                accelerometerValues[2] = accelerometerValues[2] * 0.97f + event.values[2] * 0.029999971f;
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues[0] = magnetometerValues[0] * 0.97f + event.values[0] * 0.029999971f;
                magnetometerValues[1] = magnetometerValues[1] * 0.97f + event.values[1] * 0.029999971f;
                magnetometerValues[2] = magnetometerValues[2] * 0.97f + event.values[2] * 0.029999971f;
            }

            // The matrix is recomputed on every event from whichever vectors are current, not only
            // when both sensors have reported.
            float R[] = new float[9];
            float I[] = new float[9];

            boolean success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                // orientation[0] is the azimuth in radians, from -π to π, so this gives -180 to
                // 180 degrees.
                azimuthDegrees = (float) Math.toDegrees(orientation[0]);

                if (CompassActivity.applyBearingCorrection) {
                    azimuthDegrees = azimuthDegrees + (float) CompassActivity.bearingCorrection;
                }

                // For example, -30 becomes 330. Java's % keeps the dividend's sign, so the result
                // stays within 0 to 360 only while the corrected angle is at least -360.
                azimuthDegrees = (azimuthDegrees + 360) % 360;

                // The cast truncates, so 359.7 shows as 359.
                int bearingInt = (int) azimuthDegrees;
                bearingText.setText("Compass Bearing: " + bearingInt + "°");

                rotateCompassImage();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void rotateCompassImage() {
        if (compassImage == null) return;

        // The angles are negated so the image turns against the heading; a move from 350 to 10
        // animates from -350 to -10, the long way round.
        Animation anim = new RotateAnimation(-lastAzimuth, -azimuthDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        lastAzimuth = azimuthDegrees;

        anim.setDuration(500);
        anim.setRepeatCount(0);
        // Keeps the image at the end angle once the animation finishes, which matches lastAzimuth
        // as the start of the next animation.
        anim.setFillAfter(true);

        compassImage.startAnimation(anim);
    }

    public void startListening() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        // Unregisters this listener from both sensors at once.
        sensorManager.unregisterListener(this);
    }

}
