/*
 * Runs the app's launch as a single Robolectric test. It starts a server from stubs/backend-data
 * and asks the package manager for the package's launch intent. It then builds the activity that
 * the intent names, screenshots it and waits for that activity to start another one. This repeats
 * until the home screen is reached, five screens have been shown, or a screen starts nothing in
 * time. Each screenshot is the decor view drawn into a 720 x 1280 bitmap and saved as a numbered
 * PNG, and the server is stopped in finally even when a step throws.
 */
package selvevel.videogif.fullscreen.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import selvevel.videogif.fullscreen.videomaker.Activity.MainActivity;

/**
 * The start command (`mvn test -Dtest=Start`): starts the backend stand-in, launches the
 * manifest's launcher activity as Android would, follows the launch to the home screen and saves
 * a screenshot of each screen it passes under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(new File("stubs/backend-data"));
        System.setProperty("backend.url", server.baseUrl());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("selvevel.videogif.fullscreen.videomaker");
            // The loop also ends quietly when the intent is null, either because no launch intent
            // exists or because a screen started nothing within 20 s.
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                screenshot(activity, screen);
                if (activity instanceof MainActivity) {
                    break;
                }
                // wait (up to 20 s) for the screen to move on by itself
                intent = null;
                for (long end = System.currentTimeMillis() + 20000; intent == null && System.currentTimeMillis() < end; ) {
                    Thread.sleep(50);
                    // Each round sleeps 50 ms of real time for background work and advances the
                    // fake clock by 50 ms, so delays posted on the looper also come due; for
                    // example, a 5 s delay needs about 100 rounds.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    static void screenshot(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The activity has no real display, so the view tree is measured and laid out at a fixed
        // size; without this the views would have no size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names look like "1-SplashActivity.png" and are relative to the working directory; a
        // later run overwrites files with the same name.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
