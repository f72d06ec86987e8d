package listeners;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's photos button: keeps the photos as they are now, to compare when they come back, and opens the
 * gallery on them to change them (4444).
 */
public class CropClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public CropClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A copy, so later changes to the app's list leave this snapshot for comparison on return.
        activity.selectedItems = new ArrayList<>(activity.app.getSelectedItems());
        // The onActivity extra and 4444 must match what the gallery and this activity's result
        // handler expect.
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra("onActivity", true), 4444);
    }
}
