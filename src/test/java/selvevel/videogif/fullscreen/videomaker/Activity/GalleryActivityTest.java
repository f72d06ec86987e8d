/*
 * Robolectric tests that drive the gallery through a fake media store. The open helper writes
 * count small JPEGs into a temporary Camera folder, serves their paths from MediaRows under the
 * media authority, starts GalleryActivity and waits for its background folder load. Taps go
 * through the image adapter. The tests follow the chosen photos into ArrangeActivity and on to
 * PreviewActivity, checking the copies in MyApplication's selected items, the selection counts and
 * the limit toasts.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

/** The gallery: photos picked from the MediaStore are copied in order and arranged; only 2 to 50 go on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Photos in creation order; index i is also the row id and the file p<i>.jpg.
     */
    public ArrayList<File> photos = new ArrayList<>();

    /** The MediaStore images table: one _data row per photo. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; query ignores its arguments and
         * returns this cursor. FilePathUtilsTest reuses it under another authority.
         */
        public static MatrixCursor rows;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private GalleryActivity open(int count, boolean fromPreview) throws Exception {
        File camera = tmp.newFolder("Camera");
        // A fresh cursor for each call keeps out rows from an earlier open.
        MediaRows.rows = new MatrixCursor(new String[]{"_id", "_data"});
        for (int i = 0; i < count; i++) {
            File photo = new File(camera, "p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // A different blue level for each photo, so copies can be matched to their sources by
            // their bytes.
            bitmap.eraseColor(0xff000000 | (i * 40));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo);
            MediaRows.rows.addRow(new Object[]{i, photo.getPath()});
        }
        // Registered under the media authority, the one media store URIs use, so the activity's
        // queries reach this provider.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // Setting onActivity to true makes the gallery behave as if opened from the preview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("onActivity", fromPreview);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The folder loader queries on a background thread.
        for (int i = 0; i < 200 && gallery.folderAdapter == null; i++) {
            // Polls up to 200 times at 25 ms each, about five seconds in all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private void tap(GalleryActivity gallery, int position) {
        // Builds the cell view for a position, clicks it, then runs the work posted to the main
        // thread.
        gallery.imageAdapter.getView(position, null, gallery.imageGrid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threePickedPhotosAreCopiedInOrderAndArranged() throws Exception {
        GalleryActivity gallery = open(4, false);
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.ds_text)).getText().toString());
        // Opening the Camera folder swaps the folder grid for the image grid.
        gallery.folderGrid.getChildAt(0).performClick();
        assertEquals(View.GONE, gallery.folderGrid.getVisibility());
        assertEquals(View.VISIBLE, gallery.imageGrid.getVisibility());
        // Taps 2, 3, 0, 1, then 3 again; the second tap deselects photo 3, leaving 2, 0 and 1.
        tap(gallery, 2);
        tap(gallery, 3);
        tap(gallery, 0);
        tap(gallery, 1);
        tap(gallery, 3);
        assertEquals("(3)", GalleryActivity.countText.getText().toString());
        // The third item in the selected strip is photo 1. Clicking its thumbnail takes it out,
        // and tapping photo 1 again puts it back as selection 3.
        View strip = ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(2);
        strip.findViewById(R.id.thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(gallery, 1);
        assertEquals(3, gallery.folders.get(0).images.get(1).selectionOrder);
        gallery.findViewById(R.id.done_button).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<mc.ImageItem> items = MyApplication.instance.getSelectedItems();
        int[] order = {2, 0, 1};
        assertEquals(3, items.size());
        for (int i = 0; i < 3; i++) {
            // The copies are named img00.jpg, img01.jpg and img02.jpg in selection order and hold
            // the source bytes.
            assertEquals(String.format("img%02d.jpg", i), new File(items.get(i).path).getName());
            assertArrayEquals(Files.readAllBytes(photos.get(order[i]).toPath()), Files.readAllBytes(new File(items.get(i).path).toPath()));
        }

        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, arrange.list.getAdapter().getItemCount());
        String first = items.get(0).path;
        // Dragging item 0 onto item 1 reorders the shared selected list itself.
        arrange.new DragCallback().onMove(arrange.list, arrange.list.findViewHolderForAdapterPosition(0), arrange.list.findViewHolderForAdapterPosition(1));
        assertEquals(first, items.get(1).path);
        arrange.findViewById(R.id.arrange_next).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(arrange).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromThePreviewTheArrangedPhotosGoBackToIt() throws Exception {
        // A photo already sits in the selection folder before the gallery opens from the preview.
        File kept = new File(common.AppDirectories.appDir, ".SelectedImage/img00.jpg");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        mc.ImageItem item = new mc.ImageItem();
        item.path = kept.getPath();
        MyApplication.instance.addSelectedItem(item);
        GalleryActivity gallery = open(2, true);
        tap(gallery, 0);
        gallery.findViewById(R.id.doneLayout).performClick();
        ArrayList<mc.ImageItem> items = MyApplication.instance.getSelectedItems();
        // The kept photo stays first and unchanged, and the new pick is appended after it.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(items.get(0).path).toPath()));
        assertArrayEquals(Files.readAllBytes(photos.get(0).toPath()), Files.readAllBytes(new File(items.get(1).path).toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        arrange.findViewById(R.id.arrange_next).performClick();
        Intent back = shadowOf(arrange).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), back.getComponent().getClassName());
        // Going back clears the activities above the preview, and the arrange screen finishes.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(arrange.isFinishing());
    }

    @Test
    public void withNoPhotosTheGalleryOpensEmpty() throws Exception {
        GalleryActivity gallery = open(0, false);
        // With no rows there are no folders, and the label keeps its default.
        assertEquals(0, gallery.folderAdapter.getCount());
        assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.ds_text)).getText().toString());
    }

    @Test
    public void onlyTwoToFiftyPhotosGoOn() throws Exception {
        GalleryActivity gallery = open(51, false);
        tap(gallery, 0);
        gallery.findViewById(R.id.done_button).performClick();
        // A single photo is below the minimum.
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i < 51; i++) {
            tap(gallery, i);
        }
        gallery.findViewById(R.id.done_button).performClick();
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        // At 51 photos nothing starts and nothing is copied.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(0, MyApplication.instance.getSelectedItems().size());
        // Tapping photo 50 again deselects it, leaving exactly 50, which are allowed to go on.
        tap(gallery, 50);
        gallery.findViewById(R.id.done_button).performClick();
        assertEquals(ArrangeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, MyApplication.instance.getSelectedItems().size());
    }
}
