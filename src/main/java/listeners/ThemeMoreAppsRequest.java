package listeners;

import com.android.volley.Response;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * The theme store's more-apps request: posts this app's package name.
 */
public class ThemeMoreAppsRequest extends AdsRequest {

    /**
     * All request behaviour comes from AdsRequest; this type only ties it to the theme store.
     */
    public ThemeMoreAppsRequest(StoreActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(activity, method, url, listener, errorListener);
    }
}
