/*
 * Volley success callback that stores a new MoreApp list in the StickerStoreActivity and fills the
 * list that setMoreAppList returns from the JSON response. It then binds a MoreAppPagerAdapter
 * over those apps to the activity's viewPager and calls refreshStickers.
 */
package listeners;

import adapter.MoreAppPagerAdapter;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import model.MoreApp;

import org.json.JSONException;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * Fills the sticker store's more-apps pager from the response and starts its timer.
 */
public class StickerMoreAppsSuccessListener implements Response.Listener<String> {
    public StickerStoreActivity activity;

    public StickerMoreAppsSuccessListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<MoreApp> apps = StickerStoreActivity.setMoreAppList(activity, new ArrayList<MoreApp>());
        try {
            // listOf builds its own list and throws before returning on any bad entry, so a parse
            // error leaves apps empty and the pager is still bound with no pages.
            apps.addAll(MoreApp.listOf(response));
        } catch (JSONException e) {
            Log.e("moreapps", e.toString());
        }
        activity.pagerAdapter = new MoreAppPagerAdapter(activity, apps);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        StickerStoreActivity.refreshStickers(activity);
    }
}
