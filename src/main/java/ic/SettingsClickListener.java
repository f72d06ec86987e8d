/*
 * Sends the user to the app's settings page, the same call the permission dialog's settings button
 * makes after it closes.
 */
package ic;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home settings button: opens the app's settings page.
 */
public class SettingsClickListener implements View.OnClickListener {
    public MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.openSettings(activity);
    }
}
