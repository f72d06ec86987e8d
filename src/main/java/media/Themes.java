package media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The slideshow's transition themes: how one photo changes into the next, and the music each plays.
 */
public enum Themes implements AudioResource {
    /**
     * ThemeZipTask looks these up by name with valueOf, so a renamed constant must match the names
     * passed to it.
     */
    FADE(R.raw.preview_fade), SLIDE(R.raw.preview_slide), WIPE(R.raw.preview_wipe);

    public final int music;

    Themes(int music) {
        this.music = music;
    }

    @Override
    public int resourceId() {
        return music;
    }

    /** Draws the change from a to b at t (0 shows a, 1 shows b); both bitmaps have the canvas's size. */
    public void draw(Canvas canvas, Bitmap a, Bitmap b, float t) {
        int w = canvas.getWidth();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (this == SLIDE) {
            // For SLIDE at t=0.5 on a canvas 1080 wide, a is drawn at x=-540 and b at x=540.
            canvas.drawBitmap(a, -t * w, 0, paint);
            canvas.drawBitmap(b, (1 - t) * w, 0, paint);
            return;
        }
        canvas.drawBitmap(a, 0, 0, paint);
        if (this == WIPE) {
            // For WIPE, b shows only left of t*w.
            canvas.clipRect(0, 0, t * w, canvas.getHeight());
        } else {
            // For FADE, t=0.4 gives an alpha of Math.round(102.0) = 102 out of 255.
            paint.setAlpha(Math.round(t * 255));
        }
        canvas.drawBitmap(b, 0, 0, paint);
    }
}
