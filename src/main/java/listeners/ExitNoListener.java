/*
 * Handles the negative button of a dialog owned by PreviewActivity by dismissing only that dialog,
 * so the activity keeps running.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * "No" in PreviewActivity's exit dialog: closes the dialog and stays.
 */
public class ExitNoListener implements View.OnClickListener {
    public PreviewActivity activity;
    public Dialog dialog;

    public ExitNoListener(PreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog closes; the activity is not finished.
        dialog.dismiss();
    }
}
