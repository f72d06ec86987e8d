/*
 * Text screen cancel button: finishes the screen and sets no result here, unlike the OK path,
 * which sets RESULT_OK.
 */
package listener;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen cancel button: leaves without a result. */
public class CancelClickListener implements View.OnClickListener {

    public TextnewActivity activity;

    public CancelClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
