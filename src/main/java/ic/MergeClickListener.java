/*
 * Home merge card: the photo gallery opens only once the storage read permission is granted.
 */
package ic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home merge card: with the storage permission, opens the photo gallery for a slideshow.
 */
public class MergeClickListener implements View.OnClickListener {
    public MainActivity activity;

    public MergeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without the grant, the permission dialog is shown and the method returns. This tap does
        // not open the gallery, so the user must tap again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            MainActivity.openPermissionDialog(activity);
            return;
        }
        activity.startActivity(new Intent(activity, GalleryActivity.class));
    }
}
