/*
 * Checks the distance unit picker. Tapping the distance text opens a list dialog, where item 1 is
 * miles and item 2 nautical miles. The chosen unit changes the shown distance and is saved in the
 * private myPref preferences. A new screen reads the saved unit back.
 */
package info.evdeza.qibla;

import static info.evdeza.qibla.QiblaScreen.feedFix;
import static info.evdeza.qibla.QiblaScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DistanceUnitsTest {

    private static void choose(Compass2Activity activity, int item) {
        activity.findViewById(R.id.distance_text_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void chosenUnitIsShownSavedAndReadBack() {
        Compass2Activity activity = QiblaScreen.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        feedFix(51.5074, -0.1278, 12.5f);
        choose(activity, 1);
        // 4794.76 km divided by 1.609344 gives 2979.32 mi, and the stored value is Feet/Mile.
        assertEquals("Distance to Kaaba: 2979.32 mi", text(activity, R.id.distance_text_view));
        assertEquals("Feet/Mile", prefs.getString("distanceUnitsValue", null));
        choose(activity, 2);
        // 4794.76 km divided by 1.852 gives 2588.96 nm.
        assertEquals("Distance to Kaaba: 2588.96 nm", text(activity, R.id.distance_text_view));
        assertEquals("NauticalMile", prefs.getString("distanceUnitsValue", null));

        // A fresh screen with no choice made shows nautical miles from the saved value.
        Compass2Activity next = QiblaScreen.start().get();
        feedFix(51.5074, -0.1278, 12.5f);
        assertEquals("Distance to Kaaba: 2588.96 nm", text(next, R.id.distance_text_view));
    }

    @Test
    public void feetAndMilesBetweenThirtyMetresAndAMile() {
        Compass2Activity activity = QiblaScreen.start().get();
        feedFix(21.4234, 39.8262, 5f);
        choose(activity, 1);
        // 326.94 ft is about 99.65 m, and 326.94 / 5280 is 0.0619, shown as 0.06 mi; in this range
        // both units appear.
        assertEquals("Distance to Kaaba: 0.06 mi / 326.94 ft", text(activity, R.id.distance_text_view));
    }
}
