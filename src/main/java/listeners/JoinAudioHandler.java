package listeners;

import android.widget.Toast;

import java.io.File;

import common.AppDirectories;

import ffmpeg.ExecuteResponseHandler;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;

/**
 * The music of SelectEffectActivity is joined: renders the photo under the playing theme frames with that music.
 */
public class JoinAudioHandler extends ExecuteResponseHandler {
    public SelectEffectActivity activity;

    public JoinAudioHandler(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String output) {
        // The theme folder must hold frames named d<n>.png with consecutive numbers; ffmpeg's %d
        // pattern stops at the first gap.
        String theme = activity.themes.get(SelectEffectActivity.getCurrentTheme(activity)).folderPath;
        // The photo is one frame, repeated at 20 fps under the theme's frames, which loop until the music ends;
        // -xerror ends the run on a photo that does not decode, which would otherwise loop for ever.
        String[] command = {"-y", "-xerror", "-loop", "1", "-framerate", "20", "-i", SelectEffectActivity.getProcessedImagePath(activity),
                "-framerate", "20", "-loop", "1", "-i", theme + "/d%d.png",
                "-i", SelectEffectActivity.getAudioFile(activity).getAbsolutePath(),
                "-filter_complex", "[0:v]scale=400:400,setsar=1[p];[1:v]scale=400:400[f];[p][f]overlay,format=yuv420p[v]",
                "-map", "[v]", "-map", "2:a", "-shortest", "-r", "20", "-c:v", "libx264", "-preset", "ultrafast",
                "-c:a", "aac", new File(AppDirectories.tempDir, "effect.mp4").getAbsolutePath()};
        // Both video inputs loop, so -shortest makes the music set the length. effect.mp4 is then
        // read by FfmpegExecuteHandler, which is given the output name.
        activity.runFfmpegCommand(command, SelectEffectActivity.getOutputFileName(activity));
    }

    @Override
    public void onFailure(String output) {
        // Clears the save flag so another save can start.
        SelectEffectActivity.setSaveInProgress(activity, false);
        activity.splashDialog.dismiss();
        Toast.makeText(activity, "Could not join the music", Toast.LENGTH_SHORT).show();
    }
}
