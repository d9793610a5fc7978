package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (its AAR's resources need a newer aapt than
 * Debian's): the platform Activity, with the platform action bar.
 */
public class AppCompatActivity extends Activity {
}
