/*
 * Opens MainActivity from SplashActivity and finishes the splash screen, so Back from the home
 * screen does not return to it; used after the launch interstitial closes or fails.
 */
package listeners;

import android.content.Intent;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;

/**
 * Leaves the launch screen for the home screen.
 */
public class NavigationRunnable implements Runnable {
    public SplashActivity activity;

    public NavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
