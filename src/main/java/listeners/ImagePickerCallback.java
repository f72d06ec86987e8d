package listeners;

import android.widget.Toast;

import java.io.File;
import java.util.Collections;

import picker.ImageSource;
import picker.PickerCallbacks;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectOptionActivity;

/**
 * Receives the photo picked in SelectOptionActivity: a picked file goes to the square crop, an error is shown.
 */
public class ImagePickerCallback implements PickerCallbacks {
    public SelectOptionActivity activity;

    public ImagePickerCallback(SelectOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(File file, ImageSource source, int type) {
        // requestCrop takes a list, so the one file is wrapped in a one-item list that cannot be
        // changed.
        SelectOptionActivity.requestCrop(activity, Collections.singletonList(file));
    }

    @Override
    public void onImagePickerError(Exception e, ImageSource source, int type) {
        e.printStackTrace();
        // getMessage can be null, which the string join shows as "null" in the toast.
        Toast.makeText(activity, "Could not open the photo: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /** Nothing was picked, so the screen stays as it is. */
    public void onImageCancelled(ImageSource source, int type) {
    }
}
