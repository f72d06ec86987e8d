package sticker;

/** A touch position in the sticker frame's coordinates. */
public class TouchPoint {
    public float x;
    public float y;

    /**
     * The coordinates are stored as given, with no clamping to the frame.
     */
    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
