package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.load.LoadCallback;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ads SDK's interstitial loader: there is no ad network, so it answers that no ad
 * loaded.
 */
public final class Ek {

    private final String adUnitId;

    public Ek(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void f(AdRequest request, LoadCallback callback) {
        callback.onAdFailedToLoad("No ad loaded for " + adUnitId + ": no ad network");
    }
}
