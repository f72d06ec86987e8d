package listener;

import android.view.View;

import java.io.File;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The player's TikTok button: shares the video to TikTok with the app's name and link.
 */
public class TiktokClickListener implements View.OnClickListener {
    public VideoViewActivity activity;

    public TiktokClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The string is TikTok's package id, so the share goes to that app; the caption is the app
        // name and a newline.
        activity.shareVideoWithText(new File(activity.filePath), "com.zhiliaoapp.musically", activity.getString(R.string.app_name) + "\n");
    }
}
