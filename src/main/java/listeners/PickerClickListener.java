package listeners;

import android.view.View;

import android.content.Intent;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Music button of SelectEffectActivity: opens the system audio picker; the picked file goes on to the audio cutter.
 */
public class PickerClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public PickerClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        // The picked audio comes back to SelectEffectActivity under request code 102 as a content
        // URI.
        activity.startActivityForResult(intent, 102);
    }
}
