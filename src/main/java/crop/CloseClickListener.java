package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The cutter's done button: cuts the selection to a file and returns it.
 */
public class CloseClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public CloseClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * The cut itself is done by the cutter; this only forwards the tap.
     */
    @Override
    public void onClick(View view) {
        Crop_cutteraudio_activity.cutAudio(activity);
    }
}
