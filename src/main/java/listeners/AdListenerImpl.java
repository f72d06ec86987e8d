package listeners;

import android.util.Log;

import ads.AdListener;

/**
 * Logs the outcome of the launch screen's native ad load.
 */
public class AdListenerImpl extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only logs the code; no retry is made here.
        Log.w("Ads", "Native ad failed to load: " + errorCode);
    }
}
