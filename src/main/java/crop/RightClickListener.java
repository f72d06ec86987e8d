package crop;

import android.media.MediaPlayer;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * The cutter's fast-forward button: 5 s on while playing (not past the play end), else focuses the end marker.
 */
public class RightClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public RightClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While playing, the button seeks; otherwise it moves focus to the end marker.
        if (isPlaying(activity)) {
            MediaPlayer player = getPlayer(activity);
            // Clamped to the play end: at 58 s with a play end of 60 s, it seeks to 60 s, not to
            // 63 s.
            player.seekTo(Math.min(player.getCurrentPosition() + 5000, getPlayEndMsec(activity)));
        } else {
            getEndMarker(activity).requestFocus();
            activity.markerFocus(getEndMarker(activity));
        }
    }
}
