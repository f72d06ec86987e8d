/*
 * Tests the preview screen together with the frame service it starts. Before each test three solid
 * photos, red, green and blue, are saved as JPEGs and added to the application's selection. open
 * builds the preview, which starts ImageCreatorService. makeFrames then runs that service by hand
 * and polls its static running flag until the background work ends. The tests read
 * app.cachedPaths, the seek bar, the time text and static fields of PreviewActivity and PathUtils.
 * Because state lives in MyApplication and in static fields, order matters: open comes before
 * makeFrames, and app.limit is set before makeFrames.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import common.AppDirectories;
import common.PathUtils;
import mc.ImageItem;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.service.ImageCreatorService;

/** The preview: the service makes the frames, the slideshow plays and exports; seeking and photo changes follow the rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Holds the photo files; removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The same application object the activity and the service read, so items added here are the
     * photos they use.
     */
    public MyApplication app;
    public ShadowApplication shadowApp;

    @Before
    public void selectThreePhotos() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Colour order is photo order, which the frame checks rely on: red first, green second,
        // blue third.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            app.addSelectedItem(photo(color));
        }
    }

    private ImageItem photo(int color) throws Exception {
        // The source is 600 by 400, and the frames are checked to be 400 by 400, so the service
        // must make them square.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 keeps the solid colours close enough to pass the channel checks
            // above 200.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ImageItem item = new ImageItem();
        // Only the path is set; the other ImageItem fields keep their defaults.
        item.path = file.getPath();
        return item;
    }

    private PreviewActivity open() {
        // The intent carries no extras; the preview takes its photos from the application.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)).setup().get();
        // Runs start-up work posted to the main looper, including the service start, before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** Runs the frame service the preview started, as Android would, until it is done. */
    private void makeFrames() throws Exception {
        // Consumes the recorded start, so a later call returns only a newer one.
        Intent creator = shadowApp.getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), creator.getComponent().getClassName());
        assertEquals("FADE", creator.getStringExtra("selected_theme"));
        // Robolectric records a started service but does not run it, so it is built here and given
        // one start command with start id 1.
        Robolectric.buildService(ImageCreatorService.class, creator).create().startCommand(0, 1);
        // Polls up to 600 times at 50 ms, about 30 seconds; the assertion below fails the test if
        // the work is still running.
        for (int i = 0; i < 600 && ImageCreatorService.running; i++) {
            Thread.sleep(50);
        }
        assertFalse(ImageCreatorService.running);
    }

    private static int centre(String path) {
        // Pixel (200, 200) is the middle of a 400 by 400 frame.
        return BitmapFactory.decodeFile(path).getPixel(200, 200);
    }

    @Test
    public void threePhotosMakeSixtyFramesThatPlayAndExport() throws Exception {
        PreviewActivity preview = open();
        makeFrames();
        // The counts here and in the later test fit 30 frames per change of photo: 3 photos give 2
        // changes, 2 × 30 = 60, and 4 photos give 3 × 30 = 90.
        assertEquals(60, app.cachedPaths.size());
        for (String path : app.cachedPaths) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            assertEquals(400, bounds.outWidth);
            assertEquals(400, bounds.outHeight);
        }
        // Each photo holds, then fades into the next: the first frame is the first photo, the last the third.
        assertTrue(Color.red(centre(app.cachedPaths.get(0))) > 200);
        // Frame 29 closes the first change of photo, so the second photo, green, shows there.
        assertTrue(Color.green(centre(app.cachedPaths.get(29))) > 200);
        assertTrue(Color.blue(centre(app.cachedPaths.get(59))) > 200);
        // The seek bar's maximum is the frame count.
        assertEquals(60, preview.timelineSeekBar.getMax());
        // Formatted as minutes and seconds; the changed-photos test expects 00:07 once there are
        // 90 frames.
        assertEquals("00:05", preview.totalTimeText.getText().toString());

        // Toggled twice; the progress check below shows that playback runs afterwards.
        preview.playButton.performClick();
        preview.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Secondary progress follows the frames made, here all 60.
        assertEquals(60, preview.timelineSeekBar.getSecondaryProgress());
        // 800 ms of looper time must move playback on by at least 5 frames.
        assertTrue(preview.timelineSeekBar.getProgress() >= 5);
        assertEquals(View.GONE, PreviewActivity.loadingOverlay.getVisibility());

        // Next is expected to store the current frame in the static frameBitmap and set the theme
        // frame pattern before the render screen opens.
        preview.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, PreviewActivity.frameBitmap.getWidth());
        assertTrue(PathUtils.framePattern.endsWith("themes/theme1/d%d.png"));
        // The Facebook stand-in has no ad, so the export goes straight on.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetPlaybackReleasesTheEarlierMusicPlayer() throws Exception {
        // Gives the shadow player a length of 3000 ms for temp.mp3 in tempDir, the file the
        // preview plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppDirectories.tempDir, "temp.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PreviewActivity preview = open();
        // The player is set up off the main thread, so this polls up to 200 times at 25 ms and
        // runs the looper after each sleep.
        for (int i = 0; i < 200 && preview.mediaPlayer == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaPlayer earlier = preview.mediaPlayer;
        // resetPlayback must release the old player, which reaches END, and prepare a new one.
        preview.playbackController.resetPlayback();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(preview.mediaPlayer).getState());
    }

    @Test
    public void seekingNeverPassesTheFramesMade() throws Exception {
        PreviewActivity preview = open();
        // Set before the service runs, so it caps the frames made at 12.
        app.limit = 12;
        makeFrames();
        assertEquals(12, app.cachedPaths.size());
        // Calling the step directly pushes the secondary progress up to the frames made.
        PreviewActivity.showNextFrameStatic(preview);
        SeekBar seekBar = preview.timelineSeekBar;
        assertEquals(12, seekBar.getSecondaryProgress());
        preview.onStartTrackingTouch(seekBar);
        // 45 lies past the 12 frames made; when tracking stops, the preview must pull the progress
        // back to 12.
        seekBar.setProgress(45);
        preview.onStopTrackingTouch(seekBar);
        assertEquals(12, seekBar.getProgress());
    }

    @Test
    public void changedPhotosMakeTheFramesAgainAddedOnesDoNot() throws Exception {
        PreviewActivity preview = open();
        // Discards the start from open, so the checks below see only what the photo change starts
        // or stops.
        shadowApp.getNextStartedService();
        preview.findViewById(R.id.ll_crop).performClick();
        Intent gallery = shadowOf(preview).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("onActivity", false));

        // Adding a photo leaves the existing frames valid: ready stays false, the service is not
        // stopped, and the length grows to 90 frames.
        app.addSelectedItem(photo(Color.WHITE));
        shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertFalse(MyApplication.ready);
        assertNull(shadowApp.getNextStoppedService());
        assertEquals(90, preview.timelineSeekBar.getMax());
        assertEquals("00:07", preview.totalTimeText.getText().toString());

        preview.findViewById(R.id.ll_crop).performClick();
        // Replacing the second photo changes frames already made, so ready turns true and the
        // service is stopped.
        app.getSelectedItems().set(1, photo(Color.BLACK));
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(MyApplication.ready);
        assertEquals(ImageCreatorService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // One second of looper time lets the preview restart the service, after which ready is
        // false again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(MyApplication.ready);
        makeFrames();
        assertEquals(90, app.cachedPaths.size());
        // Frame 30 now shows the black second photo, so its green channel stays low.
        assertTrue(Color.green(centre(app.cachedPaths.get(30))) < 40);
    }
}
