package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's back button: asks whether to leave, as the system back does.
 */
public class BackClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public BackClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same path as the system back, so the leave question shows for both.
        activity.onBackPressed();
    }
}
