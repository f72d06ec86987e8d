package crop;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Shows the cutter's start marker again once it scrolls back into view.
 */
public class ShowStartMarker implements Runnable {
    public Crop_cutteraudio_activity activity;

    public ShowStartMarker(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag and the alpha are set together, so the marker's state and its look agree.
        Crop_cutteraudio_activity.setStartVisible(activity, true);
        Crop_cutteraudio_activity.getStartMarker(activity).setAlpha(255);
    }
}
