/*
 * Checks how ClgSingleFingerView handles touch inside a plain activity. A one-finger drag must
 * move the image, rotate handle and border mark together; touching one sticker must swap which
 * sticker shows its controls; and dragging the handle must scale and rotate the image. Each
 * sticker is registered in the static StickerStore.views list, with its index in a TagData tag, so
 * setUp() empties that list before every test. Touches are routed through the activity's window
 * like real input.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import common.StickerStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTouchTest {
    Activity activity;
    FrameLayout root;

    @Before
    public void setUp() {
        // The list is static and outlives each test, so stickers from an earlier test would
        // otherwise stay in it and shift the indexes given to new ones.
        StickerStore.views.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** Adds a 300x300 sticker view holding a 100x100 image, the way the screens do. */
    ClgSingleFingerView addSticker() {
        ClgSingleFingerView view = new ClgSingleFingerView(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        // Both indexes are the list size before the add, so the tag's index and the ViewIndex's
        // match: 0 for the first sticker, 1 for the second.
        view.setTag(new TagData(StickerStore.views.size(), ""));
        StickerStore.views.add(new ViewIndex(view, StickerStore.views.size()));
        view.setDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Idling lets the layout pass run, so the child positions the tests read are set.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Sends a touch at (x, y) relative to view's top-left corner through the activity's window. */
    void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        // Turning view-relative points into window coordinates lets the activity's own dispatch
        // deliver the event to the view, whatever the view's offset in root.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheStickerMovesItAndBothHandlesTogether() {
        ClgSingleFingerView view = addSticker();
        assertEquals(100, view.imageView.getLeft());
        int[] before = {view.imageView.getLeft(), view.imageView.getTop(), view.rotateHandle.getLeft(),
                view.rotateHandle.getTop(), view.borderView.getLeft(), view.borderView.getTop()};

        touch(view, MotionEvent.ACTION_DOWN, 150, 150);
        // A 30 by 40 pixel move from the image centre; each of the three children must shift by
        // exactly that amount.
        touch(view, MotionEvent.ACTION_MOVE, 180, 190);
        touch(view, MotionEvent.ACTION_UP, 180, 190);
        shadowOf(Looper.getMainLooper()).idle();

        int[] after = {view.imageView.getLeft(), view.imageView.getTop(), view.rotateHandle.getLeft(),
                view.rotateHandle.getTop(), view.borderView.getLeft(), view.borderView.getTop()};
        for (int i = 0; i < 6; i += 2) {
            assertEquals(before[i] + 30, after[i]);
            assertEquals(before[i + 1] + 40, after[i + 1]);
        }
    }

    @Test
    public void touchingOneStickerHidesTheOthersControlsAndShowsItsOwn() {
        ClgSingleFingerView first = addSticker();
        ClgSingleFingerView second = addSticker();
        // Starting with the first sticker's controls shown and the second's hidden makes the
        // touch's effect on both visible.
        first.showControls();
        second.hideControls();

        touch(second, MotionEvent.ACTION_DOWN, 150, 150);

        assertEquals(View.INVISIBLE, first.rotateHandle.getVisibility());
        assertEquals(View.INVISIBLE, first.borderView.getVisibility());
        assertEquals(View.VISIBLE, second.rotateHandle.getVisibility());
        assertEquals(View.VISIBLE, second.borderView.getVisibility());
    }

    @Test
    public void turningTheHandleScalesAndRotatesTheSticker() {
        ClgSingleFingerView view = addSticker();
        // The handle sits on the image's bottom-right corner (200, 200); the image centre is (150, 150).
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        // A quarter turn clockwise at 1.5 times the distance from the centre.
        touch(view, MotionEvent.ACTION_MOVE, 75, 225);
        touch(view, MotionEvent.ACTION_UP, 75, 225);
        shadowOf(Looper.getMainLooper()).idle();

        // The offset from the centre goes from (50, 50) to (-75, 75), length 70.7 to 106.1, or 1.5
        // times, so the 100-pixel image becomes 150. Its angle goes from 45° to 135°, which is 90°
        // clockwise because y points down.
        assertEquals(150, view.imageView.getWidth(), 1);
        assertEquals(150, view.imageView.getHeight(), 1);
        assertEquals(90, view.imageView.getRotation(), 0.5);
        // The handle follows the turned corner of the image: (200, 200) goes to (100, 200).
        assertEquals(100, view.rotateHandle.getLeft() + view.rotateHandle.getWidth() / 2, 1);
        assertEquals(200, view.rotateHandle.getTop() + view.rotateHandle.getHeight() / 2, 1);
        // The border mark keeps to the image's top-left corner, as laid out when the move came.
        assertEquals(100, view.borderView.getLeft());
        assertEquals(100, view.borderView.getTop());
    }
}
