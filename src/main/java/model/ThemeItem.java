package model;

/**
 * A theme unpacked on the device: its name, its thumbnail file and the folder holding its frames.
 */
public class ThemeItem {
    public String name;
    public String iconPath;
    /**
     * These are paths on the device, unlike Theme, whose thumb and zip are URLs.
     */
    public String folderPath;

    public ThemeItem(String name, String iconPath, String folderPath) {
        this.name = name;
        this.iconPath = iconPath;
        this.folderPath = folderPath;
    }
}
