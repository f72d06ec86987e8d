/*
 * Backs a grid with one centred "Abc" TextView per font path, each drawn in the typeface loaded
 * from the app's assets at that path. The item for a position is the path string, and the item id
 * is the position.
 */
package adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen font grid: a sample of each asset font. */
public class FontAdapter extends BaseAdapter {

    public String[] fonts;
    public TextnewActivity activity;

    public FontAdapter(String[] fonts, TextnewActivity activity) {
        this.fonts = fonts;
        this.activity = activity;
    }

    public int getCount() {
        return fonts.length;
    }

    public Object getItem(int position) {
        return fonts[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = new TextView(activity);
        sample.setGravity(Gravity.CENTER);
        sample.setText("Abc");
        sample.setTextSize(24);
        // The typeface is loaded from assets again on every getView call, and convertView is never
        // reused, so each cell shown costs one font load.
        sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[position]));
        return sample;
    }
}
