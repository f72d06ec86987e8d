/*
 * Volley error callback for the sticker store's more-apps request that logs the error under the
 * tag "moreapps" and sets the activity's viewPager to GONE, so the pager takes no layout space.
 */
package listeners;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * The sticker store's more-apps request failed: hides the empty pager.
 */
public class StickerMoreAppsErrorListener implements Response.ErrorListener {
    public StickerStoreActivity activity;

    public StickerMoreAppsErrorListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("moreapps", String.valueOf(error));
        activity.viewPager.setVisibility(View.GONE);
    }
}
