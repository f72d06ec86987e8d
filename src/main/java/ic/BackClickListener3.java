package ic;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.BackActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home close button: opens the exit screen.
 */
public class BackClickListener3 implements View.OnClickListener {
    public MainActivity activity;

    public BackClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, BackActivity.class));
    }
}
