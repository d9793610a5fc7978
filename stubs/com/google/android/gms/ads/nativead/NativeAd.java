package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the ads SDK's native ad; the app loads none.
 */
public abstract class NativeAd {
}
