package crop;

import android.view.GestureDetector;
import android.view.MotionEvent;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * A gesture listener for the cutter that scrolls its waveform on a fling.
 */
public class ScrollListener extends GestureDetector.SimpleOnGestureListener {
    public Crop_cutteraudio_activity activity;

    public ScrollListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Only the horizontal velocity is used; returning true marks the fling as handled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        activity.waveformFling(velocityX);
        return true;
    }
}
