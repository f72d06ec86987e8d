package model;

/**
 * A sticker pack on the device, shown by its thumbnail; selected marks the pack whose stickers are listed.
 */
public class StickerCategory {
    public String thumbPath;
    /**
     * The click listeners keep at most one category selected at a time.
     */
    public boolean selected;

    public StickerCategory(String thumbPath, boolean selected) {
        this.thumbPath = thumbPath;
        this.selected = selected;
    }
}
