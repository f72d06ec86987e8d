package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: no ad ever fills, so a load reports
 * failure to the listener on the main looper and nothing is ever shown.
 */
public class InterstitialAd {

    public final Impl adImpl = new Impl();
    public String adUnitId;
    public AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    /** The loading and showing side of the interstitial. */
    public class Impl {

        public void loadAd(Object request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        /** Shows the ad if one is loaded; none ever is. */
        public void show() {
        }
    }
}
