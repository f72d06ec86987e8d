/*
 * Exercises the theme store and the sticker store against a server started before each test from
 * stubs/backend-data, with backend.url pointing at it. Tests wait on the real clock for the store
 * data to arrive. They then lay out the grid at 1080 x 1920 and click a cell by its name label,
 * expecting the item's files in the theme or sticker directory and the name returned as the
 * result. They also check the periodic refresh Timer: starting it again cancels the previous one,
 * and destroying the activity cancels the current one, which assertCancelled detects because a
 * cancelled Timer refuses new tasks. Other tests cover a pack already on disk, the pager, a server
 * error and the back button.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import common.PathUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selvevel.videogif.fullscreen.videomaker.R;

/** Theme and sticker stores against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * A new server is started before each test and stopped after it, so tests do not share server
     * state.
     */
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The path is relative, so it resolves against the working directory and the tests must
        // run from the project root.
        server = BackendServer.start(new File("stubs/backend-data"));
        System.setProperty("backend.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The 15 s limit is on the real clock. Sleeping lets the server and download threads run,
        // and idling then runs whatever they posted to the main looper.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the grid out and taps the item whose name cell shows name. */
    static void tap(RecyclerView grid, String name) {
        // The grid has no window to lay it out during the test, so it is measured and laid out at
        // a fixed size before it creates any cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The label must match exactly, and only cells created by the layout are searched, so
            // an item that falls outside 1080 x 1920 is reported as missing.
            if (((TextView) cell.findViewById(R.id.store_item_name)).getText().toString().equals(name)) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    /** A cancelled Timer takes no more tasks. */
    static void assertCancelled(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled. A live timer
        // would accept the empty 1 ms task instead, and the assertion would fail.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    static void assertReturned(Activity activity, String name) {
        // The result code and intent are read from the shadow, which keeps what the activity set
        // before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void themeStoreListsDownloadsAndReturnsTheme() throws Exception {
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity activity = controller.get();
        // Both adapters are set only after the store data has loaded, so they show that the
        // request has been answered.
        await(() -> activity.themeAdapter != null && activity.pagerAdapter != null);
        // A second refresh loop replaces the first, and the last ends with the screen.
        Timer first = activity.refreshTimer;
        activity.startRefreshTimer();
        assertCancelled(first);
        assertFalse(activity.progressDialog.isShowing());
        // Themes use 3 columns and stickers use 2.
        assertEquals(3, ((GridLayoutManager) activity.themeRecyclerView.getLayoutManager()).getSpanCount());
        // The two items and two pager pages come from the served data.
        assertEquals(2, activity.themeAdapter.getItemCount());
        assertEquals(2, activity.pagerAdapter.getCount());

        tap(activity.themeRecyclerView, "red_frame");
        // The download runs off the main thread, so the test waits for finish on the real clock.
        await(activity::isFinishing);
        assertReturned(activity, "red_frame");
        File theme = new File(PathUtils.getThemeDir(activity), "red_frame");
        for (String file : new String[] {"thumb.png", "d1.png", "d2.png", "d3.png", "d4.png"}) {
            // File.length returns 0 for a file that does not exist, so this check also catches
            // files that were never downloaded.
            assertTrue(file, new File(theme, file).length() > 0);
        }
        // destroy runs the activity's teardown, and after it the current refresh timer must be
        // cancelled.
        controller.destroy();
        assertCancelled(activity.refreshTimer);
    }

    @Test
    public void stickerStoreListsDownloadsAndReturnsPack() throws Exception {
        StickerStoreActivity activity = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        await(() -> activity.stickerAdapter != null && activity.pagerAdapter != null);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(2, ((GridLayoutManager) activity.stickerRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(2, activity.stickerAdapter.getItemCount());

        tap(activity.stickerRecyclerView, "stars");
        await(activity::isFinishing);
        assertReturned(activity, "stars");
        // The downloaded pack must hold exactly four files.
        assertEquals(4, new File(PathUtils.getStickerDir(activity), "stars").list().length);
    }

    @Test
    public void packAlreadyThereIsReturnedWithoutDownload() throws Exception {
        StickerStoreActivity activity = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        await(() -> activity.stickerAdapter != null);
        File pack = new File(PathUtils.getStickerDir(activity), "hearts");
        // An empty pack folder counts as already downloaded.
        pack.mkdirs();

        tap(activity.stickerRecyclerView, "hearts");
        // There is no await here, because a pack that is already present must be returned
        // synchronously by the click.
        assertTrue(activity.isFinishing());
        assertReturned(activity, "hearts");
        // The folder is still empty, which shows that nothing was downloaded into it.
        assertEquals(0, pack.list().length);
    }

    @Test
    public void moreAppsPagerTurnsWrapsAndOpensStorePage() throws Exception {
        ActivityController<StickerStoreActivity> controller = Robolectric.buildActivity(StickerStoreActivity.class).setup();
        StickerStoreActivity activity = controller.get();
        // The pager must advance from page 0 to page 1 by itself on the refresh timer.
        await(() -> activity.viewPager.getCurrentItem() == 1);
        Timer first = activity.refreshTimer;
        activity.startRefreshTimer();
        assertCancelled(first);
        // With two pages, the next turn from page 1 wraps back to page 0.
        await(() -> activity.viewPager.getCurrentItem() == 0);
        activity.viewPager.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the id query at the end of the link is checked.
        assertTrue(intent.getDataString().endsWith("?id=com.example.photocollage"));
        controller.destroy();
        assertCancelled(activity.refreshTimer);
    }

    @Test
    public void serverErrorDismissesDialog() throws Exception {
        // The extra path segment makes every store request miss on the server and fail.
        System.setProperty("backend.url", server.baseUrl() + "missing/");
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // A failed load must both dismiss the loading dialog and hide the pager.
        await(() -> !activity.progressDialog.isShowing() && activity.viewPager.getVisibility() == View.GONE);
        assertEquals("Could not load the store", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stickerBackFinishesWhenAdFails() throws Exception {
        StickerStoreActivity activity = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        // No ad can load in the test, so the back press must still lead to finish.
        activity.backButton.performClick();
        await(activity::isFinishing);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
    }
}
