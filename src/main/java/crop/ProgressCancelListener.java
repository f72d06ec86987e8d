/*
 * Cancelling the loading dialog clears the cutter's keep-going flag. LoadCallback passes that flag
 * back to the loader, and SoundFileLoadThread then finishes the cutter instead of showing the
 * file.
 */
package crop;

import android.content.DialogInterface;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Cancelling the loading dialog stops the cutter's file load.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public Crop_cutteraudio_activity activity;

    public ProgressCancelListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Crop_cutteraudio_activity.setLoadingKeepGoing(activity, false);
    }
}
