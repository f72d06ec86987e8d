package crop;

import android.app.ProgressDialog;

import audio.SoundFile;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Shows the cutter's file load in its progress dialog, at most every 100 ms; says to stop once the load is cancelled.
 */
public class LoadCallback implements SoundFile.ProgressListener {
    public Crop_cutteraudio_activity activity;

    public LoadCallback(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // Throttled, because progress reports can arrive far more often than the dialog needs
        // redrawing.
        if (now - getLoadingLastUpdateTime(activity) > 100) {
            ProgressDialog dialog = getProgressDialog(activity);
            // Scales by the dialog's max: 0.25 of a max of 100 shows 25.
            dialog.setProgress((int) (dialog.getMax() * fractionComplete));
            setLoadingLastUpdateTime(activity, now);
        }
        // Returning false asks SoundFile to stop reading.
        return isLoadingKeepGoing(activity);
    }
}
