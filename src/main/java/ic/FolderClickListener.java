package ic;

import android.view.View;

import java.io.File;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * A tap on a gallery folder: marks it, shows its images in the image grid in place of the folder grid.
 */
public class FolderClickListener implements View.OnClickListener {
    public GalleryActivity.FolderAdapter adapter;
    public int position;
    public File folder;

    public FolderClickListener(GalleryActivity.FolderAdapter adapter, int position, File folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // The cell is inflated with the application context; its grid holds the screen's.
        GalleryActivity activity = (GalleryActivity) ((View) view.getParent()).getContext();
        // Set before notifyDataSetChanged, so the redraw marks the new folder.
        activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // A fresh image adapter is built for each tapped folder, from its position.
        activity.imageAdapter = activity.new ImageAdapter(position);
        activity.imageGrid.setAdapter(activity.imageAdapter);
        // titleText is static on GalleryActivity, not a field of this instance.
        GalleryActivity.titleText.setText(folder.getName());
        // The two grids swap visibility, so only one shows at a time.
        activity.folderGrid.setVisibility(View.GONE);
        activity.imageGrid.setVisibility(View.VISIBLE);
    }
}
