package crop;

import audio.SoundFile;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * Lets the cutter's re-read of the file before a cut go on while the cutter is open.
 */
public class SoundFileProgress implements SoundFile.ProgressListener {
    public Crop_cutteraudio_activity activity;

    public SoundFileProgress(Crop_cutteraudio_activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        // Reports nothing; once the loading flag is cleared, returning false stops the re-read.
        return Crop_cutteraudio_activity.isLoadingKeepGoing(activity);
    }
}
