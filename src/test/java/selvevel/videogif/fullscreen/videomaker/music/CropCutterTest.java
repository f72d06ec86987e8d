/*
 * Drives the audio cutter activity under Robolectric on generated files: an MP3 of equal-length
 * frames, a 16-bit mono WAV and plain text. Every test goes through open(), which pumps the main
 * looper until loading sets mMaxPos or an error dialog appears. The MP3 test then moves the
 * selection by touch and by typed seconds, saves, and checks the written bytes, the media-store
 * row taken by MediaRows, the activity result and the application's audio track.
 */
package selvevel.videogif.fullscreen.videomaker.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import common.AppDirectories;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

@RunWith(RobolectricTestRunner.class)
public class CropCutterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** MPEG-1 Layer III frames, 128 kbps, 44100 Hz, mono: 417 bytes each, frame i with coded bits and global_gain i % 200. */
    static byte[] mp3(int frames) {
        // The standard Layer III frame size, 144 × 128000 / 44100 = 417.96 bytes, truncates to
        // 417; bytes not set here stay zero.
        byte[] b = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            int at = i * 417;
            b[at] = (byte) 0xff;
            b[at + 1] = (byte) 0xfb;
            b[at + 2] = (byte) 0x90;
            b[at + 3] = (byte) 0xc0;
            b[at + 6] = 1;
            // The gain's top bit is the low bit of byte 8 and its other seven bits fill the top of
            // byte 9, so frame 150 writes 1 and 0x2C, the byte cast dropping the bit shifted out.
            b[at + 8] = (byte) ((i % 200) >> 7);
            b[at + 9] = (byte) ((i % 200) << 1);
        }
        return b;
    }

    /** The media store of the app's target (API 29), which still takes a row's _data path. */
    public static class MediaRows extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    File write(String name, byte[] bytes) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    static AlertDialog errorDialog() {
        // ProgressDialog extends AlertDialog, so a ProgressDialog shown meanwhile counts as no
        // error and open() keeps waiting.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d instanceof ProgressDialog ? null : d;
    }

    static Crop_cutteraudio_activity open(File f) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Crop_cutteraudio_activity.class)
                .putExtra("pos", f.getPath()).putExtra("name", "Song");
        Crop_cutteraudio_activity a = Robolectric.buildActivity(Crop_cutteraudio_activity.class, in).setup().get();
        // Each pass sleeps 10 ms so other threads can progress, then runs the posted main-looper
        // work; after at most 1000 passes, about 10 s, the activity is returned in whatever state
        // it reached.
        for (int i = 0; i < 1000 && a.mMaxPos == 0 && errorDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view, so from and to are in its own coordinates, and the move
        // covers the whole distance in one step.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 5, 0));
    }

    @Test
    public void cutsTheSelectedWholeSecondsOfAnMp3() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows());
        byte[] bytes = mp3(400);
        Crop_cutteraudio_activity a = open(write("song.mp3", bytes));
        // 400 frames of 1152 samples at 44100 Hz last 460800 / 44100 = 10.449 s, shown as 10.45,
        // and each frame is one waveform position.
        assertEquals("MP3, 44100 Hz, 128 kbps, 10.45 seconds", a.infoText.getText().toString());
        assertEquals(400, a.mWaveformView.maxPos());
        // both markers are centred on their lines
        assertEquals(90, a.mStartMarker.getWidth());
        assertEquals(a.mStartPos - a.mOffset, a.mStartMarker.getLeft() + 45);
        assertEquals(a.mEndPos - a.mOffset, a.mEndMarker.getLeft() + 45);

        // the start marker drags the whole selection, which stays within the file
        drag(a.mStartMarker, 0, 100);
        // The end was already at the last position, 400, so it stays there while the start moves
        // to 100.
        assertEquals(100, a.mWaveformView.getStart());
        assertEquals(400, a.mWaveformView.getEnd());
        // the end is typed in seconds
        a.mEndText.requestFocus();
        a.mEndText.setText("5.3");
        // 5.3 s × 44100 / 1152 = 202.9 positions, rounded to 203.
        assertEquals(203, a.mWaveformView.getEnd());
        a.mStartMarker.requestFocus();
        // The texts are checked only after focus leaves the field and 200 ms of looper time pass;
        // position 100 is 100 × 1152 / 44100 = 2.61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2.61", a.mStartText.getText().toString());
        assertEquals("5.30", a.mEndText.getText().toString());

        a.findViewById(R.id.close).performClick();
        for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2.61 s to 5.30 s is cut at whole seconds: 2 s to 5 s are frames 77 to 191
        File out = new File(AppDirectories.outputDir, "temp.mp3");
        // One second is 44100 / 1152 = 38.28 frames, so 2 s rounds to frame 77 (76.56) and 5 s to
        // frame 191 (191.41).
        assertArrayEquals(Arrays.copyOfRange(bytes, 77 * 417, 191 * 417), Files.readAllBytes(out.toPath()));
        ContentValues row = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(out.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(3000, (int) row.getAsInteger(MediaStore.Audio.Media.DURATION));
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertTrue(sa.getResultIntent().getBooleanExtra("result", false));
        assertEquals(out.getPath(), MyApplication.instance.getAudioTrack().path);
        assertEquals(3000, MyApplication.instance.getAudioTrack().duration);
    }

    @Test
    public void showsTheWaveformOfAWav() throws Exception {
        // A 44-byte PCM header, then 24 × 1024 16-bit mono samples at 8000 Hz: 49152 data bytes
        // lasting 24576 / 8000 = 3.072 s.
        ByteBuffer b = ByteBuffer.allocate(44 + 24 * 1024 * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 24 * 2048).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(24 * 2048);
        for (int i = 0; i < 24 * 1024; i++) {
            b.putShort((short) ((i < 12 * 1024 ? 20000 : 500) * (i % 2 == 0 ? 1 : -1)));
        }
        Crop_cutteraudio_activity a = open(write("voice.wav", b.array()));
        // 8000 Hz × 16 bits is 128000 bits per second, hence 128 kbps; 24576 samples over 48
        // positions is 512 each, so position 10 lies in the ±20000 half and position 40 in the
        // ±500 half.
        assertEquals("WAV, 8000 Hz, 128 kbps, 3.07 seconds", a.infoText.getText().toString());
        assertEquals(48, a.mWaveformView.maxPos());
        assertTrue(a.mWaveformView.valuesByZoomLevel[0][10] > 4 * a.mWaveformView.valuesByZoomLevel[0][40]);
    }

    @Test
    public void anUnreadableFileShowsTheErrorDialog() throws Exception {
        // The text holds no frame header, so loading fails, and open() returns once the error
        // dialog is the latest dialog.
        Crop_cutteraudio_activity a = open(write("notes.mp3", "no frames here".getBytes()));
        AlertDialog d = errorDialog();
        assertEquals(a.getString(R.string.cutter_read_error), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
