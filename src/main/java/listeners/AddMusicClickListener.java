package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * PreviewActivity's music button: opens the system audio picker (102); the pick then goes to the audio cutter.
 */
public class AddMusicClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public AddMusicClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 102 must match the activity's result handler, which hands the picked audio to the
        // cutter.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 102);
    }
}
