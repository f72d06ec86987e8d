/*
 * Handles a tap on PreviewActivity's transition button: it first resets the text panel and hides
 * the effect panel, then makes the panel returned by PreviewActivity.getEffectPanel visible.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's transition button: shows the transition themes.
 */
public class EffectsClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public EffectsClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetTextPanel();
        activity.hideEffectPanel();
        PreviewActivity.getEffectPanel(activity).setVisibility(View.VISIBLE);
    }
}
