package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Back button of SelectEffectActivity: stops the music and leaves the screen.
 */
public class EffectBackClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public EffectBackClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed, so the button and the back key run the same steps.
        activity.onBackPressed();
    }
}
