package listener;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * The player's back button: leaves as the back key does.
 */
public class ImageClickListener implements View.OnClickListener {
    public VideoViewActivity activity;

    public ImageClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed, so any back handling in the player also runs for this
        // button.
        activity.onBackPressed();
    }
}
