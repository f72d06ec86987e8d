package common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;

/**
 * Plays a list of image files in an ImageView, one after another in a loop, at a given frame rate.
 */
public class FrameSequenceLoader {
    /**
     * The activity is not used.
     */
    public static FrameSequenceLoader with(Activity activity) {
        return new FrameSequenceLoader();
    }

    public FrameSequencePlayer load(ImageView view, List<String> frames, int fps) {
        // The delay is in whole milliseconds, so 30 fps gives 33 ms. An fps of 0 throws
        // ArithmeticException.
        return new FrameSequencePlayer(view, frames, 1000 / fps);
    }

    /**
     * Shows the next frame every delay milliseconds on the main thread until stopped.
     */
    public static class FrameSequencePlayer implements Runnable {
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final ImageView view;
        public final List<String> frames;
        public final int delay;
        public int index;

        public FrameSequencePlayer(ImageView view, List<String> frames, int delay) {
            this.view = view;
            this.frames = frames;
            this.delay = delay;
        }

        public void start() {
            // Dropping any pending run first keeps repeated starts from doubling the rate.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // An empty list shows nothing and does not reschedule, so playback ends.
            if (frames.isEmpty()) {
                return;
            }
            // The index wraps through the list by modulo, so the sequence loops.
            view.setImageBitmap(BitmapFactory.decodeFile(frames.get(index++ % frames.size())));
            handler.postDelayed(this, delay);
        }
    }
}
