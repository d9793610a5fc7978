/*
 * Static helpers for the location screens: decimal rounding, turning a bearing into one of eight
 * compass points, picking a cached fix from the enabled providers, and showing a one-button
 * message dialog. Nothing here keeps state; each call reads only its arguments and, for locations,
 * the system LocationManager.
 */
package app.main;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import info.evdeza.qibla.R;

public class LocationHelper {

    private static final String[] COMPASS_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public static double roundTo2Decimals(double value) {
        // Scale, round to a whole number, scale back; Math.round returns a long and rounds ties
        // up, so 0.125 becomes 12.5, then 13, then 0.13.
        return Math.round(value * 100d) / 100d;
    }

    public static double roundTo3Decimals(double value) {
        // Example: -0.1278 becomes -127.8, rounds to -128 and returns -0.128.
        return Math.round(value * 1000d) / 1000d;
    }

    public static double roundTo6Decimals(double value) {
        return Math.round(value * 1000000d) / 1000000d;
    }

    /**
     * The nearest of the 8 compass points, e.g. 100 degrees is "E".
     */
    public static String bearingToCompass(double bearing) {
        // Adding 8 before the second modulo keeps negative bearings in range: -30 gives
        // round(-0.67) = -1, then 7, so NW; 350 gives 8, then 0, so N.
        return COMPASS_POINTS[(int) ((Math.round(bearing / 45d) % 8 + 8) % 8)];
    }

    /**
     * The first last-known location of the enabled providers, or null.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first non-null fix in that order
        // wins, not the newest or the most accurate.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    public static void showMessageDialog(Context context, String message) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.label_ok), null)
                .show();
    }
}
