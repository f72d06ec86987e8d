package listeners;

import android.view.View;

import common.StickerStore;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Bottom bar of SelectEffectActivity: closes the open panel and puts every sticker out of editing.
 */
public class BottomBarClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public BottomBarClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetToolViews();
        // Every sticker in StickerStore loses its handles; the stickers stay in place, only
        // editing ends.
        for (int i = 0; i < StickerStore.views.size(); i++) {
            StickerStore.views.get(i).view.hideControls();
        }
    }
}
