/*
 * Outlines the caption in the colour at the tapped grid position.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen outline cell: outlines the caption in that colour. */
public class OutlineItemClickListener implements AdapterView.OnItemClickListener {

    public TextnewActivity activity;

    public OutlineItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The outline is a shadow of radius 4 with no offset, so it spreads evenly around the
        // letters. The position indexes outlineColors directly.
        activity.textInput.setShadowLayer(4f, 0f, 0f, TextnewActivity.outlineColors[position]);
    }
}
