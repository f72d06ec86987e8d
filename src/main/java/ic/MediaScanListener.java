package ic;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * Told when the media scanner has taken in a copied gallery image; it only logs it.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public GalleryActivity activity;

    public MediaScanListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Only logs; uri is null when the scan did not insert the file, and then prints as the
        // text null.
        Log.i("MediaScanListener", "scanned " + path + " -> " + uri);
    }
}
