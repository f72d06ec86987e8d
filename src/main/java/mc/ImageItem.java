package mc;

/**
 * A photo in the gallery, with its place in the selection (0 when it is not selected).
 */
public class ImageItem {
    public String path;
    /**
     * Zero marks a photo outside the selection; any other value is its place in it.
     */
    public int selectionOrder;
}
