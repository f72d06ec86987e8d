/*
 * An image marker that moves nothing itself: it hands every touch, left or right arrow key, focus
 * gain and draw to its MarkerListener, passing itself so the listener can tell which marker acted.
 * Its only state of its own is velocity, which grows while an arrow key repeats and sets the step
 * size the listener is given.
 */
package selvevel.videogif.fullscreen.videomaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The cutter's start or end marker: a focusable image that reports touches, arrow keys, focus and drawing.
 */
public class MarkerViewCutter extends ImageView {
    public int markerId;
    /**
     * Key-down events since the last key up; each repeat of a held key adds one, whatever the key.
     */
    public int velocity;
    public MarkerListener listener;

    /** What the cutter does when a marker is touched, moved by a key, focused or drawn. */
    public interface MarkerListener {
        void markerTouchStart(MarkerViewCutter marker, float x);
        void markerTouchMove(MarkerViewCutter marker, float x);
        void markerTouchEnd(MarkerViewCutter marker);
        void markerFocus(MarkerViewCutter marker);
        void markerLeft(MarkerViewCutter marker, int velocity);
        void markerRight(MarkerViewCutter marker, int velocity);
        void markerDraw(MarkerViewCutter marker);
    }

    public MarkerViewCutter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw x, because the marker itself moves while it is dragged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focus is requested first, so on an unfocused marker onFocusChanged reports
                // markerFocus before markerTouchStart.
                requestFocus();
                // Unlike the focus, key and draw handlers these calls do not check for null, so
                // the listener must be set before the first touch.
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.markerTouchEnd(this);
                break;
        }
        // True for every action so the rest of the gesture keeps coming here; actions other than
        // down, move and up, such as cancel, reach no listener.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.markerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.markerDraw(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Holding a key moves the marker faster and faster.
        velocity++;
        // Integer halving, then a truncated root: velocity 1 gives step 1, 6 gives sqrt(4) = 2, 16
        // gives sqrt(9) = 3.
        int step = (int) Math.sqrt(1 + velocity / 2);
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener.markerLeft(this, step);
            return true;
        }
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.markerRight(this, step);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        velocity = 0;
        return super.onKeyUp(keyCode, event);
    }
}
