package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * The sticker store's back button: does what the back key does.
 */
public class StickerBackClickListener implements View.OnClickListener {
    public StickerStoreActivity activity;

    public StickerBackClickListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This goes through onBackPressed, so the button and the back key behave the same.
        activity.onBackPressed();
    }
}
