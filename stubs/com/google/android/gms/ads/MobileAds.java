package com.google.android.gms.ads;

import android.content.Context;

import L0.b_2;
import L0.c_2;

/**
 * Stand-in for the ads SDK's entry point: there is no ad network, so initialisation finishes at
 * once.
 */
public final class MobileAds {

    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
