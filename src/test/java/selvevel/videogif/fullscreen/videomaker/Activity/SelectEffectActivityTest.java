/*
 * Tests the photo effect screen, which lays theme frames, a border and stickers over a cropped
 * photo and saves them as a video with the theme's music. setUp clears the static StickerStore and
 * gives the shadow media player the real length of the theme's music, measured with ffprobe. start
 * writes a test theme and a solid photo, opens the screen and waits until it has copied the photo
 * and set an audio track. waitFor covers background work by sleeping and advancing the main looper
 * in turn. Results are checked by decoding the saved video with ffmpeg and comparing pixel colours
 * within a tolerance.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import common.AppDirectories;
import common.PathUtils;
import common.StickerStore;

import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

/** The photo effect screen: theme, border and text sticker over the photo are saved as a video with its music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectEffectActivityTest {
    /**
     * Three colours that stay apart in the decoded video: the photo, the theme marks and the text
     * sticker.
     */
    static final int PHOTO = Color.rgb(255, 128, 0), THEME = Color.YELLOW, TEXT = Color.MAGENTA;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so a test can destroy the activity.
     */
    public ActivityController<SelectEffectActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The store is static and outlives a test, so sticker counts must start at zero.
        StickerStore.views.clear();
        // The player reports the real length of the theme's music, which the screen copies to temp.mp3.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File music = tmp.newFile("music.mp3");
        // Copies the current theme's raw music to a file, since ffprobe reads only files.
        try (InputStream in = app.getResources().openRawResource(app.theme.resourceId())) {
            Files.copy(in, music.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // ffprobe prints seconds; times 1000 gives milliseconds, so 12.5 becomes 12500.
        int length = (int) (1000 * Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", music.getPath()).trim()));
        // Registered under audioDir/temp.mp3, the copy the screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppDirectories.audioDir, "temp.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(length, 0));
    }

    static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // All output is read before waitFor, so a full pipe cannot stall the process. The exit
            // code is not checked; callers check the output.
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out;
        } catch (Exception e) {
            // Wraps checked exceptions so lambdas and helpers can call this without a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    static void save(Bitmap bitmap, File file) throws Exception {
        // Creates the theme folder the first time a file goes into it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds: a 30 ms real sleep lets background threads run, and 50 ms of looper
        // time runs posted and delayed callbacks.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the screen the way the crop result does, with a second theme whose frames hold a yellow square and, in
     * frame i, a yellow mark at x = 60 i.
     */
    SelectEffectActivity start() throws Exception {
        // thumb.png is written while the new bitmap is still fully transparent.
        File theme = new File(PathUtils.getThemeDir(RuntimeEnvironment.getApplication()), "yellow");
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        save(frame, new File(theme, "thumb.png"));
        Paint paint = new Paint();
        paint.setColor(THEME);
        for (int i = 1; i <= 3; i++) {
            frame.eraseColor(Color.TRANSPARENT);
            // The same square in every frame; the still check reads (290, 290) inside it.
            new Canvas(frame).drawRect(250, 250, 330, 330, paint);
            // Mark i spans x from 60i − 20 to 60i + 20 and y from 40 to 80; for i = 2 that is 100
            // to 140, so the check at (120, 60) lands on it.
            new Canvas(frame).drawRect(60 * i - 20, 40, 60 * i + 20, 80, paint);
            save(frame, new File(theme, "d" + i + ".png"));
        }
        Bitmap photo = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // Named like the crop result the screen normally receives.
        File crop = tmp.newFile("CropImage.jpg");
        save(photo, crop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectEffectActivity.class)
                .putExtra("processedImagePath", crop.getPath());
        controller = Robolectric.buildActivity(SelectEffectActivity.class, intent).setup();
        SelectEffectActivity activity = controller.get();
        // The screen copies the photo to tempPic.jpg and loads the music in the background; both
        // must be done before a test goes on.
        waitFor(() -> activity.processedImagePath.endsWith("tempPic.jpg") && activity.app.getAudioTrack() != null);
        return activity;
    }

    static void near(int expected, int rgb) {
        // Each channel may differ by less than 40, which allows for lossy video encoding.
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(rgb), Math.abs(Color.red(expected) - Color.red(rgb)) < 40
                && Math.abs(Color.green(expected) - Color.green(rgb)) < 40 && Math.abs(Color.blue(expected) - Color.blue(rgb)) < 40);
    }

    @Test
    public void photoWithThemeBorderAndTextIsSavedAsVideo() throws Exception {
        SelectEffectActivity activity = start();
        activity.findViewById(R.id.filterTabLayout).performClick();
        LinearLayout strip = activity.findViewById(R.id.filterStrip);
        // The theme order is not fixed, so the index of "yellow" is found among the first two.
        int yellow = activity.themes.get(0).name.equals("yellow") ? 0 : 1;
        strip.getChildAt(yellow).findViewById(R.id.themeThumbnail).performClick();
        assertEquals(yellow, activity.currentTheme);

        activity.findViewById(R.id.borderTabLayout).performClick();
        // Border cells load in the background, so the test waits for at least two.
        waitFor(() -> activity.borderRecycler.getChildCount() > 1);
        // The first cell, which shows no frame, clears the border; the second applies its own.
        Bitmap none = ((BitmapDrawable) ((ImageView) activity.borderRecycler.getChildAt(0)).getDrawable()).getBitmap();
        // The first cell's image is transparent at its corner.
        assertEquals(0, Color.alpha(none.getPixel(2, 2)));
        activity.borderRecycler.getChildAt(1).performClick();
        assertSame(activity.selectedBorderBitmap, ((BitmapDrawable) ((ImageView) activity.borderRecycler.getChildAt(1)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) activity.overlayPreview.getDrawable()).getBitmap());
        activity.borderRecycler.getChildAt(0).performClick();
        assertNull(((BitmapDrawable) activity.overlayPreview.getDrawable()).getBitmap());
        activity.borderRecycler.getChildAt(1).performClick();
        // The border's own colour, compared later with the left edge of the video.
        int border = activity.selectedBorderBitmap.getPixel(1, 1);

        activity.findViewById(R.id.textToolLayout).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextnewActivity.class.getName(), text.getComponent().getClassName());
        // The text screen is not run; its static savedBitmap is set as the text it would return.
        TextnewActivity.savedBitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        TextnewActivity.savedBitmap.eraseColor(TEXT);
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent());
        assertEquals(1, StickerStore.views.size());

        // Lets posted layout work finish before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.nextButton.performClick();
        // Saving runs in the background, so the test waits until an activity is started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("filepath"));
        assertTrue(video.getName().startsWith("PhotoEffect_"));
        String probe = run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width", "-of", "csv=p=0", video.getPath());
        assertTrue(probe, probe.contains("video,400") && probe.contains("audio"));
        // The duration comes last in the csv output; the regex drops everything up to the last
        // newline, leaving just that number, which must be at least 10 seconds.
        assertTrue(probe, Double.parseDouble(probe.trim().replaceAll("(?s).*\n", "")) >= 10);

        // The video shows the theme frames in turn.
        run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "3", new File(tmp.getRoot(), "f%d.png").getPath());
        for (int k = 1; k <= 3; k++) {
            BufferedImage image = ImageIO.read(new File(tmp.getRoot(), "f" + k + ".png"));
            for (int i = 1; i <= 3; i++) {
                // In frame k only mark k must be bright green, so the theme frames show one per
                // video frame in order.
                assertEquals("frame " + k + ", mark " + i, i == k, Color.green(image.getRGB(60 * i, 60)) > 200);
            }
        }
        File still = new File(tmp.getRoot(), "still.png");
        // Takes one frame one second in, once the layers are all shown.
        run("ffmpeg", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1", still.getPath());
        BufferedImage image = ImageIO.read(still);
        // Reads a spot outside the square and the sticker, inside the theme square, at the left
        // edge for the border, and at the centre where the text sticker sits.
        near(PHOTO, image.getRGB(100, 300));
        near(THEME, image.getRGB(290, 290));
        near(border, image.getRGB(15, 200));
        near(TEXT, image.getRGB(200, 200));
    }

    @Test
    public void stickerOfThePackIsAddedInEditing() throws Exception {
        SelectEffectActivity activity = start();
        activity.findViewById(R.id.stickerTabLayout).performClick();
        // The shipped stickers form one pack.
        waitFor(() -> activity.stickerRecycler.getChildCount() == 1);
        activity.stickerRecycler.getChildAt(0).performClick();
        // Opening the pack lists its three sticker files.
        assertEquals(3, activity.stickerFiles.size());
        waitFor(() -> activity.stickerGridRecycler.findViewHolderForAdapterPosition(2) != null);
        activity.stickerGridRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, StickerStore.views.size());
        // The new sticker is the container's second child and is selected, so its border shows.
        assertSame(activity.currentStickerView, activity.stickerContainer.getChildAt(1));
        assertEquals(View.VISIBLE, activity.currentStickerView.borderView.getVisibility());
        Bitmap sticker = ((BitmapDrawable) activity.currentStickerView.imageView.getDrawable()).getBitmap();
        // The sticker keeps the width of its decoded file.
        assertEquals(BitmapFactory.decodeFile(activity.stickerFiles.get(2)).getWidth(), sticker.getWidth());
    }

    @Test
    public void thePlaybackTickEndsWithTheScreen() throws Exception {
        SelectEffectActivity activity = start();
        // Waits until the tick is scheduled, so its removal on destroy is what the test checks.
        waitFor(() -> activity.playbackHandler.hasCallbacks(activity.playbackController));
        controller.destroy();
        assertFalse(activity.playbackHandler.hasCallbacks(activity.playbackController));
    }

    @Test
    public void failedFfmpegRunSaysSoAndStays() throws Exception {
        SelectEffectActivity activity = start();
        // Overwrites the copied photo so the ffmpeg run fails.
        try (FileOutputStream out = new FileOutputStream(activity.processedImagePath)) {
            out.write("not an image".getBytes());
        }
        activity.nextButton.performClick();
        waitFor(() -> !activity.isSaving);
        // The failure must show this toast, start no player and leave the screen open.
        assertEquals("Could not save the video", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
