/*
 * Opens the sticker tool on PreviewActivity by switching the shared grid to the sticker packs.
 */
package listeners;

import android.view.View;

import adapters.PreviewController;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's sticker button: shows the sticker packs and the chosen pack's stickers.
 */
public class AddStickerClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public AddStickerClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text and effect panels are closed first, so only the sticker tool remains open.
        activity.resetTextPanel();
        activity.hideEffectPanel();
        // A fresh PreviewController is built from stickerFiles on each tap. Its listener is
        // attached before the grid receives it, so taps are handled from the start.
        PreviewActivity.setStickerGridAdapter(activity, new PreviewController(activity.stickerFiles));
        PreviewActivity.attachStickerListener(activity);
        activity.themeGrid.setAdapter(PreviewActivity.getStickerGridAdapter(activity));
        PreviewActivity.getToolPanel(activity).setVisibility(View.VISIBLE);
    }
}
