package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/**
 * PreviewActivity's text button: opens the text editor, whose picture comes back as a sticker (5555).
 */
public class AddTextClickListener implements View.OnClickListener {
    public PreviewActivity activity;

    public AddTextClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 5555 must match the activity's result handler, which turns the returned picture into a
        // sticker.
        activity.startActivityForResult(new Intent(activity, TextnewActivity.class), 5555);
    }
}
