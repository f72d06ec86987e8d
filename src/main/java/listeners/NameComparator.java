package listeners;

import java.io.File;
import java.util.Comparator;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Orders PreviewActivity's theme frame files by the number in their names (d2 before d10).
 */
public class NameComparator implements Comparator<String> {
    public PreviewActivity activity;

    public NameComparator(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String a, String b) {
        return Integer.compare(number(a), number(b));
    }

    public static int number(String path) {
        String digits = new File(path).getName().replaceAll("\\D", "");
        // A name with no digits counts as 0 and sorts first. Digits above 2147483647 make parseInt
        // throw.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
