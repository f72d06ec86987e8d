package crop;

import android.media.MediaPlayer;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * The cutter's rewind button: 5 s back while playing (not before the play start), else focuses the start marker.
 */
public class LeftClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public LeftClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While playing, the button seeks; otherwise it moves focus to the start marker.
        if (isPlaying(activity)) {
            MediaPlayer player = getPlayer(activity);
            // Clamped to the play start: at 3 s with a play start of 1 s, it seeks to 1 s, not to
            // -2 s.
            player.seekTo(Math.max(player.getCurrentPosition() - 5000, getPlayStartMsec(activity)));
        } else {
            getStartMarker(activity).requestFocus();
            activity.markerFocus(getStartMarker(activity));
        }
    }
}
