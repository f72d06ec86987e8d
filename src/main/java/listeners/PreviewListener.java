/*
 * Adds a chosen sticker image to SelectEffectActivity: it inflates a new sticker view into the
 * sticker container, registers it in the shared StickerStore.views list with its index, and makes
 * it the only view showing edit controls.
 */
package listeners;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import adapters.PreviewController;

import common.StickerStore;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;

import sticker.TagData;
import sticker.ViewIndex;

/**
 * A sticker chosen in SelectEffectActivity's sticker list: adds it over the photo as a new sticker view, the only one
 * in editing.
 */
public class PreviewListener implements PreviewController.StickerListener {
    public SelectEffectActivity activity;

    public PreviewListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(String path) {
        // Inflating with a root attaches the layout to that root and returns the root itself, so
        // the new sticker is the container's last child.
        FrameLayout container = (FrameLayout) activity.inflater.inflate(R.layout.sticker_view, activity.stickerContainer);
        ClgSingleFingerView view = (ClgSingleFingerView) container.getChildAt(container.getChildCount() - 1);
        // The tag and the ViewIndex both take the list size before the add, so indices run 0, 1, 2
        // in the order stickers are added.
        view.setTag(new TagData(StickerStore.views.size(), ""));
        for (int i = 0; i < StickerStore.views.size(); i++) {
            StickerStore.views.get(i).view.hideControls();
        }
        StickerStore.views.add(new ViewIndex(view, StickerStore.views.size()));
        view.setDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(path)));
        view.showControls();
        activity.currentStickerView = view;
    }
}
