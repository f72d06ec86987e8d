package listeners;

import android.view.View;

import common.AppDirectories;
import common.StickerStore;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * Save button of SelectEffectActivity: captures the border and stickers over the photo, shows the wait dialog and
 * starts the video with the music joined to at least 10 s.
 */
public class NextButtonClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public NextButtonClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignores taps while a save runs; the ffmpeg handlers clear the flag on success or
        // failure.
        if (SelectEffectActivity.isSaveInProgress(activity)) {
            return;
        }
        SelectEffectActivity.setSaveInProgress(activity, true);
        for (int i = 0; i < StickerStore.views.size(); i++) {
            // Controls are hidden before the capture, so their handles are not drawn into the
            // bitmap.
            StickerStore.views.get(i).view.hideControls();
        }
        activity.playbackController.pause();
        // tempDir must exist before the captured bitmap and effect.mp4 are written there.
        AppDirectories.tempDir.mkdirs();
        SelectEffectActivity.applyTempBitmap(activity, activity.captureSquareBitmap(activity.stickerContainer));
        activity.splashStatusText.setText("Saving video...");
        activity.splashDialog.show();
        SelectEffectActivity.runJoinAudio(activity);
    }
}
