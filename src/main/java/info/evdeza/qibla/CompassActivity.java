/*
 * Ties the compass layout to a CompassSensorListener: onCreate hands it the image and text views,
 * onResume starts it and onPause stops it, so sensor updates flow only while the screen is in
 * front.
 */
package info.evdeza.qibla;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.main.CompassSensorListener;

/**
 * The simple compass screen: CompassSensorListener turns the compass image and shows the bearing.
 * Its static flags are shared with the Qibla screen and the billing code.
 */
public class CompassActivity extends AppCompatActivity {

    public static boolean adsRemoved = false;
    public static boolean isPremium = false;
    /**
     * Degrees added to the shown bearing only while applyBearingCorrection is true;
     * CompassActivityTest expects a heading read as 45 to show 55 with a correction of 10.
     */
    public static double bearingCorrection = 0;
    public static boolean applyBearingCorrection = false;

    private CompassSensorListener sensorListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        sensorListener = new CompassSensorListener(this);
        // The views are set after construction but before onResume calls startListening, so the
        // listener has them by its first reading.
        sensorListener.compassImage = findViewById(R.id.compass_image);
        sensorListener.bearingText = findViewById(R.id.bearing_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorListener.startListening();
    }

    @Override
    protected void onPause() {
        sensorListener.stopListening();
        super.onPause();
    }
}
