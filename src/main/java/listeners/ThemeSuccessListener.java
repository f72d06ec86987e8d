/*
 * Volley success callback for the theme catalogue that closes the progress dialog and stores a new
 * Theme list in StoreActivity. It adds one Theme for each item of the "data" array and always
 * attaches a new ThemeAdapter over that list to themeRecyclerView.
 */
package listeners;

import android.widget.Toast;

import adapter.ThemeAdapter;

import com.android.volley.Response;

import java.util.ArrayList;

import model.Theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * Fills the theme store's grid from the catalogue response and dismisses the wait dialog.
 */
public class ThemeSuccessListener implements Response.Listener<String> {
    public StoreActivity activity;

    public ThemeSuccessListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed first so the dialog closes even if parsing fails below.
        StoreActivity.getProgressDialog(activity).dismiss();
        ArrayList<Theme> items = StoreActivity.setThemeList(activity, new ArrayList<Theme>());
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                items.add(new Theme(item.getString("name"), item.getString("thumb"), item.getString("zip")));
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad item but keeps those before it; e.g. four themes
            // whose third lacks "thumb" yield two themes plus this toast.
            Toast.makeText(activity, R.string.store_load_failed, Toast.LENGTH_SHORT).show();
        }
        activity.themeRecyclerView.setAdapter(StoreActivity.setThemeAdapter(activity, new ThemeAdapter(activity, items)));
    }
}
