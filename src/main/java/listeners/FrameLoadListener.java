package listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * Glide's target for one slideshow frame of PreviewActivity: shows the loaded frame.
 */
public class FrameLoadListener extends CustomTarget<Bitmap> {
    public PreviewActivity activity;

    public FrameLoadListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Glide delivers to targets on the main thread, so the ImageView can be set here directly.
        // Each frame replaces the previous bitmap.
        PreviewActivity.getThumbnailImage(activity).setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Requests are cleared only when the screen goes away; the next frame replaces this one before that.
    }
}
