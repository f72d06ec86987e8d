/*
 * Takes one image off the gallery's shared selection by its place in the strip. It then renumbers
 * all images and refreshes the strip, the grid and the count, as ImageItemClickListener does after
 * a removal.
 */
package ic;

import android.view.View;

import mc.ImageFolder;
import mc.ImageItem;
import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * A tap on a thumbnail in the gallery's selection strip: takes that image off the selection.
 */
public class SelectedClickListener implements View.OnClickListener {
    public GalleryActivity.SelectedImagesAdapter adapter;
    /**
     * Index into GalleryActivity.selectedImages, fixed when this strip item was bound.
     */
    public int position;

    public SelectedClickListener(GalleryActivity.SelectedImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        GalleryActivity.selectedImages.remove(position);
        for (ImageFolder folder : GalleryActivity.folders) {
            for (ImageItem image : folder.images) {
                image.selectionOrder = 0;
                for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
                    if (GalleryActivity.selectedImages.get(i).path.equals(image.path)) {
                        // Each image is reset, then given its slot plus one. Removing slot 0 of
                        // [a, b] makes b 1 and a 0.
                        image.selectionOrder = i + 1;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The grid adapter is reached through the view's context, which must be the
        // GalleryActivity for this cast to succeed.
        GalleryActivity activity = (GalleryActivity) view.getContext();
        activity.imageAdapter.notifyDataSetChanged();
        GalleryActivity.countText.setText("(" + GalleryActivity.selectedImages.size() + ")");
    }
}
