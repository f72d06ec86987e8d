package listeners;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Posted by PreviewActivity's reset: once the service has had time to make new frames, plays them.
 */
public class ResetDelayedTask implements Runnable {
    public PreviewActivity activity;

    public ResetDelayedTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only starts playback; the reset itself ran before this was posted.
        activity.playbackController.startPlayback();
    }
}
