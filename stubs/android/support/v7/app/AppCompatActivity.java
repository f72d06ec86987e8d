package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's AppCompatActivity as JZVideoPlayer 6.2.12 (built against
 * it) looks it up: the app's screens are AndroidX activities, so none is one and it has no action bar.
 */
public class AppCompatActivity extends Activity {

    /**
     * Always null here, whereas AppCompatActivity returns the action bar when its theme has one.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
