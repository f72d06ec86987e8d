/*
 * Text screen back arrow: finishes the screen and sets no result here. The OK path through
 * AdCloseListener sets RESULT_OK first.
 */
package listener;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen back arrow: leaves without a result. */
public class BackClickListener implements View.OnClickListener {

    public TextnewActivity activity;

    public BackClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
