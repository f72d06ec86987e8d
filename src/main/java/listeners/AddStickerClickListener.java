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
        activity.resetTextPanel();
        activity.hideEffectPanel();
        PreviewActivity.setEffectHolder(activity, new PreviewController(activity.stickerFiles));
        PreviewActivity.attachEffectListener(activity);
        activity.themeGrid.setAdapter(PreviewActivity.getEffectHolder(activity));
        PreviewActivity.getToolPanel(activity).setVisibility(View.VISIBLE);
    }
}
