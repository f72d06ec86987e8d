/*
 * Handles PreviewActivity's frames button: after resetting the text panel and hiding the effect
 * panel, it makes trimPanel and textPanel visible together, so both frame and border choices show
 * at once.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's frames button: shows the theme frames and the borders.
 */
public class RotateClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public RotateClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetTextPanel();
        activity.hideEffectPanel();
        activity.trimPanel.setVisibility(View.VISIBLE);
        activity.textPanel.setVisibility(View.VISIBLE);
    }
}
