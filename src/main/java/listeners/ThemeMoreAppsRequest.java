package listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * The theme store's more-apps request: posts this app's package name.
 */
public class ThemeMoreAppsRequest extends StringRequest {
    public StoreActivity activity;

    public ThemeMoreAppsRequest(StoreActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package", activity.getPackageName());
        return params;
    }
}
