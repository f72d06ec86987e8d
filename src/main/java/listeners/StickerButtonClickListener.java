package listeners;

import android.view.View;

import android.content.Intent;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * More-stickers button of SelectEffectActivity: opens the sticker store, whose chosen pack comes back for 444.
 */
public class StickerButtonClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public StickerButtonClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Request code 444 lets SelectEffectActivity.onActivityResult pick out the sticker store's
        // result among others.
        activity.startActivityForResult(new Intent(activity, StickerStoreActivity.class), 444);
    }
}
