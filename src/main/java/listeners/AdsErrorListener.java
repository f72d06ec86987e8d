package listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;

/**
 * A failed ad-settings request: the launch screen moves on after its fixed delay.
 */
public class AdsErrorListener implements Response.ErrorListener {
    public SplashActivity activity;

    public AdsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network or server error still moves the launch screen on, after the fixed delay.
        activity.startDelayedNavigation();
    }
}
