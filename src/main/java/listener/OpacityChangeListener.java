/*
 * Sets the caption's transparency from the seek bar while the bar moves.
 */
package listener;

import android.widget.SeekBar;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;

/** Text screen opacity bar: sets the caption's alpha. */
public class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {

    public TextnewActivity activity;

    public OpacityChangeListener(TextnewActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float division turns progress into an alpha from 0 to 1 for a bar whose max is 255. For
        // example, 128 gives about 0.5.
        activity.textInput.setAlpha(progress / 255f);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
