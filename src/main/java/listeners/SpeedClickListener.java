/*
 * On click, calls the held PreviewActivity's resetTextPanel and hideEffectPanel, then makes its
 * speedList visible; the speed values themselves are applied by SpeedSelectListener.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's speed button: shows the seconds-per-photo choices.
 */
public class SpeedClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public SpeedClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetTextPanel();
        activity.hideEffectPanel();
        activity.speedList.setVisibility(View.VISIBLE);
    }
}
