/*
 * Shows SelectEffectActivity's border panel and highlights the border tab.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * Border tab of SelectEffectActivity: shows the border list and marks the tab.
 */
public class BorderTabClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public BorderTabClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // resetToolViews runs first, so whatever it resets cannot undo the colours and visibility
        // set below.
        activity.resetToolViews();
        // The icon gets the selected-sticker colour and the label gets light grey.
        UiHelper.applyColor(activity, R.color.colorStickerSelected, activity.borderIcon);
        UiHelper.applyColor(activity, R.color.grey_100, activity.borderLabel);
        activity.borderPanel.setVisibility(View.VISIBLE);
    }
}
