package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * The theme store's back button: does what the back key does.
 */
public class ThemeBackClickListener implements View.OnClickListener {
    public StoreActivity activity;

    public ThemeBackClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This does the same as the back key, so both leave the store the same way.
        activity.onBackPressed();
    }
}
