package F0;

import android.content.Context;

/**
 * Stand-in for the ads SDK's banner size: the adaptive size for a width in dp.
 */
public final class h_2 {

    public final int width;

    private h_2(int width) {
        this.width = width;
    }

    public static h_2 a(Context context, int width) {
        return new h_2(width);
    }
}
