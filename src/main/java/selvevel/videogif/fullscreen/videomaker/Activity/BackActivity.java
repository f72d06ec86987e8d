package selvevel.videogif.fullscreen.videomaker.Activity;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import selvevel.videogif.fullscreen.videomaker.R;

/**
 * Exit screen opened by back or close on the home screen: exit closes the app, cancel returns home.
 */
public class BackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.back_exit).setOnClickListener(this);
        findViewById(R.id.back_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_exit) {
            // Closes every activity of the task, the home screen below included.
            finishAffinity();
        } else {
            // Only this screen closes; the home screen under it shows again.
            finish();
        }
    }
}
