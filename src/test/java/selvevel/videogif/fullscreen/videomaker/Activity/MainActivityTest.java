/*
 * Drives the home screen under Robolectric by building a fresh MainActivity before each test,
 * clicking a control, running the main looper, and reading from the shadow the activity that the
 * click started. The click helper and the three assert helpers check those intents: explicit
 * screens, the video pick and the app settings screen. The controls test grants
 * READ_EXTERNAL_STORAGE first, and the dialog test relies on it staying denied. Results of a video
 * pick are fed back with receiveResult to check when the player opens, and the exit screen is
 * built and checked on its own.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import selvevel.videogif.fullscreen.videomaker.R;

/** Home screen: its controls, the permission dialog, the picked video, and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a new folder, removed afterwards, for the picked video file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Assigned anew by launch before every test, so starts recorded by one test never show in
     * another.
     */
    MainActivity main;
    /**
     * The share text, the rate link and the settings data are all expected to end with this
     * package name.
     */
    String pkg = "selvevel.videogif.fullscreen.videomaker";

    @Before
    public void launch() {
        // setup runs create, start and resume, so views exist and their listeners are bound before
        // any click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, which the dialog test uses to show that a click
     * was blocked. Each read consumes the record, so the next call sees only newer starts.
     */
    IntentForResult click(int id) {
        main.findViewById(id).performClick();
        // Runs anything the click handler posted, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Reads the intent's component, so it fits only explicit intents; an implicit one has a null
     * component and throws here.
     */
    static void assertOpens(Class<?> screen, IntentForResult started) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
    }

    static void assertPicksVideo(IntentForResult started) {
        // Both video-pick controls must use this same request code so the result comes back to the
        // same handler.
        assertEquals(444, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("video/*", started.intent.getType());
    }

    static void assertAppSettings(IntentForResult started) {
        // Expects the system app-details screen for this package, where the user can grant the
        // denied permission.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.intent.getAction());
        assertEquals("package:selvevel.videogif.fullscreen.videomaker", started.intent.getDataString());
    }

    @Test
    public void eachHomeControlStartsItsIntent() {
        // Granted before any click so the feature cards open their screens instead of the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertAppSettings(click(R.id.first_button));
        // The share control wraps the text intent in a chooser, so the text is read from the inner
        // intent in EXTRA_INTENT.
        Intent share = click(R.id.second_button).intent;
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, text.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = click(R.id.rate_text).intent;
        // Joins action and data into one string so a mismatch shows both in the failure message.
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + pkg, rate.getAction() + " " + rate.getDataString());
        assertOpens(GalleryActivity.class, click(R.id.merge_card));
        assertOpens(SelectOptionActivity.class, click(R.id.gif_card));
        assertOpens(SelectOptionActivity.class, click(R.id.editor_card));
        assertPicksVideo(click(R.id.cut_card));
        assertPicksVideo(click(R.id.third_button));
        // The close control and the back key both open the exit screen rather than finishing the
        // home screen.
        assertOpens(BackActivity.class, click(R.id.close));
        main.onBackPressed();
        assertOpens(BackActivity.class, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void featureCardWithoutPermissionShowsTheSettingsDialog() {
        // No permission is granted in this test, so the card starts nothing and shows the dialog
        // instead.
        assertNull(click(R.id.merge_card));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertAppSettings(shadowOf(main).getNextStartedActivityForResult());

        // A second dialog, from another card, checks that the negative button closes it and starts
        // nothing.
        assertNull(click(R.id.cut_card));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pickedVideoOpensInThePlayer() throws Exception {
        // The file exists on disk so the picked URI resolves to a real path.
        File video = tmp.newFile("made.mp4");
        Intent pick = click(R.id.third_button).intent;
        // A cancelled pick carries no data and must not open the player.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The player must get the file's absolute path in the "filepath" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent player = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("filepath"));
    }

    @Test
    public void pickedUriWithoutAFileOpensNothing() {
        Intent pick = click(R.id.third_button).intent;
        // No file stands behind this content URI in the test, so no path is found and nothing may
        // open.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void exitScreenClosesOnExitAndOnCancel() {
        // Exit and cancel are each checked on a fresh instance, so one finishing cannot hide the
        // other.
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        exit.findViewById(R.id.back_exit).performClick();
        assertTrue(exit.isFinishing());
        BackActivity cancel = Robolectric.buildActivity(BackActivity.class).setup().get();
        cancel.findViewById(R.id.back_cancel).performClick();
        assertTrue(cancel.isFinishing());
    }
}
