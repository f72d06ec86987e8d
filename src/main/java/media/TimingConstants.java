package media;

/**
 * Timing of the slideshow preview: frameRate + 5 is the number of frames (30) of each change of photo.
 */
public class TimingConstants {
    /**
     * As a float, frameRate + 5 gives 30.0F, not an int.
     */
    public static float frameRate = 25.0F;
}
