package listeners;

import android.content.Intent;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.service.ImageCreatorService;

/**
 * Posted by PreviewActivity when the transition theme changes: makes the frames again with the new theme and plays
 * them from the start with its music.
 */
public class RestartTask implements Runnable {
    public PreviewActivity activity;

    public RestartTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared before the service starts, so the frames count as not ready.
        MyApplication.ready = false;
        // Old frame paths are dropped so playback does not show the previous theme.
        activity.app.cachedPaths.clear();
        Intent creator = new Intent(activity, ImageCreatorService.class);
        creator.putExtra("selected_theme", activity.app.getCurrentTheme());
        activity.startService(creator);
        // Reset before start, so playback begins from the first frame.
        activity.playbackController.resetPlayback();
        activity.playbackController.startPlayback();
    }
}
