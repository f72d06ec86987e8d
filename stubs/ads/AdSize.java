package ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize: a banner size (width and height in dp).
 */
public class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize forWidth(Context context, int width) {
        return new AdSize(width, 50);
    }
}
