package listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Once PreviewActivity's slideshow is laid out, makes its frame square (as wide as the screen), like the video.
 */
public class PreviewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public PreviewActivity activity;

    public PreviewPreDrawListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ImageView thumbnail = PreviewActivity.getThumbnailImage(activity);
        // Removed at once, so the resize runs on the first pre-draw only.
        thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
        View frame = (View) thumbnail.getParent();
        // Layout has run, so the width is known; the height is set equal to it.
        frame.getLayoutParams().height = frame.getWidth();
        frame.requestLayout();
        // true lets this draw go ahead; requestLayout applies the new height in the next pass.
        return true;
    }
}
