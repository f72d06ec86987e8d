package adapter;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen outline colour grid: a swatch of each colour, as the text colour grid shows them. */
public class OutlineAdapter extends ColorAdapter {

    /**
     * Adds nothing: the same swatch views and items as ColorAdapter.
     */
    public OutlineAdapter(int[] colors, TextnewActivity activity) {
        super(colors, activity);
    }
}
