/*
 * Pauses the cutter's playback on a finger-down while it is playing. Other actions, or touches
 * while paused, do nothing here.
 */
package crop;

import android.view.MotionEvent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * A touch listener for the cutter that pauses playback when a touch starts.
 */
public class TouchListener implements View.OnTouchListener {
    public Crop_cutteraudio_activity activity;

    public TouchListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && Crop_cutteraudio_activity.isPlaying(activity)) {
            Crop_cutteraudio_activity.pausePlayback(activity);
        }
        // Returning false leaves the event unconsumed, so the view still gets the touch for its
        // own handling.
        return false;
    }
}
