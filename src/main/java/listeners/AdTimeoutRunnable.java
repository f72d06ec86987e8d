package listeners;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Runs 15 s after SelectEffectActivity asked for an interstitial: from then on the next border choice may show it.
 */
public class AdTimeoutRunnable implements Runnable {
    public SelectEffectActivity activity;

    public AdTimeoutRunnable(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set through the activity's static setter; the next border choice reads this flag.
        SelectEffectActivity.setAwaitingAd(activity, true);
    }
}
