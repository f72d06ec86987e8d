/*
 * Renders a slideshow's frames on a background thread. Each start command bumps the shared run
 * counter and launches a FrameMaker tagged with the new value. That thread decodes consecutive
 * photos through load, blends each pair with the chosen theme, and writes numbered JPEGs into the
 * cache folder while appending their paths to the application's list. A FrameMaker keeps going
 * only while its tag still equals run, the application is not ready, and the path list is below
 * its limit. A new start or onDestroy bumps run, so the older thread quits at its next frame.
 */
package selvevel.videogif.fullscreen.videomaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import common.AppDirectories;
import mc.ImageItem;
import media.Themes;
import selvevel.videogif.fullscreen.videomaker.MyApplication;

/**
 * Makes the slideshow's frames: for each pair of consecutive selected photos, 30 frames of the
 * transition theme named by the "selected_theme" extra, written to the cache folder and appended
 * to MyApplication.cachedPaths in order.
 */
public class ImageCreatorService extends Service {
    public static volatile boolean running;
    /** Counts the starts and stops, so a run ends once the service is stopped or started again. */
    public static int run;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so clients drive the service through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        new FrameMaker(++run, Themes.valueOf(intent.getStringExtra("selected_theme")), startId).start();
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Bumping run makes every existing FrameMaker's id stale, so each one returns before
        // writing its next frame.
        run++;
        running = false;
        super.onDestroy();
    }

    /** Decodes the photo and crops it to fill w x h around its centre. */
    public static Bitmap load(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Taking the sample size from the smaller of the two ratios keeps the decoded image
        // roughly at or above the target on its limiting side. For example, a 4000x3000 photo for
        // 720x1280 gives min(5, 2) = 2, which decodes near 2000x1500.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The larger scale makes the photo cover the whole target. Continuing the example,
        // max(0.36, 0.853) scales it to about 1707x1280, drawn from x = -493 so both sides are cut
        // evenly.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        float sw = src.getWidth() * scale, sh = src.getHeight() * scale;
        new Canvas(out).drawBitmap(src, null, new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Writes the frames of one run: each photo holds for 10 frames, then changes into the next in 20. */
    public class FrameMaker extends Thread {
        public final int id;
        public final Themes theme;
        public final int startId;

        public FrameMaker(int id, Themes theme, int startId) {
            this.id = id;
            this.theme = theme;
            this.startId = startId;
        }

        @Override
        public void run() {
            MyApplication app = MyApplication.instance;
            // Works on a copy, so later changes to the selection do not shift this run's indices.
            ArrayList<ImageItem> items = new ArrayList<>(app.getSelectedItems());
            int w = MyApplication.defaultWidth, h = MyApplication.defaultHeight;
            AppDirectories.cacheDir.mkdirs();
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            try {
                // With a single photo the pair loop never runs and no frame is written.
                Bitmap next = load(items.get(0).path, w, h);
                for (int i = 0; i + 1 < items.size(); i++) {
                    Bitmap previous = next;
                    next = load(items.get(i + 1).path, w, h);
                    for (int k = 0; k < 30; k++) {
                        // Checked before every frame: a newer run, the ready flag or a full path
                        // list ends this run, and the finally block still decides about stopping.
                        if (id != ImageCreatorService.run || MyApplication.ready || app.cachedPaths.size() >= app.limit) {
                            return;
                        }
                        // The same canvas and bitmap are reused for every frame, so save and
                        // restore keep any transform the theme applies from carrying into the next
                        // one.
                        canvas.save();
                        // For k from 0 to 9 this gives 0, holding the previous photo; k 10 gives
                        // 0.05 and k 29 gives 1.0, the next photo in full.
                        theme.draw(canvas, previous, next, Math.max(0, k - 9) / 20f);
                        canvas.restore();
                        // Indices run on across pairs: pair 2, frame 5 is index 65, written as
                        // img00065.jpg.
                        File file = new File(AppDirectories.cacheDir, String.format(Locale.US, "img%05d.jpg", i * 30 + k));
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                        // The path is added only after the stream has closed.
                        app.cachedPaths.add(file.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Only the thread that is still current clears the flag and stops the service;
                // stopSelf with this start id leaves the service running if a later start has
                // arrived.
                if (id == ImageCreatorService.run) {
                    running = false;
                    stopSelf(startId);
                }
            }
        }
    }
}
