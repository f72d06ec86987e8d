/*
 * Handles PreviewActivity's next button by passing that activity to the static
 * PreviewActivity.exportVideo, where the export itself is carried out.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's next button: exports the slideshow.
 */
public class NextClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public NextClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity.exportVideo(activity);
    }
}
