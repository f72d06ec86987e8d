package listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

/**
 * A request that posts this app's package name: the launch screen's ad settings, and the base of the stores'
 * more-apps requests.
 */
public class AdsRequest extends StringRequest {
    public Activity activity;

    /**
     * activity is kept only for its package name, sent as the form field package.
     */
    public AdsRequest(Activity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
