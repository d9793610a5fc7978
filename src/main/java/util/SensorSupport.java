/*
 * Answers whether the system offers a default rotation-vector sensor; a null from getDefaultSensor
 * means there is none.
 */
package util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorSupport {

    public static boolean hasRotationVectorSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }
}
