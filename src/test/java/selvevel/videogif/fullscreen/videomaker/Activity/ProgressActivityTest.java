/*
 * Tests the render screen and CreateVideoService end to end. The inputs are files under
 * AppDirectories and the app's files folder plus the static PreviewActivity.frameBitmap and
 * PathUtils.framePattern, all set by hand. The host's ffmpeg and ffprobe tools make the music and
 * inspect the result. The render test starts ImageCreatorService and CreateVideoService itself,
 * since Robolectric records service starts without running them. It then runs the main looper
 * until the player screen is started. Each test sets all the static and application state it needs
 * before building ProgressActivity.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import common.AppDirectories;
import common.PathUtils;
import mc.ImageItem;
import model.AudioTrack;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.service.CreateVideoService;
import selvevel.videogif.fullscreen.videomaker.service.ImageCreatorService;

/** Rendering: the frames, once all are made, the theme frames, the overlay and the music become an MP4 that opens in the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressActivityTest {

    /**
     * Writes a 400 by 400 bitmap of one colour in the given format and returns the same file so
     * calls can be chained; PNG ignores the quality.
     */
    private static File png(File file, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static String run(String... command) throws Exception {
        // Merges error output into standard output so a failing tool's messages are captured.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // The exit code must be 0, and the captured output is the failure message, so a failing
        // command shows what it printed.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    @Test
    public void withNoCapturedFrameTheRenderStartsWithoutOverlay() {
        // Cleared because the field is static and could still hold a bitmap from another test.
        PreviewActivity.frameBitmap = null;
        Robolectric.buildActivity(ProgressActivity.class).setup();
        // With no captured frame, no overlay file may be written.
        assertFalse(new File(AppDirectories.appDir, "bitmap_temp.png").exists());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void framesBecomeAVideoOpenedInThePlayer() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppDirectories.tempDir.mkdirs();
        for (int i = 0; i < 3; i++) {
            ImageItem photo = new ImageItem();
            // Red channels of 0, 80 and 160 give each photo its own colour; saved as JPEG despite
            // the helper's name.
            photo.path = png(new File(AppDirectories.tempDir, "photo" + i + ".jpg"), Color.rgb(i * 80, 80, 160), Bitmap.CompressFormat.JPEG).getPath();
            app.addSelectedItem(photo);
        }
        File theme = new File(app.getFilesDir(), "themes/theme1");
        theme.mkdirs();
        for (int i = 1; i <= 3; i++) {
            // Three translucent red theme frames, d1 to d3, with alpha 80.
            png(new File(theme, "d" + i + ".png"), Color.argb(80, 255, 0, 0), Bitmap.CompressFormat.PNG);
        }
        // Points the render at these three frames.
        PathUtils.framePattern = theme + "/d%d.png";
        Bitmap overlay = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Only one pixel is drawn, so the rest of the overlay stays transparent.
        overlay.setPixel(200, 200, Color.BLUE);
        PreviewActivity.frameBitmap = overlay;
        AudioTrack music = new AudioTrack();
        music.path = new File(AppDirectories.tempDir, "music.mp3").getPath();
        // ffmpeg's lavfi sine source writes a one-second tone as the music; run fails the test if
        // ffmpeg exits with an error.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", music.path);
        app.setAudioTrack(music);

        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // Starting the screen must save the captured frame as bitmap_temp.png.
        assertTrue(new File(AppDirectories.appDir, "bitmap_temp.png").length() > 0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), service.getComponent().getClassName());
        // Export is pressed while the frame service is still making the frames.
        Robolectric.buildService(ImageCreatorService.class, new Intent().putExtra("selected_theme", "FADE")).create().startCommand(0, 1);
        Robolectric.buildService(CreateVideoService.class, service).create().startCommand(0, 1);
        // The frame service is still busy when the render starts, so the render must wait for all
        // frames.
        assertTrue(ImageCreatorService.running);
        Intent player = null;
        // Up to 1200 polls at 50 ms, about a minute; the looper runs each time so posted progress
        // updates and the player start happen.
        for (int i = 0; i < 1200 && player == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            player = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("no video was opened", player);
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("100%", ProgressActivity.progressText.getText().toString());
        assertTrue(progress.isFinishing());

        String info = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=nw=1", player.getStringExtra("filepath"));
        assertTrue(info, info.contains("codec_type=audio"));
        // ffprobe prints one key=value per line; putIfAbsent keeps the first value for any
        // repeated key.
        HashMap<String, String> probe = new HashMap<>();
        for (String line : info.split("\n")) {
            String[] pair = line.split("=");
            probe.putIfAbsent(pair[0], pair[1]);
        }
        assertEquals("400", probe.get("width"));
        assertEquals("400", probe.get("height"));
        // 3 photos make 60 frames, two changes of photo, each lasting the preview's seconds per image.
        assertEquals(2 * app.getPhotoDuration(), Float.parseFloat(probe.get("duration")), 0.1);
        assertTrue(player.getStringExtra("filepath").startsWith(AppDirectories.outputDir.getPath()));
    }
}
