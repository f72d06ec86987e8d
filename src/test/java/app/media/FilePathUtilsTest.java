/*
 * Robolectric tests for FilePathUtils, covering bitmap cropping and EXIF rotation, and turning
 * file, media store, document and plain content URIs into paths. They also cover handling camera
 * and document picker results through PickerCallbacks, plus small geometry, easing and URL
 * helpers. Each test gets a fresh activity as its context. The callbacks store their last
 * arguments in result, as the file or exception, the image source and the picker type, which the
 * picker tests then check.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import http.Url;
import picker.ImageSource;
import picker.PickerCallbacks;

import selvevel.videogif.fullscreen.videomaker.Activity.GalleryActivityTest.MediaRows;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Native graphics mode gives real pixel data, so the crop test can read colours back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilePathUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Activity activity;
    Object[] result;

    PickerCallbacks callbacks = new PickerCallbacks() {
        @Override
        public void onImagePickerError(Exception e, ImageSource source, int type) {
            result = new Object[]{e, source, type};
        }

        @Override
        public void onImagePicked(File imageFile, ImageSource source, int type) {
            result = new Object[]{imageFile, source, type};
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void centerCropKeepsTheMiddleOfAWideBitmap() {
        Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue fills columns 25 to 74, the middle half of the 100-pixel width.
        new Canvas(src).drawRect(25, 0, 75, 50, blue);

        Bitmap dst = FilePathUtils.centerCrop(src, 50, 50);

        assertEquals(50, dst.getWidth());
        assertEquals(50, dst.getHeight());
        // A 50x50 centre crop keeps exactly columns 25 to 74, so both of its edge columns are
        // blue.
        assertEquals(Color.BLUE, dst.getPixel(0, 25));
        assertEquals(Color.BLUE, dst.getPixel(49, 25));
        // When the requested size equals the source size, the same bitmap instance comes back.
        assertSame(src, FilePathUtils.centerCrop(src, 100, 50));
    }

    @Test
    // Native decodeFile needs java.io opened to Robolectric; the legacy decoder reads the real JPEG size.
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void decodeRotatedBitmapTurnsByTheExifOrientation() throws Exception {
        File jpeg = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A landscape 40x20 JPEG, which the next lines tag as rotated by 90 degrees.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap rotated = FilePathUtils.decodeRotatedBitmap(jpeg.getPath());

        // The quarter turn swaps the sides: 20 wide and 40 high.
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }

    @Test
    public void getPathFromUriReadsFileUrisAndMediaStoreRows() {
        // A file URI yields its path unchanged.
        assertEquals("/sdcard/DCIM/a.jpg", FilePathUtils.getPathFromUri(activity, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "b.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // The insert creates a real media store row, so the path is read back from the store.
        Uri row = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The media store keeps the file under its relative path, with a suffix of its own.
        assertTrue(FilePathUtils.getPathFromUri(activity, row).matches(".*/Pictures/b[^/]*\\.png"));
        // An id with no row yields null, without throwing.
        assertNull(FilePathUtils.getPathFromUri(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999")));
    }

    @Test
    public void getPathFromUriReadsDocumentsOnEachVolumeAndClosesTheCursor() throws Exception {
        // Registers both document authorities as providers answering the documents interface, so
        // the URIs below are recognised as document URIs.
        for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.downloads.documents"}) {
            ProviderInfo provider = new ProviderInfo();
            provider.authority = authority;
            provider.packageName = activity.getPackageName();
            provider.name = authority;
            shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);
            shadowOf(activity.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, authority),
                    new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        String storage = "com.android.externalstorage.documents";
        // The primary volume resolves under the external storage directory.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", FilePathUtils.getPathFromUri(activity, DocumentsContract.buildDocumentUri(storage, "primary:DCIM/a.jpg")));
        // Any other volume id resolves under /storage followed by that id.
        assertEquals("/storage/1234-ABCD/DCIM/a.jpg", FilePathUtils.getPathFromUri(activity, DocumentsContract.buildDocumentUri(storage, "1234-ABCD:DCIM/a.jpg")));
        // A download whose id is not a number has no row to read.
        assertNull(FilePathUtils.getPathFromUri(activity, DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12")));

        // A plain content URI is resolved by querying its _data column; MediaRows serves this
        // one-row cursor.
        MediaRows.rows = new MatrixCursor(new String[]{"_data"});
        MediaRows.rows.addRow(new Object[]{"/sdcard/Music/c.mp3"});
        Robolectric.setupContentProvider(MediaRows.class, "rows");
        assertEquals("/sdcard/Music/c.mp3", FilePathUtils.getPathFromUri(activity, Uri.parse("content://rows/1")));
        // The cursor must be closed once the path has been read.
        assertTrue(MediaRows.rows.isClosed());
    }

    @Test
    public void cameraResultReportsTheSavedPhotoWithThePickerTypeAndClearsIt() {
        // Type 3 is given when the picker starts and must come back in the camera result.
        FilePathUtils.startImagePicker(activity, 3);
        // The request code the picker intent must be started with.
        assertEquals(7458, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The camera photo's path is read from this default-preferences key.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pl.aprilapps.easyphotopicker.last_photo", "/sdcard/DCIM/c.jpg").apply();

        FilePathUtils.handleCameraResult(activity, callbacks);

        // The callback receives the saved path as a File, the camera source, and the type given at
        // start.
        assertArrayEquals(new Object[]{new File("/sdcard/DCIM/c.jpg"), ImageSource.CAMERA, 3}, result);
        // The key is removed after reporting, so a later result cannot report the same photo
        // again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("pl.aprilapps.easyphotopicker.last_photo"));
    }

    @Test
    public void cameraResultWithoutASavedPhotoReportsAnError() {
        // Without the preference key, the error path runs.
        FilePathUtils.handleCameraResult(activity, callbacks);

        assertTrue(result[0] instanceof IllegalStateException);
        assertEquals(ImageSource.CAMERA, result[1]);
    }

    @Test
    public void documentResultCopiesThePickedContentIntoTheCache() throws Exception {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A5");
        byte[] bytes = {1, 2, 3, 4};
        // The shadow resolver serves these four bytes for the URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));

        FilePathUtils.handleDocumentResult(new Intent().setData(uri), activity, callbacks);

        File file = (File) result[0];
        // The copy lands in the picker folder under the app cache, holding the same bytes.
        assertEquals(new File(activity.getCacheDir(), "picker"), file.getParentFile());
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals(ImageSource.DOCUMENTS, result[1]);
    }

    @Test
    public void documentResultThatCannotBeReadReportsAnError() {
        // A file URI to an absent file makes opening fail, and the exception is reported with the
        // documents source.
        Uri missing = Uri.fromFile(new File(tmp.getRoot(), "missing.jpg"));

        FilePathUtils.handleDocumentResult(new Intent().setData(missing), activity, callbacks);

        assertTrue(result[0] instanceof FileNotFoundException);
        assertEquals(ImageSource.DOCUMENTS, result[1]);
    }

    @Test
    public void boundsOfPointsRoundsToTenthsAndIgnoresAnOddLastValue() {
        // The pairs are (1.26, 5) and (-2, 3.04), and the lone 40 has no partner. So left is -2,
        // top 3.04 rounds to 3.0, right 1.26 rounds to 1.3, and bottom is 5.
        RectF bounds = FilePathUtils.boundsOfPoints(new float[]{1.26f, 5f, -2f, 3.04f, 40f});

        assertEquals(new RectF(-2f, 3f, 1.3f, 5f), bounds);
    }

    @Test
    public void easeInOutCubicIsHalfwayAtHalfTimeAndDoneAtTheEnd() {
        // The results fit arguments of time, start, change and duration. At time 0.5 of 2 with
        // change 16, the first-half cubic gives 16 / 2 * 0.5^3 = 1.
        assertEquals(1f, FilePathUtils.easeInOutCubic(0.5f, 0f, 16f, 2f), 1e-6);
        // Half the duration reaches start plus half the change: 10 + 20 / 2 = 20.
        assertEquals(20f, FilePathUtils.easeInOutCubic(1f, 10f, 20f, 2f), 1e-6);
        // The full duration ends at start plus change, which is 30.
        assertEquals(30f, FilePathUtils.easeInOutCubic(2f, 10f, 20f, 2f), 1e-6);
    }

    @Test
    public void buildUrlAppendsTheEncodedQueryOnlyWhenThereIsOne() {
        // Only the path and query come out, still encoded, with no scheme or host.
        assertEquals("/a%20b?x=1&y=%2F", FilePathUtils.buildUrl(new Url("http://host/a%20b?x=1&y=%2F")));
        // With no query there is no question mark.
        assertEquals("/p", FilePathUtils.buildUrl(new Url("http://host/p")));
    }
}
