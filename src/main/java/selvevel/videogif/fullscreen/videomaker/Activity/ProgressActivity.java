/*
 * Shows a loading animation and a native ad while the video is made. It saves the preview frame
 * from PreviewActivity to bitmap_temp.png and then starts CreateVideoService. The file is written
 * synchronously before startService, so it is already complete when the service is started.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.service.CreateVideoService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import common.AdIds;
import common.AppDirectories;

public class ProgressActivity extends BaseActivity {
    /**
     * Static, like progressText, so code outside this instance can reach the screen and its text.
     */
    public static Activity activity;
    public static TextView progressText;
    public Bitmap previewBitmap;
    public LottieAnimationView loadingAnimation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_progress);
        activity = this;
        // The frame is taken from PreviewActivity's static bitmap. If that is null, previewBitmap
        // stays null, no frame file is written, and the video is made without the overlay.
        if (PreviewActivity.frameBitmap != null) {
            previewBitmap = PreviewActivity.frameBitmap;
        }
        AdIds.loadNativeAd(this, (LinearLayout) findViewById(R.id.native_ad_container));
        progressText = (TextView) findViewById(R.id.progress_text);
        this.loadingAnimation = (LottieAnimationView) findViewById(R.id.progress_animation);
        this.loadingAnimation.setAnimation("splash.json");
        this.loadingAnimation.playAnimation();
        File file = new File(AppDirectories.appDir, "bitmap_temp.png");
        try {
            // Deleting first means no frame from an earlier run is left on disk when there is no
            // bitmap this time.
            if (file.exists()) {
                file.delete();
            }
            if (previewBitmap != null) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect; try-with-resources
                    // closes the stream even if compress fails.
                    previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startService(new Intent(this, CreateVideoService.class));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
