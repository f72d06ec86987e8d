package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's bottom bar: a tap on it outside its buttons closes the open panel.
 */
public class LoadingPanelClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public LoadingPanelClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same two calls each panel button makes first, so a tap on the bar leaves no panel
        // open.
        activity.resetTextPanel();
        activity.hideEffectPanel();
    }
}
