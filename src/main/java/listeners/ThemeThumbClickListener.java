/*
 * Click handler for one theme thumbnail in SelectEffectActivity that holds the full thumbnail
 * list, its own view and its index. It unselects every view in the list, selects its own and
 * passes the index to selectTheme.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * A theme thumbnail of SelectEffectActivity: marks it as the only selected one and plays that theme's frames.
 */
public class ThemeThumbClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;
    public List<ImageView> thumbs;
    public ImageView thumb;
    public int index;

    public ThemeThumbClickListener(SelectEffectActivity activity, List<ImageView> thumbs, ImageView thumb, int index) {
        this.activity = activity;
        this.thumbs = thumbs;
        this.thumb = thumb;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        for (ImageView imageView : thumbs) {
            imageView.setSelected(false);
        }
        // Set after the loop so this view is the one left selected.
        thumb.setSelected(true);
        activity.selectTheme(index);
    }
}
