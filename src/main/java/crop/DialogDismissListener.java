/*
 * Click listener bound to the one dialog given at construction. A click dismisses only that dialog
 * and leaves the cutter open.
 */
package crop;

import android.app.Dialog;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Closes the cutter's help dialog when it is tapped.
 */
public class DialogDismissListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;
    public Dialog dialog;

    public DialogDismissListener(Crop_cutteraudio_activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
