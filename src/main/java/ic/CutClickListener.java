/*
 * Without READ_EXTERNAL_STORAGE, shows the permission dialog and stops. Otherwise it starts a pick
 * of a video from external storage under request code 444, which MainActivity's result handling
 * must match.
 */
package ic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home cut card: with the storage permission, picks a video (request 444) to open in the player.
 */
public class CutClickListener implements View.OnClickListener {
    public MainActivity activity;

    public CutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            MainActivity.openPermissionDialog(activity);
            // Returning keeps the picker from opening before the permission is granted.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, 444);
    }
}
