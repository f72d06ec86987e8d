/*
 * Volley success callback mirroring the sticker store's: it stores a new MoreApp list in
 * StoreActivity, fills it from the response, binds a MoreAppPagerAdapter over it to viewPager and
 * calls refreshThemes.
 */
package listeners;

import adapter.MoreAppPagerAdapter;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import model.MoreApp;

import org.json.JSONException;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * Fills the theme store's more-apps pager from the response and starts its timer.
 */
public class ThemeMoreAppsSuccessListener implements Response.Listener<String> {
    public StoreActivity activity;

    public ThemeMoreAppsSuccessListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<MoreApp> apps = StoreActivity.setMoreAppList(activity, new ArrayList<MoreApp>());
        try {
            // listOf throws before returning, so one bad entry means nothing is added and the
            // pager is bound with zero pages.
            apps.addAll(MoreApp.listOf(response));
        } catch (JSONException e) {
            Log.e("moreapps", e.toString());
        }
        activity.pagerAdapter = new MoreAppPagerAdapter(activity, apps);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        StoreActivity.refreshThemes(activity);
    }
}
