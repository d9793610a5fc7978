package A1;

import android.content.Context;

/**
 * Stand-in for the Play services LocationServices: hands out the fused location client.
 */
public final class f_2 {

    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
