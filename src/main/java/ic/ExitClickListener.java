/*
 * A click opens BackActivity on top of the home screen. The home activity is not finished here, so
 * it stays beneath on the back stack.
 */
package ic;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.BackActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home close button: opens the exit screen.
 */
public class ExitClickListener implements View.OnClickListener {
    public MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, BackActivity.class));
    }
}
