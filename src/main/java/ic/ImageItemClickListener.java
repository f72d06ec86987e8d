/*
 * Toggles a gallery image in GalleryActivity's shared static selection list. It then renumbers
 * every image in all folders by its place in that list and refreshes the grid, the selection strip
 * and the count label. Images are matched by path, not by folder and position.
 */
package ic;

import android.view.View;

import mc.ImageFolder;
import mc.ImageItem;
import mc.SelectedItem;
import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * A tap on a gallery image: adds it to the selection (numbered checkmark, strip) or, when selected, takes it off.
 */
public class ImageItemClickListener implements View.OnClickListener {
    public GalleryActivity.ImageAdapter adapter;
    /**
     * Index of the tapped image within the folder chosen by adapter.folderIndex.
     */
    public int position;
    public GalleryActivity.ImageAdapter.ImageViewHolder holder;

    public ImageItemClickListener(GalleryActivity.ImageAdapter adapter, int position, GalleryActivity.ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ImageItem item = GalleryActivity.folders.get(adapter.folderIndex).images.get(position);
        // The search runs through the whole list and keeps the last match; index stays -1 when the
        // path is not selected.
        int index = -1;
        for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
            if (GalleryActivity.selectedImages.get(i).path.equals(item.path)) {
                index = i;
            }
        }
        // A new pick is appended, so it always gets the highest number.
        if (index < 0) {
            GalleryActivity.selectedImages.add(new SelectedItem(adapter.folderIndex, position, item.path));
        } else {
            GalleryActivity.selectedImages.remove(index);
        }
        // Numbers follow the selection order; images no longer selected get 0.
        for (ImageFolder folder : GalleryActivity.folders) {
            for (ImageItem image : folder.images) {
                image.selectionOrder = 0;
                for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
                    if (GalleryActivity.selectedImages.get(i).path.equals(image.path)) {
                        // Example: removing b from [a, b, c] leaves [a, c], so c goes from 3 to 2
                        // and b goes to 0.
                        image.selectionOrder = i + 1;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        GalleryActivity.selectedAdapter.notifyDataSetChanged();
        // Scrolls the strip to its last item. Math.max keeps the position at 0 when the selection
        // is now empty, where size - 1 would be -1.
        GalleryActivity.recyclerView.scrollToPosition(Math.max(0, GalleryActivity.selectedImages.size() - 1));
        GalleryActivity.countText.setText("(" + GalleryActivity.selectedImages.size() + ")");
    }
}
