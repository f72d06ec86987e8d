package mc;

import java.util.ArrayList;

/**
 * A folder of photos in the gallery: its path and its images, newest first.
 */
public class ImageFolder {
    public String path;
    /**
     * This starts as an empty list rather than null.
     */
    public ArrayList<ImageItem> images = new ArrayList<>();
}
