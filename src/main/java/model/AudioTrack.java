package model;

/**
 * An audio file chosen as the video's music: its path and its length in milliseconds.
 */
public class AudioTrack {
    public String path;
    /**
     * ThemeZipTask sets only the path, so its tracks keep a duration of 0.
     */
    public int duration;
}
