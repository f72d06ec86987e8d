/*
 * Volley success callback for the sticker catalogue that closes the progress dialog and stores a
 * fresh Sticker list in the activity. It adds one entry for each item of the response's "data"
 * array and always attaches a new StickerAdapter over that list to stickerRecyclerView.
 */
package listeners;

import android.widget.Toast;

import adapter.StickerAdapter;

import com.android.volley.Response;

import java.util.ArrayList;

import model.Sticker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * Fills the sticker store's grid from the catalogue response and dismisses the wait dialog.
 */
public class StickerSuccessListener implements Response.Listener<String> {
    public StickerStoreActivity activity;

    public StickerSuccessListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed before parsing so the dialog closes whatever the response holds.
        StickerStoreActivity.getProgressDialog(activity).dismiss();
        ArrayList<Sticker> items = StickerStoreActivity.setStickerList(activity, new ArrayList<Sticker>());
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                items.add(new Sticker(item.getString("name"), item.getString("thumb"), item.getString("zip")));
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad item and keeps the entries already added; e.g. if the
            // second of three items lacks "zip", the grid shows one pack along with this toast.
            Toast.makeText(activity, R.string.store_load_failed, Toast.LENGTH_SHORT).show();
        }
        // Also reached after a parse failure, so the grid is rebuilt even when the list is empty.
        activity.stickerRecyclerView.setAdapter(StickerStoreActivity.setStickerAdapter(activity, new StickerAdapter(activity, items)));
    }
}
