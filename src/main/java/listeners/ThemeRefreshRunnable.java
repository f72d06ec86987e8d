package listeners;

import selvevel.videogif.fullscreen.videomaker.Activity.StoreActivity;

/**
 * Moves the theme store's more-apps pager to the next page, back to the first after the last.
 */
public class ThemeRefreshRunnable implements Runnable {
    public StoreActivity activity;

    public ThemeRefreshRunnable(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the counter equals the number of apps it returns to 0, so the pager wraps to the
        // start.
        if (StoreActivity.getPageCount(activity) == StoreActivity.getMoreAppList(activity).size()) {
            StoreActivity.setPageCount(activity, 0);
        }
        activity.viewPager.setCurrentItem(StoreActivity.incrementPageCount(activity), true);
    }
}
