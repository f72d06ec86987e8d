package model;

/**
 * A theme unpacked on the device: its name, its thumbnail file and the folder holding its frames.
 */
public class ThemeItem {
    public String name;
    public String iconPath;
    public String zipPath;

    public ThemeItem(String name, String iconPath, String zipPath) {
        this.name = name;
        this.iconPath = iconPath;
        this.zipPath = zipPath;
    }
}
