/*
 * Sets the caption's typeface to the font at the tapped grid position.
 */
package listener;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen font cell: sets that typeface on the caption. */
public class FontItemClickListener implements AdapterView.OnItemClickListener {

    public TextnewActivity activity;

    public FontItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The font is loaded from the app's assets, using the path in fontFiles at that position.
        // A new Typeface is created on each tap. A missing asset makes createFromAsset throw.
        activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.fontFiles[position]));
    }
}
