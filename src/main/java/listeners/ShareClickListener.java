/*
 * On click, builds a plain-text send intent whose text is a store link ending in this app's
 * package name, and shows it through a chooser started from the held PreviewActivity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's share button: shares the app's store page through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public ShareClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser makes the system list the sharing targets each time instead of using a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
