/*
 * After each edit, reads whichever of the start and end fields has focus as seconds, converts that
 * to waveform pixels, stores it as that marker's position and lays the cutter out again. Because
 * only the focused field is read, text set into an unfocused field does not move that field's own
 * marker.
 */
package crop;

import android.text.Editable;
import android.text.TextWatcher;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Moves the cutter's start or end marker to the time in seconds typed into its field.
 */
public class TimeTextWatcher implements TextWatcher {
    public Crop_cutteraudio_activity activity;

    public TimeTextWatcher(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or partial input such as "." makes parseDouble throw NumberFormatException, which
        // is caught below. The marker then keeps its place until the text parses; for example,
        // "12.5" gives secondsToPixels(12.5).
        try {
            if (getStartText(activity).hasFocus()) {
                setStartPos(activity, getWaveformView(activity)
                        .secondsToPixels(Double.parseDouble(getStartText(activity).getText().toString())));
                updateLayout(activity);
            }
            if (getEndText(activity).hasFocus()) {
                setEndPos(activity, getWaveformView(activity)
                        .secondsToPixels(Double.parseDouble(getEndText(activity).getText().toString())));
                updateLayout(activity);
            }
        } catch (NumberFormatException e) {
            // not a number (yet): the marker stays
        }
    }
}
