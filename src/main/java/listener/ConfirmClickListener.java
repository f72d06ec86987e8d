package listener;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/** Text screen confirm button: does what the OK button does. */
public class ConfirmClickListener implements View.OnClickListener {

    public TextnewActivity activity;

    public ConfirmClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Passes the OK view to the activity's own click handler, so both buttons run one path.
        activity.onClick(activity.findViewById(R.id.buttonok));
    }
}
