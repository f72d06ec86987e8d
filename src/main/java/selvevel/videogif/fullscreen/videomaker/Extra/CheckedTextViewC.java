package selvevel.videogif.fullscreen.videomaker.Extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * The checkable label of a speed choice.
 */
public class CheckedTextViewC extends CheckedTextView {
    /**
     * Only the inflation constructor, so it is made from layouts.
     */
    public CheckedTextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
