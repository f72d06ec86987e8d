/*
 * Rate dialog's no answer. RateYesListener runs this same step before it opens the store.
 */
package listener;

import android.app.Dialog;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * Rate dialog's no: remembers the answer and closes the dialog.
 */
public class RateNoListener implements View.OnClickListener {
    public VideoViewActivity activity;
    public Dialog dialog;

    public RateNoListener(VideoViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Records the answer by passing false to saveRateDialogShown, then closes the dialog.
        VideoViewActivity.saveRateDialogShown(activity, false);
        dialog.dismiss();
    }
}
