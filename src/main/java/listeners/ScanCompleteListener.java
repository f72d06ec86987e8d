package listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Told when the media scan of PreviewActivity's old frames has ended; logs it.
 */
public class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {
    public PreviewActivity activity;

    public ScanCompleteListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Called off the main thread; uri is null if the scan failed.
        Log.i("ScanComplete", path + " " + uri);
    }
}
