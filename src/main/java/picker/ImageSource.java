package picker;

/** Where a picked image came from. */
public enum ImageSource {
    /**
     * Each result carries its source, so one receiver can serve all three pickers.
     */
    GALLERY, DOCUMENTS, CAMERA
}
