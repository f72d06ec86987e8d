package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * A tap on the cutter's loading overlay shows how to use the cutter.
 */
public class RootClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public RootClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Any tap on the overlay opens the help dialog; the tapped view is not checked.
     */
    @Override
    public void onClick(View view) {
        Crop_cutteraudio_activity.showHelpDialog(activity);
    }
}
