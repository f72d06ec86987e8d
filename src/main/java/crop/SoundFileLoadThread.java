package crop;

import audio.SoundFile;

import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import static selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity.*;

/**
 * Reads the cutter's file as a SoundFile, then shows it in the cutter, shows the read error, or
 * leaves the cutter when the load was cancelled.
 */
public class SoundFileLoadThread extends Thread {
    public Crop_cutteraudio_activity activity;
    public LoadCallback progressListener;

    public SoundFileLoadThread(Crop_cutteraudio_activity activity, LoadCallback progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            // SoundFile.create reads the file on this thread and calls the progress listener as it
            // goes.
            setSoundFile(activity,
                    SoundFile.create(getAudioFile(activity).getAbsolutePath(), progressListener));
        } catch (Exception e) {
            // The dialog is dismissed on both paths before anything is posted to the cutter.
            getProgressDialog(activity).dismiss();
            getHandler(activity).post(() -> activity.showError(e, R.string.cutter_read_error));
            return;
        }
        getProgressDialog(activity).dismiss();
        // If the load was cancelled through the dialog, the cutter is left rather than shown the
        // file.
        if (isLoadingKeepGoing(activity)) {
            getHandler(activity).post(() -> onSoundFileLoaded(activity));
        } else {
            getHandler(activity).post(activity::finish);
        }
    }
}
