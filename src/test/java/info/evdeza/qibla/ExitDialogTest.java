/*
 * Checks the dialog that back press shows: its close-app button finishes the activity, and its
 * close button only dismisses the dialog.
 */
package info.evdeza.qibla;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private static Dialog pressBack(Compass2Activity activity) {
        // onBackPressed is called directly; the latest dialog must then be showing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void closeAppFinishesTheActivity() {
        Compass2Activity activity = QiblaScreen.start().get();
        pressBack(activity).findViewById(R.id.btnCloseApp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeDismissesTheDialogAndStays() {
        Compass2Activity activity = QiblaScreen.start().get();
        Dialog dialog = pressBack(activity);
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // isFinishing stays false, so dismissing alone does not end the screen.
        assertFalse(activity.isFinishing());
    }
}
