/*
 * Click handler for one pack row in SelectEffectActivity that holds that row's adapter and
 * position. It rewrites each category's selected flag, loads the pack's files by folder name, and
 * refreshes the pack list and, once it exists, the sticker grid.
 */
package listeners;

import android.view.View;

import java.io.File;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * A sticker pack of SelectEffectActivity: marks it as the only selected pack and lists its stickers.
 */
public class StickerItemClickListener implements View.OnClickListener {
    public SelectEffectActivity.StickerAdapter adapter;
    public int position;

    public StickerItemClickListener(SelectEffectActivity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SelectEffectActivity activity = (SelectEffectActivity) view.getContext();
        for (int i = 0; i < activity.stickerCategories.size(); i++) {
            // Only the entry at position ends up true; a position at or past size() makes the get
            // below throw.
            activity.stickerCategories.get(i).selected = i == position;
        }
        // The key is the thumbnail's parent folder name, e.g. thumbPath
        // ".../stickers/hearts/thumb.png" gives "hearts".
        activity.loadStickerFiles(new File(activity.stickerCategories.get(position).thumbPath).getParentFile().getName());
        adapter.notifyDataSetChanged();
        // The preview controller is only created when StickerTabClickListener first opens the
        // sticker tab, so it can still be null here.
        if (SelectEffectActivity.getPreviewController(activity) != null) {
            SelectEffectActivity.getPreviewController(activity).notifyDataSetChanged();
        }
    }
}
