/*
 * Volley error callback for the sticker catalogue request, delivered on the main thread; it closes
 * the activity's progress dialog and shows the store_load_failed toast without reading the
 * VolleyError.
 */
package listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The sticker catalogue request failed: dismisses the wait dialog and says so.
 */
public class StickerErrorListener implements Response.ErrorListener {
    public StickerStoreActivity activity;

    public StickerErrorListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StickerStoreActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, R.string.store_load_failed, Toast.LENGTH_SHORT).show();
    }
}
