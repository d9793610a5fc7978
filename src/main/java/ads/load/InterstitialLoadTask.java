/*
 * Packages one load as a Runnable: each run builds a fresh request from the stored factory and
 * hands it, with the callback, to f on a new Ek made from the context and ad unit id.
 */
package ads.load;

import adrequest.AdRequestBuilder;

import android.content.Context;

import com.google.android.gms.internal.ads.Ek;
import com.google.android.gms.internal.ads.so;

public final class InterstitialLoadTask implements Runnable
{
    public final Context context;
    public final String adUnitId;
    public final AdRequestBuilder requestFactory;
    public final LoadCallback callback;
    
    public InterstitialLoadTask(final Context context, final String adUnitId, final AdRequestBuilder requestFactory, final LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            new Ek(context, adUnitId).f(requestFactory.build(), callback);
        }
        catch (IllegalStateException ex) {
            // An IllegalStateException from building or loading goes to b with the label
            // InterstitialAd.load instead of leaving run; other exceptions still propagate.
            so.c(context).b(ex, "InterstitialAd.load");
        }
    }
}
