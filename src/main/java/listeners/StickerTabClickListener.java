/*
 * Click handler for the sticker tab of SelectEffectActivity that resets the tool views, colours
 * the sticker icon and label, and shows stickerPanel. On the first click only, it also creates a
 * PreviewController over stickerFiles, attaches its listener and binds it to the sticker grid.
 */
package listeners;

import android.view.View;

import adapters.PreviewController;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * Sticker tab of SelectEffectActivity: shows the sticker packs and the stickers of the chosen pack, and marks the tab.
 */
public class StickerTabClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public StickerTabClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetToolViews();
        UiHelper.applyColor(activity, R.color.colorStickerSelected, activity.stickerIcon);
        UiHelper.applyColor(activity, R.color.grey_100, activity.stickerLabel);
        activity.stickerPanel.setVisibility(View.VISIBLE);
        // Later clicks reuse this controller; StickerItemClickListener refreshes it and checks for
        // null, because it only exists once this branch has run.
        if (SelectEffectActivity.getPreviewController(activity) == null) {
            SelectEffectActivity.setPreviewController(activity, new PreviewController(activity.stickerFiles));
            SelectEffectActivity.attachPreviewListener(activity);
            activity.stickerGridRecycler.setAdapter(SelectEffectActivity.getPreviewController(activity));
        }
    }
}
