package listeners;

import selvevel.videogif.fullscreen.videomaker.Activity.StickerStoreActivity;

/**
 * Moves the sticker store's more-apps pager to the next page, back to the first after the last.
 */
public class StickerRefreshRunnable implements Runnable {
    public StickerStoreActivity activity;

    public StickerRefreshRunnable(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the counter equals the number of apps it returns to 0, so the pager wraps to the
        // start.
        if (StickerStoreActivity.getPageCount(activity) == StickerStoreActivity.getMoreAppList(activity).size()) {
            StickerStoreActivity.setPageCount(activity, 0);
        }
        // Passing true animates the scroll.
        activity.viewPager.setCurrentItem(StickerStoreActivity.incrementPageCount(activity), true);
    }
}
