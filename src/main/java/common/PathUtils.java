package common;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded themes and sticker packs are unpacked.
 */
public class PathUtils {
    /** The file pattern of the current theme's frames, for String.format with the frame number. */
    public static String framePattern;

    /**
     * Resolves under the app's private files folder, so reading or writing here needs no storage
     * permission.
     */
    public static String getThemeDir(Context context) {
        return new File(context.getFilesDir(), "themes").getAbsolutePath();
    }

    public static String getStickerDir(Context context) {
        return new File(context.getFilesDir(), "stickers").getAbsolutePath();
    }
}
