package listeners;

import android.os.Handler;

import java.util.TimerTask;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * Timer tick of the sticker store's pager: posts the page change to the main thread.
 */
public class StickerRefreshTask extends TimerTask {
    public StickerStoreActivity activity;
    public Handler handler;
    public StickerRefreshRunnable runnable;

    public StickerRefreshTask(StickerStoreActivity activity, Handler handler, StickerRefreshRunnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's thread, so the page change is posted to the handler, since
        // views may only be changed on the UI thread.
        handler.post(runnable);
    }
}
