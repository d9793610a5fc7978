/*
 * Robolectric tests for support code around ads and parcels: log splitting, deep Bundle
 * comparison, reading Settings through SettingsCreator in ParcelReader's format, the interstitial
 * load task's callback and crash logging, and whether c_2 yields more than one distinct int.
 * Parcels are built by hand with begin, end and writeInt, so the byte layout under test is
 * visible. Log output is read back per tag from ShadowLog.
 */
package ads.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

import adrequest.AdRequestBuilder;
import ads.load.InterstitialLoadTask;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import i2.c_2;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // Entries come back in logging order, so the list order is the order of the pieces.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void adLogSplitsLongMessagesIntoPieces() {
        // The message has 8010 characters: the first 4000 are expected under Ads, then 4000 and
        // the last 10 under Ads-cont.
        AdLog.logError("a".repeat(4000) + "b".repeat(4000) + "c".repeat(10));
        assertEquals(List.of("a".repeat(4000)), messages("Ads"));
        assertEquals(List.of("b".repeat(4000), "c".repeat(10)), messages("Ads-cont"));
    }

    private static Bundle bundle(Object nullValue, int number, int[] array) {
        Bundle nested = new Bundle();
        nested.putIntArray("array", array);
        Bundle bundle = new Bundle();
        // The cast lets null be passed as a String, so key a exists and holds null.
        bundle.putString("a", (String) nullValue);
        bundle.putInt("b", number);
        bundle.putBundle("c", nested);
        return bundle;
    }

    @Test
    public void bundlesEqualComparesNestedBundlesArraysAndNulls() {
        // Separate instances with equal content, including a null under a and an int array in a
        // nested bundle, must compare equal; each following line changes just one of those values.
        assertTrue(BundleUtils.bundlesEqual(bundle(null, 1, new int[]{1, 2}), bundle(null, 1, new int[]{1, 2})));
        assertFalse(BundleUtils.bundlesEqual(bundle(null, 1, new int[]{1, 2}), bundle(null, 1, new int[]{1, 3})));
        assertFalse(BundleUtils.bundlesEqual(bundle(null, 1, new int[]{1, 2}), bundle(null, 2, new int[]{1, 2})));
        assertFalse(BundleUtils.bundlesEqual(bundle(null, 1, new int[]{1, 2}), bundle("x", 1, new int[]{1, 2})));
    }

    /**
     * Writes a field header whose size follows as an int, and returns where that size goes.
     */
    private static int begin(Parcel parcel, int id) {
        // A size of 0xFFFF in the high half means the real size follows; the 0 is a placeholder,
        // and the returned position lies just past it, where end looks 4 bytes back.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Steps back over the 4-byte placeholder, writes the body length, then returns to the end
        // so writing can go on.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static void writeInt(Parcel parcel, int id, int value) {
        // An inline size of 4 in the high half: id 3 gives header 0x00040003, then the value
        // follows.
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    @Test
    public void settingsAreReadFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The object header comes first; its length is patched in by the last end call, measured
        // from the body start returned here.
        int object = begin(parcel, 0x4F45);
        int string = begin(parcel, 2);
        parcel.writeString("unit");
        end(parcel, string);
        writeInt(parcel, 3, 7);
        // Id 9 matches none of the five fields; the test expects it to be passed over with no
        // effect.
        writeInt(parcel, 9, 99);
        writeInt(parcel, 4, -2);
        writeInt(parcel, 5, 1);
        writeInt(parcel, 6, 0);
        end(parcel, object);
        // Rewinds to the first header before reading.
        parcel.setDataPosition(0);

        Settings settings = (Settings) new SettingsCreator().createFromParcel(parcel);
        assertEquals("unit", settings.stringField);
        assertEquals(7, settings.intField);
        assertEquals(-2, settings.intField2);
        assertTrue(settings.boolField);
        assertFalse(settings.boolField2);
    }

    @Test
    public void badObjectHeaderOrSizeIsRefused() {
        Parcel wrongId = Parcel.obtain();
        // A field id of 0x1234 stands where the object id is expected.
        writeInt(wrongId, 0x1234, 0);
        wrongId.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> new SettingsCreator().createFromParcel(wrongId));

        Parcel overrun = Parcel.obtain();
        // Declares a 4-byte object, then writes an 8-byte field, so reading ends at 12 while the
        // object ends at 8.
        overrun.writeInt(4 << 16 | 0x4F45);
        writeInt(overrun, 3, 7);
        overrun.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> new SettingsCreator().createFromParcel(overrun));
    }

    @Test
    public void interstitialLoadAnswersTheCallbackOrReportsTheFailure() {
        List<String> answers = new ArrayList<>();
        // The first run must answer the callback exactly once.
        new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "unit", new AdRequestBuilder(), answers::add).run();
        assertEquals(1, answers.size());

        AdRequestBuilder notReady = new AdRequestBuilder() {
            @Override
            public AdRequest build() {
                throw new IllegalStateException("not ready");
            }
        };
        // A throwing builder must not escape run; the test expects one AdsCrash log entry reading
        // InterstitialAd.load.
        new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "unit", notReady, answers::add).run();
        assertEquals(List.of("InterstitialAd.load"), messages("AdsCrash"));
    }

    @Test
    public void randomIntsDiffer() {
        Set<Integer> values = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            // Ten draws from the two sources; if all were equal the set would hold one value.
            values.add(c_2.a().b());
            values.add(c_2.e.b());
        }
        assertTrue(values.size() > 1);
    }
}
