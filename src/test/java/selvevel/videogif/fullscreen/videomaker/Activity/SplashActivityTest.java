/*
 * Tests the launch screen's outcomes against a local HTTP server whose URL reaches the app through
 * the backend.url system property. When online, the test waits until the splash finishes, then
 * checks that the five ad unit ids from the answer are stored in AdIds and that the interstitial
 * id was used for the loaded ad. When offline, after a failed request or after an unparseable
 * answer, the test checks that the splash stays put until just under 5 s from its start point and
 * goes home just after. launchAndAwaitRequest records the fake-clock time at which the request
 * finished, and that time is the start point for the two request cases.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import backend.BackendServer;

import com.android.volley.RequestQueue;

import common.AdIds;

import helper.ConsentHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch: online through the ad-settings backend, offline and on a failed request after the fixed delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only serve sets this field, so stop checks for null, since the offline test never starts a
     * server.
     */
    BackendServer server;

    /** Serves getAds.php with the given text (none: the request fails with 404). */
    void serve(String getAds) throws Exception {
        File data = tmp.newFolder();
        if (getAds != null) {
            // Files.writeString does not create parent folders, so the Ad folder is made first.
            new File(data, "Ad").mkdirs();
            Files.writeString(new File(data, "Ad/getAds.php").toPath(), getAds);
        }
        server = BackendServer.start(data);
        // The property is set before any splash is built in the test, and stop clears it again so
        // no later test reaches a stopped server.
        System.setProperty("backend.url", server.baseUrl());
    }

    /**
     * Holds the fake-clock uptime at which the queue finished a request. It stays 0 until then,
     * and await polls on that.
     */
    long answered;

    /** Starts the splash and waits until its ads request has been answered. */
    SplashActivity launchAndAwaitRequest() throws InterruptedException {
        // Volley calls this for every finished request, whether it succeeded or failed, so it also
        // marks the 404 and unparseable cases.
        RequestQueue.RequestFinishedListener<Object> listener = request -> answered = SystemClock.uptimeMillis();
        // The listener is registered before the activity is built, so the request sent during
        // setup cannot finish unnoticed.
        ConsentHelper.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(listener);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> answered > 0);
        // Removing the listener stops later requests on the same queue from overwriting answered.
        ConsentHelper.getRequestQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(listener);
        return splash;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("backend.url");
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The 15 s limit is on the real clock because the server answers on another thread. Each
        // round sleeps 20 ms and then idles the main looper, where Volley delivers its responses.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void assertWentHome(SplashActivity splash) {
        // Nothing started gives null here, which fails on getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Checks the splash waits 5 s from the given (fake clock) time, then goes home. */
    static void assertFixedDelayThenHome(SplashActivity splash, long from) {
        // Worked numbers: with from at 1000 and the clock at 1300, idleFor advances 3600 ms to
        // 5900, which is 100 ms before the 5 s mark, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(from + 4900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The extra 200 ms passes the 5 s mark by 100 ms, so the delayed start must have happened
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertWentHome(splash);
    }

    @Test
    public void onlineLaunchStoresAdIdsAndReachesHome() throws Exception {
        // Each id has a distinct two-letter value, so the joined string checked below shows which
        // field went into which AdIds slot.
        serve("{\"status\":\"1\",\"data\":{\"google_native\":\"gn\",\"google_interstitial\":\"gi\",\"google_banner\":\"gb\","
                + "\"facebook_native\":\"fn\",\"facebook_interstitial\":\"fi\"}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits on the real clock because the answer arrives from the server thread; this test
        // does not check the delay.
        await(splash::isFinishing);
        assertWentHome(splash);
        assertEquals("gi", splash.loadedAd.adUnitId);
        assertEquals("gn gi gb fn fi", AdIds.nativeId + " " + AdIds.interstitialId + " " + AdIds.bannerId + " "
                + AdIds.facebookNativeId + " " + AdIds.facebookInterstitialId);
    }

    @Test
    public void offlineLaunchReachesHomeAfterTheDelay() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the delay is counted from the launch itself rather than
        // from a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The clock is read before setup, so the 5 s window includes the setup time.
        long launched = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFixedDelayThenHome(splash, launched);
        assertNull(splash.loadedAd);
    }

    @Test
    public void failedRequestWaitsTheDelay() throws Exception {
        serve(null);
        SplashActivity splash = launchAndAwaitRequest();
        // The delay is counted from when the failed request finished, not from the launch.
        assertFixedDelayThenHome(splash, answered);
        assertNull(splash.loadedAd);
    }

    @Test
    public void unreadableAnswerWaitsTheDelay() throws Exception {
        // The answer is not JSON, so no ad ids can be read and the splash must still go home after
        // the delay.
        serve("<html>maintenance</html>");
        SplashActivity splash = launchAndAwaitRequest();
        assertFixedDelayThenHome(splash, answered);
        assertNull(splash.loadedAd);
    }
}
