/*
 * Continues a save once the previous ffmpeg run succeeds: it overlays tempDir's bitmap_temp.png on
 * tempDir's effect.mp4 and hands the command and output path to
 * SelectEffectActivity.runFfmpegOverlay. On failure it clears the save-in-progress flag and closes
 * the wait dialog, so the save button works again.
 */
package listeners;

import android.widget.Toast;

import java.io.File;

import common.AppDirectories;

import ffmpeg.ExecuteResponseHandler;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * The photo with the theme frames and music of SelectEffectActivity is rendered: puts the captured border and
 * stickers over it, into the video named outputName in the app's output folder.
 */
public class FfmpegExecuteHandler extends ExecuteResponseHandler {
    public SelectEffectActivity activity;
    public String outputName;

    public FfmpegExecuteHandler(SelectEffectActivity activity, String outputName) {
        this.activity = activity;
        this.outputName = outputName;
    }

    @Override
    public void onSuccess(String output) {
        AppDirectories.outputDir.mkdirs();
        String path = SelectEffectActivity.setOutputPath(activity, new File(AppDirectories.outputDir, outputName).getAbsolutePath());
        // Input 1 (the PNG) is scaled to 400x400 and overlaid at the top-left of input 0; the
        // audio of input 0 is copied unchanged, and -y overwrites an existing file of the same
        // name.
        String[] command = {"-y", "-i", new File(AppDirectories.tempDir, "effect.mp4").getAbsolutePath(),
                "-i", new File(AppDirectories.tempDir, "bitmap_temp.png").getAbsolutePath(),
                "-filter_complex", "[1:v]scale=400:400[o];[0:v][o]overlay,format=yuv420p[v]",
                "-map", "[v]", "-map", "0:a", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "copy", path};
        activity.runFfmpegOverlay(command, path);
    }

    @Override
    public void onFailure(String output) {
        SelectEffectActivity.setSaveInProgress(activity, false);
        activity.splashDialog.dismiss();
        Toast.makeText(activity, "Could not save the video", Toast.LENGTH_SHORT).show();
    }
}
