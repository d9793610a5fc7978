/*
 * Checks that Compass2Activity shows a banner and offers the ad-removal purchase when nothing is
 * owned, restores an owned purchase to drop the banner, and reacts to purchase updates. Each test
 * builds the screen through startWithBanner, which drains the main looper where the billing
 * answers arrive. Purchases put into the static BillingClient.ownedPurchases beforehand are what
 * the restore query returns, and forgetPurchases resets that shared state after each test.
 */
package info.evdeza.qibla;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.FrameLayout;

import app.main.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * These fields are static, so without this reset a purchase or premium flag left by one test
     * would change the next test's starting screen.
     */
    @After
    public void forgetPurchases() {
        BillingClient.ownedPurchases.clear();
        CompassActivity.adsRemoved = false;
        CompassActivity.isPremium = false;
    }

    /**
     * Creates the screen and lets its ads thread bind the banner before billing starts in onStart.
     */
    private static Compass2Activity startWithBanner() throws InterruptedException {
        ActivityController<Compass2Activity> controller = QiblaScreen.build().create();
        FrameLayout adContainer = controller.get().findViewById(R.id.adContainer);
        // Polls at most 200 times, 10 ms apart (about 2 s), and stops once the container has a
        // child: the sleep gives the ads thread time, and idle runs what it posted.
        for (int i = 0; i < 200 && adContainer.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        controller.start().resume().visible();
        // The stub posts every billing answer to the main looper, so setup and the restore query
        // only finish here.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static boolean removeAdsItemVisible(Compass2Activity activity) {
        // Uses a fresh menu each call, filled by onCreateOptionsMenu and then
        // onPrepareOptionsMenu, so the visibility read reflects the current purchase state.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_remove_ads).isVisible();
    }

    @Test
    public void withNothingOwnedBannerShowsAndPurchaseIsOffered() throws InterruptedException {
        Compass2Activity activity = startWithBanner();
        FrameLayout adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        AdView banner = (AdView) adContainer.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        assertTrue(banner.getAdSize().getWidth() > 0);
        assertTrue(removeAdsItemVisible(activity));

        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please confirm", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the billing answers posted after the confirm; the error toast checked next exists
        // only after this.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.label_error_test), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseIsRestoredAndRemovesAds() throws InterruptedException {
        // Added before the screen starts because queryPurchasesAsync copies the list when it is
        // called; it is marked purchased and acknowledged.
        BillingClient.ownedPurchases.add(new Purchase("remove_ads_lifetime", "token", Purchase.PurchaseState.PURCHASED, true));
        Compass2Activity activity = startWithBanner();
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.adContainer)).getChildCount());
        assertFalse(removeAdsItemVisible(activity));

        // The item is hidden but can still be clicked here, and the owner then gets a message
        // instead of the offer.
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        assertEquals("You have removed ads.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void purchaseUpdatesMakePremiumOrShowTheirMessage() throws InterruptedException {
        Compass2Activity activity = startWithBanner();
        // Driven directly, since the stub's own purchase flow only ever answers USER_CANCELED.
        BillingManager billing = new BillingManager();
        billing.initialize(activity);
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK);

        // For an unacknowledged purchase, premium and its toast come at once, while the success
        // toast appears only after idle runs the posted work.
        billing.onPurchasesUpdated(ok, List.of(new Purchase("remove_ads_lifetime", "token", Purchase.PurchaseState.PURCHASED, false)));
        assertTrue(CompassActivity.isPremium);
        assertEquals(activity.getString(R.string.label_premium_active), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.label_purchase_success), ShadowToast.getTextOfLatestToast());

        // The same product in PENDING state gives the pending dialog instead.
        billing.onPurchasesUpdated(ok, List.of(new Purchase("remove_ads_lifetime", "token", Purchase.PurchaseState.PENDING, false)));
        assertEquals("Your transaction is pending.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
