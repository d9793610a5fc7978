package F0;

import android.content.Context;

/**
 * Stand-in for the ads SDK's banner size. The adaptive size for a width in dp is 15% of the width
 * high, between 50 and 90 dp.
 */
public final class h_2 {

    public final int width;
    public final int height;

    private h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static h_2 a(Context context, int width) {
        return new h_2(width, Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
