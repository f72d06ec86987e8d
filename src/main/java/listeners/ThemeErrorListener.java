/*
 * Volley error callback for the theme catalogue request that closes StoreActivity's progress
 * dialog and shows the store_load_failed toast without reading the VolleyError, the same steps as
 * the sticker store's error listener.
 */
package listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The theme catalogue request failed: dismisses the wait dialog and says so.
 */
public class ThemeErrorListener implements Response.ErrorListener {
    public StoreActivity activity;

    public ThemeErrorListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StoreActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, R.string.store_load_failed, Toast.LENGTH_SHORT).show();
    }
}
