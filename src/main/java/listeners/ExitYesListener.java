/*
 * Handles the positive button of PreviewActivity's exit dialog: it closes the dialog, sets the
 * shared MyApplication.ready flag, stops ImageCreatorService and finishes the activity.
 */
package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.service.ImageCreatorService;

/**
 * "Yes" in PreviewActivity's exit dialog: stops making frames and leaves the preview.
 */
public class ExitYesListener implements View.OnClickListener {
    public PreviewActivity activity;
    public Dialog dialog;

    public ExitYesListener(PreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // MyApplication.ready is a static flag shared across screens; RestartTask sets it back to
        // false when frames are made again.
        MyApplication.ready = true;
        activity.stopService(new Intent(activity, ImageCreatorService.class));
        activity.finish();
    }
}
