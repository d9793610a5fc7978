package J1;

import android.app.Activity;

import I1.i_2;

/**
 * Stand-in for the Play in-app review manager: the flow request succeeds, and launching the flow
 * succeeds and shows nothing.
 */
public class c_2 {

    public i_2<b_2> b() {
        return new i_2<>(new b_2());
    }

    public i_2<Void> a(Activity activity, b_2 reviewInfo) {
        return new i_2<>(null);
    }
}
