/*
 * Applies the colour of the tapped grid cell to the caption being edited.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen colour cell: sets the caption's colour. */
public class ColorItemClickListener implements AdapterView.OnItemClickListener {

    public TextnewActivity activity;

    public ColorItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell position indexes TextnewActivity.textColors directly, so the grid must follow
        // the array's order and have no more cells than it.
        activity.textInput.setTextColor(TextnewActivity.textColors[position]);
    }
}
