/*
 * A click finishes the cutter activity it holds. It sets no result of its own first.
 */
package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The cutter's first back-button listener: leaves the cutter.
 */
public class BackClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public BackClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
