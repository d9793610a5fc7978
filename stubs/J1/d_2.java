package J1;

import android.content.Context;

/**
 * Stand-in for the Play in-app review manager factory.
 */
public final class d_2 {

    public static c_2 a(Context context) {
        return new c_2();
    }
}
