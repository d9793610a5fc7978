package adrequest;

import F0.g_2;

/**
 * Builds the ad request that the interstitial loader takes.
 */
public class AdRequestBuilder {

    public g_2 build() {
        return new g_2.a_2().g();
    }
}
