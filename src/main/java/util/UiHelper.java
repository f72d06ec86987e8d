/*
 * Static helpers for screens: tinting an image or text with a colour resource, concatenating two
 * strings into a builder, a small arithmetic step, and building an ad request with default
 * settings.
 */
package util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdRequest;

/**
 * Small helpers the screens share.
 */
public class UiHelper {

    public static void applyColor(Context context, int colorRes, ImageView view) {
        view.setColorFilter(context.getResources().getColor(colorRes));
    }

    public static void applyColor(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static StringBuilder joinBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Computes (a - b) * c + d; for example, (5, 1, 2, 3) gives 11.
     */
    public static float subtractMultiplyAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
