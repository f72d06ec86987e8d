package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen outline colour grid: a swatch of each colour. */
public class OutlineAdapter extends BaseAdapter {

    public int[] colors;
    public TextnewActivity activity;

    public OutlineAdapter(int[] colors, TextnewActivity activity) {
        this.colors = colors;
        this.activity = activity;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int position) {
        return colors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = new View(activity);
        swatch.setMinimumHeight((int) (40 * activity.getResources().getDisplayMetrics().density));
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
