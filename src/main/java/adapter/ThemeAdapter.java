/*
 * Shows each Theme as a grid cell with its name and a Glide-loaded thumbnail, and on a tap fetches
 * the theme's zip into a folder named after the theme. The static download method serves both this
 * adapter and StickerAdapter. If the folder already exists, the screen ends at once. Otherwise a
 * background thread copies the zip into the cache, unpacks it, and returns to the UI thread to
 * finish the activity with the name or show a toast.
 */
package adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import common.PathUtils;
import common.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import model.Theme;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The theme store's grid: thumbnail and name of each theme; a tap downloads it and returns its name.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    public StoreActivity activity;
    public ArrayList<Theme> themes;

    public ThemeAdapter(StoreActivity activity, ArrayList<Theme> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Theme theme = themes.get(position);
        holder.name.setText(theme.name);
        Glide.with(activity).load(theme.thumb).into(holder.thumb);
        holder.itemView.setOnClickListener(v -> download(activity, activity.progressDialog, theme.zip, PathUtils.getThemeDir(activity), theme.name));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Unpacks the zip at zipUrl into dir/name (unless that folder is there already), then returns
     * RESULT_OK with "result" = name. StickerAdapter uses it too.
     */
    public static void download(Activity activity, ProgressDialog progressDialog, String zipUrl, String dir, String name) {
        File folder = new File(dir, name);
        // An existing folder counts as already installed, so the name is returned with no network
        // work and no progress dialog.
        if (folder.exists()) {
            finishWith(activity, name);
            return;
        }
        progressDialog.show();
        new Thread(() -> {
            // The zip goes into the app cache under the given name; for example, name "Love" gives
            // cacheDir/Love.zip. It is deleted after the unpack whether or not that succeeded.
            File zip = new File(activity.getCacheDir(), name + ".zip");
            boolean done = false;
            try {
                try (InputStream in = new URL(zipUrl).openConnection().getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at end of stream;
                    // try-with-resources closes both streams before the file is unzipped.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                ZipExtractor.unzip(new FileInputStream(zip), folder.getPath());
                done = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            zip.delete();
            // A final copy of done is needed because the lambda passed to runOnUiThread can only
            // capture effectively final locals.
            boolean unpacked = done;
            // Dismissing the dialog, showing the toast and finishing the activity all happen back
            // on the UI thread.
            activity.runOnUiThread(() -> {
                progressDialog.dismiss();
                if (unpacked) {
                    finishWith(activity, name);
                } else {
                    Toast.makeText(activity, R.string.store_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Returns RESULT_OK with the name under the "result" extra and closes the activity, so the
     * screen that started it receives the chosen item's name.
     */
    static void finishWith(Activity activity, String name) {
        Intent intent = new Intent();
        intent.putExtra("result", name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /** One grid cell. */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.store_item_thumb);
            name = view.findViewById(R.id.store_item_name);
        }
    }
}
