/*
 * Drives a Facebook interstitial shown when leaving StickerStoreActivity: the wait dialog closes
 * once the ad loads or fails, a loaded ad is shown, and the activity finishes either on a load
 * error or after the ad is dismissed.
 */
package listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import common.AdDialog;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * The sticker store's back-press interstitial: closes the wait dialog, shows a loaded ad and
 * finishes the screen when the ad fails or is dismissed.
 */
public class InterstitialCloseListener implements InterstitialAdListener {
    public StickerStoreActivity activity;
    public AdDialog dialog;
    public InterstitialAd interstitialAd;

    public InterstitialCloseListener(StickerStoreActivity activity, AdDialog dialog, InterstitialAd interstitialAd) {
        this.activity = activity;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        dialog.dismiss();
        // The activity is not finished here; that waits for onInterstitialDismissed, so the user
        // sees the ad first.
        interstitialAd.show();
    }

    /**
     * Display, click and impression events need no action.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.finish();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
