package listeners;

import consent.InitializationListener;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Told when the Mobile Ads SDK has started for PreviewActivity or SelectEffectActivity; the screens load their ads on
 * their own, so nothing waits for it.
 */
public class ConsentCallback implements InitializationListener {
    /**
     * Only one of these is set, by whichever constructor ran; the other stays null.
     */
    public PreviewActivity previewActivity;
    public SelectEffectActivity selectEffectActivity;

    public ConsentCallback(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    public ConsentCallback(SelectEffectActivity activity) {
        this.selectEffectActivity = activity;
    }

    /**
     * Does nothing; neither screen waits for this call.
     */
    @Override
    public void onInitializationComplete() {
    }
}
