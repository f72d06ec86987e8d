package listeners;

import android.os.Handler;

import java.util.TimerTask;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * Timer tick of the theme store's pager: posts the page change to the main thread.
 */
public class ThemeRefreshTask extends TimerTask {
    public StoreActivity activity;
    public Handler handler;
    public ThemeRefreshRunnable runnable;

    public ThemeRefreshTask(StoreActivity activity, Handler handler, ThemeRefreshRunnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's thread, so the change is posted to the handler, since
        // views may only be changed on the UI thread.
        handler.post(runnable);
    }
}
