/*
 * Dialog button listener that only dismisses the dialog. It requests no permission and leaves the
 * home screen as it is.
 */
package ic;

import android.content.DialogInterface;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Permission dialog's cancel button: closes the dialog.
 */
public class CancelPermissionListener implements DialogInterface.OnClickListener {
    public MainActivity activity;

    public CancelPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
