package selvevel.videogif.fullscreen.videomaker;

import android.app.Application;

import java.util.ArrayList;

import mc.ImageItem;
import media.Themes;
import model.AudioTrack;

/**
 * The application: holds the state the screens share (the chosen photos, the generated frames and
 * the audio track).
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, before any activity or service runs; static so screens and the render
     * service reach the shared state.
     */
    public static MyApplication instance;
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static boolean ready;
    public static int defaultWidth = 400;
    public static int defaultHeight = 400;
    public ArrayList<String> cachedPaths = new ArrayList<>();
    public boolean loading;
    public boolean adDismissed;
    public int limit = Integer.MAX_VALUE;
    /** The transition theme of the slideshow, with its music. */
    public Themes theme = Themes.values()[0];
    /** Seconds each photo shows in the slideshow. */
    public float photoDuration = 2.5f;
    private final ArrayList<ImageItem> selectedItems = new ArrayList<>();
    private AudioTrack audioTrack;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The live list, not a copy: changes made by callers are shared.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    public void addSelectedItem(ImageItem item) {
        selectedItems.add(item);
    }

    public void removeItem(int index) {
        // Removes by index; an index out of range throws IndexOutOfBoundsException.
        selectedItems.remove(index);
    }

    public void saveTheme(String name) {
        // The name must match a constant exactly, else valueOf throws IllegalArgumentException.
        theme = Themes.valueOf(name);
    }

    /** The theme's name (Context.getTheme() is the window theme). */
    public String getCurrentTheme() {
        return theme.name();
    }

    public float getPhotoDuration() {
        return photoDuration;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(AudioTrack track) {
        audioTrack = track;
    }
}
