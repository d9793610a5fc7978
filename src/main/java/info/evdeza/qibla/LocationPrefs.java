/*
 * Writes one flag to the app's default shared preferences, under a key that the location tests
 * read back through the same constant.
 */
package info.evdeza.qibla;

import android.content.Context;
import android.preference.PreferenceManager;

class LocationPrefs {

    static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    /**
     * Stores whether the service is requesting location updates.
     */
    static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }
}
