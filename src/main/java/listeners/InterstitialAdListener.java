package listeners;

import ads.AdListener;

import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;

/**
 * The launch interstitial: shown once loaded; the home screen opens when it closes or fails.
 */
public class InterstitialAdListener extends AdListener {
    public SplashActivity activity;

    public InterstitialAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The ad is shown as soon as it loads, over the launch screen.
        SplashActivity.getInterstitialAd(activity).adImpl.show();
    }

    @Override
    public void onAdClosed() {
        new NavigationRunnable(activity).run();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure leads home as well, so the launch screen does not wait on a missing ad.
        new NavigationRunnable(activity).run();
    }
}
