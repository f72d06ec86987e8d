package ic;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * Home gif card: with the storage permission, opens the photo-effect source picker, as the editor card does.
 */
public class GifClickListener extends EditClickListener {

    /**
     * Adds nothing of its own; every tap is handled by the inherited EditClickListener code.
     */
    public GifClickListener(MainActivity activity) {
        super(activity);
    }
}
