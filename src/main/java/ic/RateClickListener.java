/*
 * Opens this app's store listing in whatever app handles a view intent for that web address.
 */
package ic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home rate button: opens the app's store page.
 */
public class RateClickListener implements View.OnClickListener {
    public MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The address is built from the running package name, so it follows the application id
        // without edits.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
