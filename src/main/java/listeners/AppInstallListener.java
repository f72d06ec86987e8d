package listeners;

import android.util.Log;

import internal.AppInstallAdListenerWrapper;

/**
 * Told when the launch screen's app-install native ad has loaded.
 */
public class AppInstallListener implements AppInstallAdListenerWrapper.OnAppInstallAdLoadedListener {

    @Override
    public void onAppInstallAdLoaded(Object ad) {
        // Only logs; the ad object is not used here.
        Log.i("Ads", "App install ad loaded");
    }
}
