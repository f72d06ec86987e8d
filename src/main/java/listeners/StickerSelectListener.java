/*
 * Click handler for a pack row in PreviewActivity's sticker list: it clears every category's
 * selected flag, sets the clicked one, loads that pack by folder name, then refreshes the sticker
 * grid adapter and the pack list adapter.
 */
package listeners;

import android.view.View;

import java.io.File;

import model.StickerCategory;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * A sticker pack in PreviewActivity: makes it the only chosen pack and lists its stickers.
 */
public class StickerSelectListener implements View.OnClickListener {
    public PreviewActivity.StickerAdapter adapter;
    public int position;

    public StickerSelectListener(PreviewActivity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity activity = (PreviewActivity) view.getContext();
        for (StickerCategory category : activity.stickerCategories) {
            category.selected = false;
        }
        activity.stickerCategories.get(position).selected = true;
        // The key is the name of the thumbnail's parent folder, e.g. ".../packs/stars/icon.png"
        // gives "stars"; a position out of range makes get throw.
        activity.loadStickers(new File(activity.stickerCategories.get(position).thumbPath).getParentFile().getName());
        PreviewActivity.getStickerGridAdapter(activity).notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
