/*
 * Applies the same storage permission check as the cut card. Without READ_EXTERNAL_STORAGE it
 * opens the permission dialog and returns; with it, it starts SelectOptionActivity with no extras
 * and expects no result.
 */
package ic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectOptionActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home editor card: with the storage permission, opens the photo-effect source picker.
 */
public class EditClickListener implements View.OnClickListener {
    public MainActivity activity;

    public EditClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            MainActivity.openPermissionDialog(activity);
            return;
        }
        activity.startActivity(new Intent(activity, SelectOptionActivity.class));
    }
}
