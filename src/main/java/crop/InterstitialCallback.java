package crop;

import android.app.Activity;
import android.content.Intent;

import ads.AdListener;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The interstitial shown after a cut: once it is closed the cutter returns its result.
 */
public class InterstitialCallback extends AdListener {
    public Crop_cutteraudio_activity activity;

    public InterstitialCallback(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * The result is returned only after the ad closes, so the caller resumes once the ad has gone.
     */
    @Override
    public void onAdClosed() {
        // The caller can read the boolean extra "result" as true.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", true));
        activity.finish();
    }
}
