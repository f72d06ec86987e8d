package model;

/**
 * One theme of the store's catalogue: its name and the URLs of its thumbnail and zip.
 */
public class Theme {
    public String name;
    public String thumb;
    public String zip;

    /**
     * ThemeSuccessListener passes the "name", "thumb" and "zip" values in this order.
     */
    public Theme(String name, String thumb, String zip) {
        this.name = name;
        this.thumb = thumb;
        this.zip = zip;
    }
}
