package picker;

import java.io.File;

/** Receives the result of an image pick: the picked file or the error. */
public interface PickerCallbacks {
    /**
     * Both callbacks carry the source and type of the pick they answer.
     */
    void onImagePickerError(Exception e, ImageSource source, int type);

    void onImagePicked(File imageFile, ImageSource source, int type);
}
