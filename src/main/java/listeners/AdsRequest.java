package listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;

/**
 * The launch screen's ad-settings request: posts this app's package name.
 */
public class AdsRequest extends StringRequest {
    public SplashActivity activity;

    public AdsRequest(SplashActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
