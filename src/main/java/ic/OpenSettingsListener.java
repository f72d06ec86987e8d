/*
 * Permission dialog's settings button: closes the dialog and sends the user to the app's settings
 * page through MainActivity.openSettings.
 */
package ic;

import android.content.DialogInterface;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Permission dialog's settings button: opens the app's settings page.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public MainActivity activity;

    public OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before leaving, so it does not stay open behind the settings
        // screen.
        dialog.dismiss();
        MainActivity.openSettings(activity);
    }
}
