/*
 * Compares frame file paths by the digits in their file names, so d2.png sorts before d10.png,
 * which plain string order would reverse.
 */
package listeners;

import java.io.File;
import java.util.Comparator;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Orders SelectEffectActivity's theme frame files by the number in their names (d2.png before d10.png).
 */
public class FileNameComparator implements Comparator<String> {
    public SelectEffectActivity activity;

    public FileNameComparator(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String first, String second) {
        String a = new File(first).getName().replaceAll("\\D", "");
        String b = new File(second).getName().replaceAll("\\D", "");
        // If either name has no digits, the whole paths are compared as strings instead, for
        // example a.png against d3.png.
        if (a.isEmpty() || b.isEmpty()) {
            return first.compareTo(second);
        }
        return Long.compare(Long.parseLong(a), Long.parseLong(b));
    }
}
