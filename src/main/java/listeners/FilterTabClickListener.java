/*
 * Handles SelectEffectActivity's theme tab: it resets the tool views, tints this tab's icon and
 * label as selected, and shows the theme panel.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * Theme tab of SelectEffectActivity: shows the theme thumbnails and marks the tab.
 */
public class FilterTabClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public FilterTabClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The reset runs first, so whatever it clears cannot undo the tint and visibility set
        // below.
        activity.resetToolViews();
        UiHelper.applyColor(activity, R.color.colorStickerSelected, activity.filterIcon);
        UiHelper.applyColor(activity, R.color.grey_100, activity.filterLabel);
        activity.filterPanel.setVisibility(View.VISIBLE);
    }
}
