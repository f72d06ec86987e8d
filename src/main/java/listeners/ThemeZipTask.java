/*
 * Background thread that copies the raw audio resource of the Themes constant named by themeName
 * into temp.mp3 and, only on success, makes an AudioTrack with that path the app's track.
 */
package listeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import common.AppDirectories;

import media.Themes;

import model.AudioTrack;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Started by PreviewActivity when the transition theme changes: copies the named theme's music to temp.mp3 and makes
 * it the current track.
 */
public class ThemeZipTask extends Thread {
    public PreviewActivity activity;
    public String themeName;

    public ThemeZipTask(PreviewActivity activity, String themeName) {
        this.activity = activity;
        this.themeName = themeName;
    }

    @Override
    public void run() {
        AppDirectories.tempDir.mkdirs();
        File file = new File(AppDirectories.tempDir, "temp.mp3");
        // themeName must equal a constant name exactly, such as "FADE"; otherwise valueOf throws
        // IllegalArgumentException, which the IOException catch does not cover. FileOutputStream
        // overwrites any earlier temp.mp3.
        try (InputStream in = activity.getResources().openRawResource(Themes.valueOf(themeName).resourceId());
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end; a 20000-byte resource copies as 8192, 8192 and 3616
            // bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a copy failure the current track is left as it was.
            return;
        }
        // duration is not set here, so it stays 0.
        AudioTrack track = new AudioTrack();
        track.path = file.getAbsolutePath();
        activity.app.setAudioTrack(track);
    }
}
