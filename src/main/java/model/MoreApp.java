package model;

/**
 * One app of the stores' more-apps pager: its name, package and icon URL.
 */
public class MoreApp {
    public String name;
    public String packageName;
    public String icon;

    public MoreApp(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
