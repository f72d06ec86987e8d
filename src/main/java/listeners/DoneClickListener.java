/*
 * Ends editing on PreviewActivity: closes the text and effect panels and hides the handles of
 * every sticker in StickerStore. The stickers themselves stay in place.
 */
package listeners;

import android.view.View;

import common.StickerStore;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's done button: closes the open panel and the stickers' handles.
 */
public class DoneClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public DoneClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetTextPanel();
        activity.hideEffectPanel();
        // This is StickerStore's shared list, the same one ControllerListener adds each new
        // sticker to.
        for (int i = 0; i < StickerStore.views.size(); i++) {
            StickerStore.views.get(i).view.hideControls();
        }
    }
}
