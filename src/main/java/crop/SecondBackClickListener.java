package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The cutter's back button: goes back as the back key does.
 */
public class SecondBackClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public SecondBackClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Routes through onBackPressed, so the cutter's own back handling applies, unlike
     * BackClickListener.
     */
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
