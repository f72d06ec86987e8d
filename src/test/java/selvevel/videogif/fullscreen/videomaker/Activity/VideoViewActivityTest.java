/*
 * Tests the player for a finished video. Before each test, a small file is written to the app's
 * files directory and registered with ShadowMediaPlayer as 2000 ms long, and play then opens the
 * player on it through the "filepath" extra. The tests answer the rating dialog and check the
 * "checkRateas" preference it stores. They follow each share button to the intent it starts, and
 * check that back starts the home screen and finishes the player.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import selvevel.videogif.fullscreen.videomaker.R;

/** Player: shares the video, asks once for a rating, goes home on back. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File video;
    /**
     * These bytes are written as the video and compared later with what the shared content Uri
     * reads back.
     */
    byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Before
    public void makeVideo() throws Exception {
        // FileProvider caches its roots per process; each test has its own data dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets the test read the field regardless of its access. Clearing the map
        // makes FileProvider resolve its roots again against this test's files directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        video = new File(app.getFilesDir(), "made.mp4");
        Files.write(video.toPath(), bytes);
        // The file is registered with a 2000 ms duration and no preparation delay, so the shadow
        // player can prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    VideoViewActivity play() {
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("filepath", video.getAbsolutePath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    Intent click(VideoViewActivity player, int id) {
        player.findViewById(id).performClick();
        // Each call takes the newest recorded start, so every button press in a test is checked on
        // its own.
        return shadowOf(player).getNextStartedActivity();
    }

    boolean rateAgain() {
        // The preference defaults to true when unset, so true means no answer has been stored yet,
        // and either answer is expected to store false.
        return app.getSharedPreferences("Rate_As", 0).getBoolean("checkRateas", true);
    }

    @Test
    public void playerSharesTheVideoAndStoresTheRateAnswer() throws Exception {
        VideoViewActivity player = play();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rating dialog must appear on the first play.
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.bt_rate_no).performClick();
        assertFalse(rate.isShowing());
        assertFalse(rateAgain());

        Intent chooser = click(player, R.id.moresharebutton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out through the app's FileProvider authority, and reading it back through
        // the ContentResolver must return the file's exact bytes.
        assertEquals("selvevel.videogif.fullscreen.videomaker.fileprovider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void namedAppSharesGoToThatApp() {
        VideoViewActivity player = play();
        Intent whatsapp = click(player, R.id.wtsapsharebutton);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // This button shares a content Uri, while the next button below shares a plain file Uri.
        assertEquals("content", ((Uri) whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        Intent tiktok = click(player, R.id.tiktoksaharebutton);
        assertEquals("com.zhiliaoapp.musically", tiktok.getPackage());
        assertEquals(Uri.fromFile(video), tiktok.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text is checked verbatim, including its line break.
        assertEquals("Video Maker\nhttps://play.google.com/store/apps/details?id=selvevel.videogif.fullscreen.videomaker",
                tiktok.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateYesOpensTheStorePageAndIsNotAskedAgain() {
        VideoViewActivity player = play();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rate_yes).performClick();
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=selvevel.videogif.fullscreen.videomaker", store.getDataString());
        assertFalse(rateAgain());
        // reset clears the recorded dialogs, so the null check below sees only what the second
        // play shows.
        ShadowDialog.reset();
        // A second player started with the stored false must show no rating dialog.
        play();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGoesHome() {
        VideoViewActivity player = play();
        player.findViewById(R.id.BT_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
