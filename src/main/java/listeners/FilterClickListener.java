/*
 * Handles PreviewActivity's theme store button by starting StoreActivity for a result.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * PreviewActivity's theme store button: opens the store to get more theme frames (100).
 */
public class FilterClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public FilterClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The store's result reaches the activity's onActivityResult with request code 100, which
        // is how it is told apart from other requests.
        activity.startActivityForResult(new Intent(activity, StoreActivity.class), 100);
    }
}
