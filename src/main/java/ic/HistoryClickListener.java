package ic;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home history button: picks a made video (request 444) to open in the player.
 */
public class HistoryClickListener implements View.OnClickListener {
    public MainActivity activity;

    public HistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // The picked video comes back to the activity's onActivityResult under 444, so the two
        // codes must stay equal.
        activity.startActivityForResult(intent, 444);
    }
}
