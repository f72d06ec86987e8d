package crop;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Every 100 ms, writes the cutter's marker times into the start and end fields when they changed and the field is not being edited.
 */
public class PositionUpdater implements Runnable {
    public Crop_cutteraudio_activity activity;

    public PositionUpdater(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped while the field has focus, so the user's typing is not overwritten mid-edit.
        if (getStartPos(activity) != getLastDisplayedStartPos(activity)
                && !getStartText(activity).hasFocus()) {
            getStartText(activity).setText(formatTime(activity, getStartPos(activity)));
            // Remembers what was shown, so setText runs only when a marker has actually moved.
            setLastDisplayedStartPos(activity, getStartPos(activity));
        }
        if (getEndPos(activity) != getLastDisplayedEndPos(activity)
                && !getEndText(activity).hasFocus()) {
            getEndText(activity).setText(formatTime(activity, getEndPos(activity)));
            setLastDisplayedEndPos(activity, getEndPos(activity));
        }
        // Reposts the cutter's runnable, so the update keeps repeating every 100 ms until it is
        // removed from the handler.
        getHandler(activity).postDelayed(getRunnable(activity), 100L);
    }
}
