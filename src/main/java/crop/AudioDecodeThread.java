/*
 * Builds and prepares a MediaPlayer for the cutter's source path on this thread, because prepare
 * blocks until the file is ready. Only then is the player handed to the cutter with setPlayer. Any
 * exception from the setup is posted to the cutter's handler as a failure report, and no player is
 * set.
 */
package crop;

import android.media.AudioManager;
import android.media.MediaPlayer;

import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Prepares the cutter's player on the file; a file the player cannot open is reported.
 */
public class AudioDecodeThread extends Thread {
    public Crop_cutteraudio_activity activity;

    public AudioDecodeThread(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(getSourcePath(activity));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            setPlayer(activity, player);
        } catch (Exception e) {
            getHandler(activity).post(() -> reportError(activity,
                    activity.getResources().getText(R.string.alert_title_failure), e.toString(), e));
        }
    }
}
