package crop;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

/**
 * The title and artist of the cutter's file: from its media store row, else the file name without
 * its extension as the title.
 */
public class TrackInfo {
    public Crop_cutteraudio_activity activity;
    public String title;
    public String artist;

    public TrackInfo(Crop_cutteraudio_activity activity, String path) {
        this.activity = activity;
        // Matches on the file path column; a file that is not in the media store gives no row.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.MediaColumns.DATA + " = ?", new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
            cursor.close();
        }
        // This also covers a row whose title is null; artist may stay null.
        if (title == null) {
            String name = new File(path).getName();
            // Cuts at the last dot: "song.live.mp3" gives "song.live", while ".mp3" stays whole
            // because index 0 is not above 0.
            title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
