/*
 * Makes a plain default ad request with nothing set; tests override build to make it throw.
 */
package adrequest;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request that the interstitial loader takes.
 */
public class AdRequestBuilder {

    public AdRequest build() {
        return new AdRequest.Builder().build();
    }
}
