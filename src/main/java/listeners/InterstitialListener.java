package listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import common.AdDialog;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.ProgressActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * The interstitial of two screens: PreviewActivity's Facebook ad before the export (the export goes on once the ad is
 * closed or has failed) and SelectEffectActivity's Google ad between border choices.
 */
public class InterstitialListener extends ads.AdListener implements InterstitialAdListener {
    public PreviewActivity previewActivity;
    public AdDialog dialog;
    public InterstitialAd interstitialAd;
    public SelectEffectActivity selectEffectActivity;

    /**
     * For the Facebook callbacks only; selectEffectActivity stays null here, so the Google
     * callbacks must not reach this instance.
     */
    public InterstitialListener(PreviewActivity activity, AdDialog dialog, InterstitialAd interstitialAd) {
        this.previewActivity = activity;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
    }

    /**
     * For the Google callbacks only; previewActivity, dialog and interstitialAd stay null here.
     */
    public InterstitialListener(SelectEffectActivity activity) {
        this.selectEffectActivity = activity;
    }

    /** Closes the wait dialog and opens the render screen. */
    public void startExport() {
        // The ad callback can arrive after the activity has saved its state, where a plain dismiss
        // would throw.
        dialog.dismissAllowingStateLoss();
        previewActivity.startActivity(new Intent(previewActivity, ProgressActivity.class));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("InterstitialAd", "onError: " + adError.getErrorMessage());
        // An ad error still goes on to the export.
        startExport();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        startExport();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded() {
        // Only marks the ad as ready; it is not shown here.
        selectEffectActivity.isAdLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("InterstitialAd", "onAdFailedToLoad: " + errorCode);
        selectEffectActivity.isAdLoaded = false;
    }

    @Override
    public void onAdClosed() {
        // The border chosen while the ad showed is applied now, and the next ad starts loading.
        if (SelectEffectActivity.getAdState(selectEffectActivity) == 2) {
            // Only state 2 applies the border, and the state goes back to 0.
            SelectEffectActivity.setAdState(selectEffectActivity, 0);
            int index = SelectEffectActivity.getSelectedIndex(selectEffectActivity);
            // Index 0 shows the photo with no border.
            SelectEffectActivity.showPreviewBitmap(selectEffectActivity, index == 0 ? null : SelectEffectActivity.getSelectedBorderBitmap(selectEffectActivity));
        }
        // Cleared so a closed ad is not taken as ready again.
        selectEffectActivity.isAdLoaded = false;
        selectEffectActivity.scheduleAdTimeout();
    }
}
