/*
 * One-method callback, so a lambda or a method reference such as a list's add fits it.
 */
package ads.load;

/**
 * What the interstitial loader answers.
 */
public interface LoadCallback {

    void onAdFailedToLoad(String message);
}
