package crop;

import consent.InitializationListener;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Told when the Mobile Ads SDK has started for the cutter, which loads its banner on its own.
 */
public class ConsentCallback implements InitializationListener {
    public Crop_cutteraudio_activity activity;

    public ConsentCallback(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing to do here: the cutter loads its banner itself, not on this signal.
     */
    @Override
    public void onInitializationComplete() {
    }
}
