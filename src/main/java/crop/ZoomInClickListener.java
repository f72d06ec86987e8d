/*
 * Click listener that forwards every click to the cutter's zoomIn, whichever view was clicked.
 */
package crop;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The cutter's zoom-in button.
 */
public class ZoomInClickListener implements View.OnClickListener {
    public Crop_cutteraudio_activity activity;

    public ZoomInClickListener(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.zoomIn();
    }
}
