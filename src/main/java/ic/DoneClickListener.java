package ic;

import android.app.Activity;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * Gallery's done bar button: copies the selection and opens ArrangeActivity; opened from the preview, the gallery's result is OK.
 */
public class DoneClickListener implements View.OnClickListener {
    public GalleryActivity activity;

    public DoneClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result is set before startCopy, so it is already in place however the copy goes.
        if (GalleryActivity.isFromActivity(activity)) {
            activity.setResult(Activity.RESULT_OK);
        }
        GalleryActivity.startCopy(activity);
    }
}
