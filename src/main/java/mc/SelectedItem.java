package mc;

/**
 * A photo in the gallery's selection strip: where it was picked (folder and image index) and its path.
 */
public class SelectedItem {
    /**
     * The indices point back into the gallery's folder list and that folder's images.
     */
    public int folderIndex;
    public int imageIndex;
    public String path;

    public SelectedItem(int folderIndex, int imageIndex, String path) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
