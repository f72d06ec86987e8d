/*
 * Reads the launch screen's ad-settings answer and copies the ad ids into the static AdIds fields.
 * It then loads the launch interstitial. JSON that cannot be parsed sends the launch on after its
 * fixed delay instead.
 */
package listeners;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import common.AdIds;

import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;

/**
 * Stores the ad ids the backend returns, then loads the launch interstitial; an unreadable
 * answer falls back to the fixed delay.
 */
public class AdsResponseListener implements Response.Listener<String> {
    public SplashActivity activity;

    public AdsResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only status "1" replaces the ids. Any other status keeps AdIds as they were, but the
            // interstitial is still loaded.
            if (json.getString("status").equals("1")) {
                JSONObject data = json.getJSONObject("data");
                // A missing key throws partway through, leaving the ids read before it already
                // stored. The catch then takes the delay path without loading the interstitial.
                AdIds.nativeId = data.getString("google_native");
                AdIds.interstitialId = data.getString("google_interstitial");
                AdIds.bannerId = data.getString("google_banner");
                AdIds.facebookNativeId = data.getString("facebook_native");
                AdIds.facebookInterstitialId = data.getString("facebook_interstitial");
            }
            activity.loadInterstitial();
        } catch (JSONException e) {
            activity.startDelayedNavigation();
        }
    }
}
