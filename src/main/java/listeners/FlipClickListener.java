/*
 * Handles PreviewActivity's sticker store button by starting StickerStoreActivity for a result.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * PreviewActivity's sticker store button: opens the store to get more sticker packs (444).
 */
public class FlipClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public FlipClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Request code 444 sets this result apart from the theme store's 100 when both come back
        // to PreviewActivity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, StickerStoreActivity.class), 444);
    }
}
