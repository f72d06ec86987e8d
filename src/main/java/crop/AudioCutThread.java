/*
 * Runs the cut off the main thread. It writes frames startFrame to endFrame of the cutter's
 * SoundFile to outPath, then posts exactly one follow-up to the cutter's handler: an error report
 * if the write threw, otherwise saveAudio with the title, path, file and duration.
 */
package crop;

import java.io.File;
import java.io.IOException;

import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Writes the cutter's frames from startFrame up to endFrame to the output file, then has the cutter
 * record and return it; a failed write is reported.
 */
public class AudioCutThread extends Thread {
    public Crop_cutteraudio_activity activity;
    public String outPath;
    /**
     * writeFile takes a start and a frame count, not an end. For example, startFrame 100 and
     * endFrame 350 write 250 frames.
     */
    public int startFrame;
    public int endFrame;
    public int duration;

    public AudioCutThread(Crop_cutteraudio_activity activity, String outPath, int startFrame, int endFrame, int duration) {
        this.activity = activity;
        this.outPath = outPath;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.duration = duration;
    }

    @Override
    public void run() {
        File outFile = new File(outPath);
        try {
            getSoundFile(activity).writeFile(outFile, startFrame, endFrame - startFrame);
        } catch (IOException e) {
            getHandler(activity).post(() -> reportError(activity,
                    activity.getResources().getText(R.string.alert_title_failure), e.toString(), e));
            // Returning here keeps saveAudio from being posted for a file whose write failed.
            return;
        }
        getHandler(activity).post(
                () -> saveAudio(activity, activity.title, outPath, outFile, duration));
    }
}
