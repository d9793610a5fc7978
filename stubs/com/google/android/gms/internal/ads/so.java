package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's crash reporter: it logs the exception.
 */
public final class so {

    public static so c(Context context) {
        return new so();
    }

    public void b(Throwable throwable, String where) {
        Log.e("AdsCrash", where, throwable);
    }
}
