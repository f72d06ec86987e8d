package listeners;

import ads.AdListener;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * The theme store's back-press interstitial: the screen finishes once the ad is closed.
 */
public class AdClosedListener extends AdListener {
    public StoreActivity activity;

    public AdClosedListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Finishing waits for the close, so the back press takes effect only after the ad.
        activity.finish();
    }
}
