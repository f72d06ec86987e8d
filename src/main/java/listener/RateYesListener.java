package listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * Rate dialog's yes: remembers the answer and opens the app's store page.
 */
public class RateYesListener implements View.OnClickListener {
    public VideoViewActivity activity;
    public Dialog dialog;

    public RateYesListener(VideoViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        VideoViewActivity.saveRateDialogShown(activity, false);
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
