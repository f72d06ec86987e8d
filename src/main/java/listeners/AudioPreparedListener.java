package listeners;

import android.media.MediaPlayer;

import model.AudioTrack;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Records the length of the theme's music in its AudioTrack once the player that loaded it is prepared, then
 * releases that player, which served only to measure it.
 */
public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public Thread loader;
    public AudioTrack audioTrack;

    public AudioPreparedListener(PreviewActivity.AudioLoader loader, AudioTrack audioTrack) {
        this.loader = loader;
        this.audioTrack = audioTrack;
    }

    public AudioPreparedListener(SelectEffectActivity.AudioLoadThread loader, AudioTrack audioTrack) {
        this.loader = loader;
        this.audioTrack = audioTrack;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // getDuration is in milliseconds and must be read before release, since a released player
        // cannot answer.
        audioTrack.duration = mediaPlayer.getDuration();
        // Released here, so nothing may use this player after it is prepared.
        mediaPlayer.release();
    }
}
