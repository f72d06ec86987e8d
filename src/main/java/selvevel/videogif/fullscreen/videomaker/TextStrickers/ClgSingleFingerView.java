package selvevel.videogif.fullscreen.videomaker.TextStrickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sticker.RotateScaleListener;
import sticker.TwoHandleDragListener;

/**
 * The sticker view: an inner frame holding the sticker image, its border mark at the image's top-right
 * corner and the rotate/scale handle on its bottom-right corner. Dragging the image moves all three;
 * turning the handle scales and rotates the image.
 */
public class ClgSingleFingerView extends FrameLayout {
    public ImageView imageView;
    public View borderView;
    public View rotateHandle;
    public int handleSize;

    public ClgSingleFingerView(Context context) {
        this(context, null);
    }

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listeners reach this view as their touched view's grandparent, so the three views sit
        // in an inner frame.
        FrameLayout frame = new FrameLayout(context);
        addView(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 24 dp in pixels, e.g. 72 px at density 3.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderView = new View(context);
        borderView.setBackgroundColor(0xFF3366CC);
        rotateHandle = new View(context);
        rotateHandle.setBackgroundColor(0xFFCC3333);
        // Size 0x0 until place() sizes it from the drawable.
        frame.addView(imageView, new LayoutParams(0, 0));
        frame.addView(borderView, new LayoutParams(handleSize, handleSize));
        frame.addView(rotateHandle, new LayoutParams(handleSize, handleSize));
        // The listeners do not consume events, so the views must, to receive the moves.
        imageView.setClickable(true);
        rotateHandle.setClickable(true);
        imageView.setOnTouchListener(new TwoHandleDragListener(rotateHandle, borderView));
        rotateHandle.setOnTouchListener(new RotateScaleListener(imageView));
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        place();
    }

    /**
     * Centres the image in this view at its own size, shrunk to leave room for the handle once this
     * view has a size, and puts the border mark and the handle on its corners.
     */
    public void place() {
        // Needs a drawable in imageView.
        Drawable drawable = imageView.getDrawable();
        float scale = 1f;
        // Width is 0 before the first layout, so the image keeps its own size and is placed again
        // in onSizeChanged.
        if (getWidth() > 0) {
            // Only shrinks, never above 1. View 300x300, handle 72, drawable 456x228: min(228/456,
            // 228/228) = 0.5, image 228x114, margins 36 and 93.
            scale = Math.min(1f, Math.min((getWidth() - handleSize) / (float) drawable.getIntrinsicWidth(),
                    (getHeight() - handleSize) / (float) drawable.getIntrinsicHeight()));
        }
        LayoutParams image = (LayoutParams) imageView.getLayoutParams();
        image.width = (int) (drawable.getIntrinsicWidth() * scale);
        image.height = (int) (drawable.getIntrinsicHeight() * scale);
        image.leftMargin = Math.max(0, (getWidth() - image.width) / 2);
        image.topMargin = Math.max(0, (getHeight() - image.height) / 2);
        imageView.setLayoutParams(image);
        LayoutParams border = (LayoutParams) borderView.getLayoutParams();
        border.leftMargin = image.leftMargin;
        border.topMargin = image.topMargin;
        borderView.setLayoutParams(border);
        LayoutParams handle = (LayoutParams) rotateHandle.getLayoutParams();
        // Centres the handle on the image's bottom-right corner, half of it past each edge; above
        // it gives 228 and 171.
        handle.leftMargin = image.leftMargin + image.width - handleSize / 2;
        handle.topMargin = image.topMargin + image.height - handleSize / 2;
        rotateHandle.setLayoutParams(handle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A sticker set before the first layout is placed again once the size is known.
        if (oldw == 0 && imageView.getDrawable() != null) {
            post(this::place);
        }
    }

    public void showControls() {
        borderView.setVisibility(View.VISIBLE);
        rotateHandle.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        // INVISIBLE rather than GONE keeps the views laid out, so they reappear in place.
        borderView.setVisibility(View.INVISIBLE);
        rotateHandle.setVisibility(View.INVISIBLE);
    }
}
