package listener;

import android.app.Activity;

import ads.AdListener;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Returns the text screen's result once the interstitial shown on OK is closed. */
public class AdCloseListener extends AdListener {

    public TextnewActivity activity;

    public AdCloseListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        // The result is set before finish so the caller receives it, and only once the ad has
        // closed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
