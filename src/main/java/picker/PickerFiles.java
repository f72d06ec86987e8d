package picker;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies picked content into files the app owns. */
public class PickerFiles {

    /** Copies the content at uri into a new file in the app's cache folder "picker" and returns it. */
    public static File fileFromUri(Activity activity, Uri uri) throws IOException {
        File dir = new File(activity.getCacheDir(), "picker");
        // The result is ignored; if the folder is missing, createTempFile throws IOException.
        dir.mkdirs();
        // A fresh unique name per copy, so picks never overwrite each other; ".jpg" whatever the
        // content.
        File file = File.createTempFile("picked", ".jpg", dir);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1; the try closes both streams, also on failure.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
