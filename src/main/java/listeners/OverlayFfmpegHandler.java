/*
 * Handles the result of the final ffmpeg run of SelectEffectActivity's save. On success it clears
 * the save flag, closes the wait dialog and opens VideoViewActivity with the output path; on
 * failure it logs the full command with ffmpeg's output and shows a toast. Both paths clear the
 * flag so a new save can start.
 */
package listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import ffmpeg.ExecuteResponseHandler;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * The last ffmpeg run of SelectEffectActivity's save: opens the saved video in the player, or says it failed.
 */
public class OverlayFfmpegHandler extends ExecuteResponseHandler {
    public SelectEffectActivity activity;
    public String[] command;
    public String outputPath;

    public OverlayFfmpegHandler(SelectEffectActivity activity, String[] command, String outputPath) {
        this.activity = activity;
        this.command = command;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess(String output) {
        SelectEffectActivity.setSaveInProgress(activity, false);
        activity.splashDialog.dismiss();
        Intent intent = new Intent(activity, VideoViewActivity.class);
        // The path is passed under the key "filepath", which the player screen must read under the
        // same key.
        intent.putExtra("filepath", outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(String output) {
        Log.e("OverlayFfmpegHandler", String.join(" ", command) + "\n" + output);
        SelectEffectActivity.setSaveInProgress(activity, false);
        activity.splashDialog.dismiss();
        Toast.makeText(activity, "Could not save the video", Toast.LENGTH_SHORT).show();
    }
}
