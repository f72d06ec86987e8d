package model;

/**
 * One sticker pack of the store's catalogue: its name and the URLs of its thumbnail and zip.
 */
public class Sticker {
    public String name;
    public String thumb;
    public String zip;

    /**
     * StickerSuccessListener passes the "name", "thumb" and "zip" values in this order.
     */
    public Sticker(String name, String thumb, String zip) {
        this.name = name;
        this.thumb = thumb;
        this.zip = zip;
    }
}
