package listeners;

import com.bumptech.glide.Glide;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Run on its own thread by PreviewActivity's reset: empties Glide's disk cache of the old frames.
 */
public class ResetTask implements Runnable {
    public PreviewActivity activity;

    public ResetTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Glide throws if clearDiskCache runs on the main thread, so this needs its own thread.
        Glide.get(activity).clearDiskCache();
    }
}
