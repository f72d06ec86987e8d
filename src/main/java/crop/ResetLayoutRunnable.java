package crop;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Lays the cutter out again after a marker got focus.
 */
public class ResetLayoutRunnable implements Runnable {
    public Crop_cutteraudio_activity activity;

    public ResetLayoutRunnable(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only forwards to updateLayout; it is a Runnable so the call can be posted.
        Crop_cutteraudio_activity.updateLayout(activity);
    }
}
