/*
 * Click handler for one theme thumbnail in PreviewActivity, built with the whole thumbnail list,
 * its own thumbnail and its index. A click clears the selected state of every thumbnail, sets it
 * on its own thumbnail, then calls selectTheme with the index.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * A theme frame thumbnail in PreviewActivity: marks it as the chosen one and plays that theme's frames.
 */
public class ThemeClickListener implements View.OnClickListener {
    public PreviewActivity activity;
    public List<ImageView> thumbnails;
    public ImageView thumbnail;
    public int index;

    public ThemeClickListener(PreviewActivity activity, List<ImageView> thumbnails, ImageView thumbnail, int index) {
        this.activity = activity;
        this.thumbnails = thumbnails;
        this.thumbnail = thumbnail;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clearing all of them first leaves just one thumbnail selected, as long as thumbnail is
        // in the list.
        for (ImageView other : thumbnails) {
            other.setSelected(false);
        }
        thumbnail.setSelected(true);
        activity.selectTheme(index);
    }
}
