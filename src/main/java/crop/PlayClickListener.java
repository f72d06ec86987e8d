package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The cutter's play button: plays from the start marker, or pauses.
 */
public class PlayClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public PlayClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // playFrom both starts and pauses; the start marker's position is given in waveform
        // pixels.
        activity.playFrom(Crop_cutteraudio_activity.getStartPos(activity));
    }
}
