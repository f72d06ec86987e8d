/*
 * Binds the home screen's native ad into the layout once it has loaded. Every other callback, the
 * error one included, is empty, so a failed load just leaves the screen without the ad.
 */
package ic;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * The home screen's native ad: bound into the screen once it loads.
 */
public class HomeNativeAdListener implements NativeAdListener {
    public MainActivity activity;

    public HomeNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Ad passed in is not used; the ad to bind is fetched from the activity through
        // MainActivity.getNativeAd.
        MainActivity.showNativeAd(activity, MainActivity.getNativeAd(activity));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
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
