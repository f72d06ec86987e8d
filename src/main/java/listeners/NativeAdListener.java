/*
 * Receives load events for a Facebook native ad on either PreviewActivity or SelectEffectActivity;
 * each constructor sets one activity and leaves the other null. On load it binds the ad into
 * whichever screen holds it; errors are only logged, so the screen keeps its layout without an ad.
 */
package listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Shows the Facebook native ad of PreviewActivity or SelectEffectActivity once it has loaded; without an ad the
 * screen stays as it is.
 */
public class NativeAdListener implements com.facebook.ads.NativeAdListener {
    public PreviewActivity previewActivity;
    public SelectEffectActivity selectEffectActivity;

    public NativeAdListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    public NativeAdListener(SelectEffectActivity activity) {
        this.selectEffectActivity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeAd", "onError: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check against the activity's current native ad ignores callbacks for an ad
        // object that screen does not hold, for example one replaced by a newer request.
        if (previewActivity != null && PreviewActivity.getNativeAd(previewActivity) == ad) {
            PreviewActivity.bindNativeAdStatic(previewActivity, PreviewActivity.getNativeAd(previewActivity));
        } else if (selectEffectActivity != null && SelectEffectActivity.getNativeAd(selectEffectActivity) == ad) {
            SelectEffectActivity.populateNativeAd(selectEffectActivity, SelectEffectActivity.getNativeAd(selectEffectActivity));
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
