package listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * Rate dialog's yes: remembers the answer and closes the dialog as no does, then opens the app's store page.
 */
public class RateYesListener extends RateNoListener {

    public RateYesListener(VideoViewActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        // Runs the no-answer steps first, so the flag is saved and the dialog closed before the
        // store page opens.
        super.onClick(view);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
