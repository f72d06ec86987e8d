package crop;

import android.media.MediaPlayer;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Pauses the cutter when the player reaches the end of the file.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public Crop_cutteraudio_activity activity;

    public CompletionListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Goes through the cutter, so its own play state follows the end of the file.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Crop_cutteraudio_activity.pausePlayback(activity);
    }
}
