/*
 * Starts the camera from SelectOptionActivity with a new file under the cache's camera folder as
 * the target. The file is stored in the activity, shared through FileProvider as a content URI,
 * and its path and URI are saved in default shared preferences under easyphotopicker keys before
 * the camera opens with request code 7459.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectOptionActivity;

/**
 * Camera option of SelectOptionActivity: the camera writes the photo into a new file, which
 * FilePathUtils.handleCameraResult reads back for request 7459.
 */
public class SelectFirstClickListener implements View.OnClickListener {
    public SelectOptionActivity activity;

    public SelectFirstClickListener(SelectOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        File file = SelectOptionActivity.setOutputFile(activity, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Uri uri = FileProvider.getUriForFile(activity, "selvevel.videogif.fullscreen.videomaker.fileprovider", file);
        // commit writes synchronously, so the path and URI are stored before the camera activity
        // starts and can still be read back if this process is restarted meanwhile.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pl.aprilapps.easyphotopicker.last_photo", file.getAbsolutePath())
                .putString("pl.aprilapps.easyphotopicker.photo_uri", uri.toString()).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 7459);
    }
}
