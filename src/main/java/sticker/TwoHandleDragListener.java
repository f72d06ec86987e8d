/*
 * Drags a sticker view together with its two handle views. Touch down hides the controls of every
 * sticker in the store, shows both handles, and records the raw touch point and all three views'
 * margins. Each move adds the same raw-coordinate travel to all three snapshots, so the views keep
 * their spacing. Layout params are fetched on the first gesture and reused after that.
 */
package sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;

import common.StickerStore;

public class TwoHandleDragListener implements View.OnTouchListener {
    public View leftHandle;
    public View rightHandle;

    /**
     * Raw screen coordinates, so the reference point does not shift as the dragged view itself
     * moves.
     */
    public TouchPoint touchDownPoint;
    public int mainDownLeft;
    public int mainDownTop;
    public int secondDownLeft;
    public int secondDownTop;
    public int thirdDownLeft;
    public int thirdDownTop;

    public FrameLayout.LayoutParams targetParams;
    public FrameLayout.LayoutParams leftHandleParams;
    public FrameLayout.LayoutParams rightHandleParams;

    public TwoHandleDragListener(View leftHandle, View rightHandle) {
        super();

        this.leftHandle = leftHandle;
        this.rightHandle = rightHandle;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // This includes the touched sticker, whose handles are shown again just below.
                for(int i=0;i<StickerStore.views.size();i++){
                    StickerStore.views.get(i).view.hideControls();
                }
                TagData td = (TagData) ((ClgSingleFingerView)view.getParent().getParent()).getTag();
                int index = td.index;
                String text = td.text;
                leftHandle.setVisibility(View.VISIBLE);
                rightHandle.setVisibility(View.VISIBLE);

                // Cached once; later gestures change the same params object, which assumes the
                // view keeps it.
                if (targetParams == null) {
                    targetParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                }

                // Both handle params are cached under the left one's check, so they are always set
                // together.
                if (leftHandleParams == null) {
                    leftHandleParams = (FrameLayout.LayoutParams) leftHandle.getLayoutParams();
                    rightHandleParams = (FrameLayout.LayoutParams) rightHandle.getLayoutParams();
                }

                touchDownPoint = pointFromEvent(event);
                mainDownLeft = targetParams.leftMargin;
                mainDownTop = targetParams.topMargin;
                secondDownLeft = leftHandleParams.leftMargin;
                secondDownTop = leftHandleParams.topMargin;
                thirdDownLeft = rightHandleParams.leftMargin;
                thirdDownTop = rightHandleParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                TouchPoint movePoint = pointFromEvent(event);
                // Example: down at (300,500) with margin (40,60), now at (320,470) gives travel
                // (20,-30) and margin (60,30); each move starts from the down snapshot, so
                // rounding does not add up.
                float xTravel = movePoint.x - touchDownPoint.x;
                float yTravel = movePoint.y - touchDownPoint.y;

                targetParams.leftMargin = (int) (mainDownLeft + xTravel);
                targetParams.topMargin = (int) (mainDownTop + yTravel);
                view.setLayoutParams(targetParams);

                leftHandleParams.leftMargin = (int) (secondDownLeft + xTravel);
                leftHandleParams.topMargin = (int) (secondDownTop + yTravel);
                leftHandle.setLayoutParams(leftHandleParams);

                rightHandleParams.leftMargin = (int) (thirdDownLeft + xTravel);
                rightHandleParams.topMargin = (int) (thirdDownTop + yTravel);

                rightHandle.setLayoutParams(rightHandleParams);
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning false leaves the event unconsumed on every action.
        return false;
    }

    /**
     * Raw coordinates are truncated to whole pixels.
     */
    public final TouchPoint pointFromEvent(MotionEvent event) {
        return new TouchPoint((int) event.getRawX(), (int) event.getRawY());
    }
}
