/*
 * Handles SelectEffectActivity's more-themes tab: after resetting the tool views it tints this
 * tab's icon and label as selected, then opens StoreActivity for a result with request code 100.
 */
package listeners;

import android.view.View;

import android.content.Intent;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * More-themes tab of SelectEffectActivity: marks the tab and opens the theme store, whose chosen theme comes back for 100.
 */
public class FrameTabClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public FrameTabClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetToolViews();
        UiHelper.applyColor(activity, R.color.colorStickerSelected, activity.frameIcon);
        UiHelper.applyColor(activity, R.color.grey_100, activity.frameLabel);
        // Unlike the theme tab, no panel is shown here; the screen waits for the store's result,
        // which reaches onActivityResult under code 100.
        activity.startActivityForResult(new Intent(activity, StoreActivity.class), 100);
    }
}
