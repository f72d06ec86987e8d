/*
 * Shows each Sticker pack as a grid cell, reusing ThemeAdapter's Holder and the store_grid_item
 * layout, with the thumbnail loaded by Glide. A tap hands the pack's zip URL and the sticker
 * folder from PathUtils to ThemeAdapter.download. Stickers therefore share the theme store's
 * download, unpack and finish-with-result path, including its progress dialog and failure toast.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import common.PathUtils;

import java.util.ArrayList;

import model.Sticker;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The sticker store's grid: thumbnail and name of each pack; a tap downloads it and returns its name.
 */
public class StickerAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    public StickerStoreActivity activity;
    public ArrayList<Sticker> stickers;

    public StickerAdapter(StickerStoreActivity activity, ArrayList<Sticker> stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public ThemeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeAdapter.Holder holder, int position) {
        Sticker sticker = stickers.get(position);
        holder.name.setText(sticker.name);
        Glide.with(activity).load(sticker.thumb).into(holder.thumb);
        // The activity's progressDialog must already exist when a cell is tapped, because download
        // shows it and later dismisses it.
        holder.itemView.setOnClickListener(v -> ThemeAdapter.download(activity, activity.progressDialog, sticker.zip, PathUtils.getStickerDir(activity), sticker.name));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
