package ic;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivity;

/**
 * Gallery's create (done icon) button: does what the done bar button does.
 */
public class CreateClickListener extends DoneClickListener {

    /**
     * Inherits the done button's click, so both buttons behave alike.
     */
    public CreateClickListener(GalleryActivity activity) {
        super(activity);
    }
}
