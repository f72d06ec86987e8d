package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import internal.AdLoaderBuilder;

/**
 * Stand-in for Google Mobile Ads' AdLoader (native ads): no ad ever fills, so a load reports
 * failure to the builder's ad listener on the main looper.
 */
public class AdLoader {

    public final AdLoaderBuilder built;

    public AdLoader(Context context, AdLoaderBuilder built) {
        this.built = built;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (built.adListener != null) {
                built.adListener.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
