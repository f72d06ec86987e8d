package crop;

import android.content.DialogInterface;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The OK button of the cutter's error dialog: leaves the cutter.
 */
public class ErrorOkListener implements DialogInterface.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public ErrorOkListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the cutter whichever button was pressed; no result is set here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
