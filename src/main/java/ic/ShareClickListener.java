/*
 * Shares a plain-text link to this app's store listing through the system chooser.
 */
package ic;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home share button: sends the app's store link through a chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    public MainActivity activity;

    public ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ACTION_SEND with text/plain offers the link to any app that accepts shared text. The
        // chooser, titled "Share app", is shown on each tap.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
