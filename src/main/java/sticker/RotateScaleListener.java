/*
 * Resizes and rotates a handle view by dragging a separate control view around it. On touch down
 * it snapshots the layout params of the control, the handle and the enclosing sticker's border,
 * plus the handle's size, margins, rotation and centre. Each later move scales the handle by how
 * far the touch now sits from that centre compared with the start, rotates it by the angle swept
 * around the centre, then moves the control onto the handle's rotated bottom-right corner and the
 * border onto the handle. A move only works after a down has filled these fields.
 */
package sticker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;

import util.UiHelper;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RotateScaleListener implements View.OnTouchListener {
    public View handleView;
    public TouchPoint startPoint;
    public TouchPoint centerPoint;
    /**
     * -1 means no position recorded yet, which turns off the small-move filter.
     */
    public float lastRawX = -1;
    public float lastRawY = -1;
    /**
     * Last swept angle in degrees, from 0 to 360; used to pick 0 or 180 when the angle cannot be
     * computed.
     */
    public double angle;
    public FrameLayout.LayoutParams handleParams;
    public FrameLayout.LayoutParams viewParams;
    public FrameLayout.LayoutParams borderParams;
    public int startWidth;
    public int startHeight;
    public int startLeft;
    public int startTop;

    public int baseRotation;
    public int viewWidth;
    public int viewHeight;

    public RotateScaleListener(View handleView) {
        super();

        this.handleView = handleView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                viewParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                handleParams = (FrameLayout.LayoutParams) handleView.getLayoutParams();
                // The border view is reached through the control's grandparent, which must be a
                // ClgSingleFingerView or the cast throws.
                borderParams = (FrameLayout.LayoutParams) ((ClgSingleFingerView)view.getParent().getParent()).borderView.getLayoutParams();
                //记录当前位置及宽高
                startPoint = pointInView(viewParams, event);
                startWidth = handleParams.width;
                startHeight = handleParams.height;
                startLeft = handleParams.leftMargin;
                startTop = handleParams.topMargin;
                baseRotation = (int) handleView.getRotation();
                int left = viewParams.leftMargin;
                int top = viewParams.topMargin;
                int border_left = borderParams.leftMargin;
                int border_top = borderParams.topMargin;
                viewWidth = viewParams.width;
                viewHeight = viewParams.height;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Integer division: a handle at left 100 with width 51 gives centre x 125.
                float centerX = handleView.getLeft() + handleView.getWidth() / 2;
                float centerY = handleView.getTop() + handleView.getHeight() / 2;

                centerPoint = new TouchPoint(centerX, centerY);
                break;

            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();

                // 移动距离过小时忽略
                if (lastRawX != -1 &&
                        (Math.abs(rawX - lastRawX) < 5 && Math.abs(rawY - lastRawY) < 5)) {
                    // Moves under 5 px on both axes are ignored, e.g. (3,4) from the last point;
                    // the last point is not updated, so small steps add up until one axis reaches
                    // 5.
                    return false;
                }

                lastRawX = rawX;
                lastRawY = rawY;

                TouchPoint previousPoint = startPoint;
                TouchPoint center = centerPoint;
                TouchPoint movePoint = pointInView(viewParams, event);

                float previousDistance = distance(center, previousPoint);
                float moveDistance = distance(center, movePoint);

                // Example: touch started 50 px from the centre and is now 75 px away, so scale 1.5
                // turns a start width of 200 into 300.
                float basedScale = moveDistance / previousDistance;
                int width = (int) (startWidth * basedScale);
                int height = (int) (startHeight * basedScale);

                // Shifting the margins by half the growth keeps the handle's centre fixed: width
                // 200 to 300 moves leftMargin 50 px left.
                handleParams.leftMargin = startLeft - (width - startWidth) / 2;
                handleParams.topMargin = startTop - (height - startHeight) / 2;
                handleParams.width = width;
                handleParams.height = height;
                handleView.setLayoutParams(handleParams);

                // 起始点与当前点相对中心点的夹角
                float dot = UiHelper.subtractMultiplyAdd(movePoint.y, center.y, previousPoint.y - center.y,
                        (movePoint.x - center.x) * (previousPoint.x - center.x));
                // Degrees from acos of the normalised product; NaN when the ratio falls outside -1
                // to 1, in which case a previous angle from 90 to 270 gives 180, otherwise 0, e.g.
                // 120 gives 180 and 30 gives 0.
                double newAngle = Math.acos(dot / (previousDistance * moveDistance)) * 180.0 / 3.14159265359;
                if (Double.isNaN(newAngle)) {
                    newAngle = !(angle < 90.0) && !(angle > 270.0) ? 180 : 0;
                } else if ((previousPoint.x - center.x) * (movePoint.y - center.y)
                        < (movePoint.x - center.x) * (previousPoint.y - center.y)) {
                    // The sign of the cross product tells which way the touch turned; for the
                    // other direction 30 becomes 330 so the angle covers the full circle.
                    newAngle = 360.0 - newAngle;
                }
                angle = newAngle;
                // Added to the rotation at touch down: base 45 with angle 330 gives 375 % 360 =
                // 15.
                float rotation = (float) (baseRotation + angle) % 360;
                handleView.setRotation(rotation);
                //handleView右下角坐标
                int handleLeftTopX = handleView.getLeft();
                float handleRightBottomX = handleLeftTopX + handleView.getWidth();
                int handleLeftTopY = handleView.getTop();
                float handleRightBottomY = handleLeftTopY + handleView.getHeight();
                // Distance from centre to the unrotated corner, truncated to hundredths.
                float c = (int) (Math.sqrt(UiHelper.subtractMultiplyAdd(center.y, handleRightBottomY, center.y - handleRightBottomY,
                        (center.x - handleRightBottomX) * (center.x - handleRightBottomX))) * 100.0) / 100f;
                double angle_new = rotation;
                //使用新角度计算得到的右下角新坐标
                int new_x = (int) (center.x + c*Math.cos(Math.acos((handleRightBottomX - center.x)/c) + angle_new * 3.14159265359 / 180.0));
                int new_y = (int) (center.y + c*Math.sin(Math.acos((handleRightBottomX - center.x)/c) + angle_new * 3.14159265359 / 180.0));
                //修改控制点布局坐标
                viewParams.leftMargin = (int) ((float) new_x - viewWidth / 2);
                viewParams.topMargin = (int) ((float) new_y - viewHeight / 2);

                //修改边框布局坐标
                borderParams.leftMargin = handleView.getLeft();
                borderParams.topMargin = handleView.getTop();

                view.setLayoutParams(viewParams);
                ((ClgSingleFingerView)view.getParent().getParent()).borderView.setLayoutParams(borderParams);
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Every path returns false, so the event is never consumed here.
        return false;
    }

    /**
     * Result truncated toward zero to hundredths, e.g. 3.14159 becomes 3.14.
     */
    public final float distance(TouchPoint p1, TouchPoint p2)
    {
        double distance = Math.sqrt(UiHelper.subtractMultiplyAdd(p1.y, p2.y, p1.y - p2.y, (p1.x - p2.x) * (p1.x - p2.x)));
        return (int)(distance*100)/100f;
    }

    /**
     * Turns the event's local position into the parent's coordinates by adding the view's margins:
     * margins (40,60) and touch (12.7,8.2) give (52,68).
     */
    public final TouchPoint pointInView(FrameLayout.LayoutParams params, MotionEvent event)
    {
        return new TouchPoint(params.leftMargin + (int) event.getX(), params.topMargin + (int) event.getY());
    }
}
