package model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the stores' more-apps pager: its name, package and icon URL.
 */
public class MoreApp {
    public String name;
    public String packageName;
    public String icon;

    public MoreApp(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    /** The apps of a more-apps response ({"data":[{"name","package","icon"}, ...]}). */
    public static ArrayList<MoreApp> listOf(String response) throws JSONException {
        ArrayList<MoreApp> apps = new ArrayList<>();
        // This throws JSONException if the response is not an object holding a "data" array.
        JSONArray data = new JSONObject(response).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            // Every entry needs name, package and icon; one missing key throws, and no partial
            // list is returned.
            apps.add(new MoreApp(app.getString("name"), app.getString("package"), app.getString("icon")));
        }
        return apps;
    }
}
