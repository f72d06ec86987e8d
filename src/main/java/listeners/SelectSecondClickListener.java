/*
 * Click handler that keeps the SelectOptionActivity it was built with and, on click, hands it to
 * FilePathUtils.startImagePicker with 0 as the second argument.
 */
package listeners;

import android.view.View;

import app.media.FilePathUtils;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectOptionActivity;

/**
 * Gallery option of SelectOptionActivity: opens the image picker for request 7458.
 */
public class SelectSecondClickListener implements View.OnClickListener {
    /**
     * Set once at construction; onClick passes it as the picker's host activity.
     */
    public SelectOptionActivity activity;

    public SelectSecondClickListener(SelectOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FilePathUtils.startImagePicker(activity, 0);
    }
}
