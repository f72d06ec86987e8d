package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * The loading overlay over PreviewActivity's slideshow: takes the taps while the first frames are made.
 */
public class OverlayClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public OverlayClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click listener makes the overlay clickable, so taps stop here instead of reaching the
     * views below.
     */
    @Override
    public void onClick(View view) {
        // Nothing under the overlay is tapped while it shows.
    }
}
