package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** Loads colour state lists and drawables the way AppCompat does, also for vector and themed resources. */
public class CompatResources {

    /**
     * These go through AppCompatResources so that vector and themed resources also load on older
     * API levels.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
