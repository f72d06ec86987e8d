/*
 * Drives the photo-selection activity under Robolectric with native graphics, so bitmaps are
 * really drawn, encoded and decoded. pickFromGallery builds the activity, clicks the gallery tile,
 * checks the pick request that the click started and feeds a chosen Uri back as an OK result. It
 * then idles the main looper so the result handling runs. One test writes a real three-colour PNG,
 * follows the crop request into the crop activity, hands its result back and decodes the image
 * given to the effect screen. The other test picks a missing file and expects a toast and no crop
 * request.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import selvevel.videogif.fullscreen.videomaker.R;

/** Choosing the photo: a gallery pick is cropped square around its centre and opens the effect screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectOptionActivityTest {
    /**
     * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so a picked
     * file exists only for the test that wrote it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SelectOptionActivity pickFromGallery(Uri picked) {
        SelectOptionActivity activity = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        activity.findViewById(R.id.gallery_layout).performClick();
        // Getting the next started activity also removes it from the recorded starts, so a later
        // call in the same test sees only what was started after the pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The code is checked because receiveResult routes the answer by the request code, and the
        // answer only reaches the activity's handler if the activity used this code.
        assertEquals(7458, pick.requestCode);
        // receiveResult calls the activity's result handler directly; the idle that follows runs
        // any work that handler posted to the main looper.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void galleryPhotoIsCroppedSquareForTheEffectScreen() throws Exception {
        // 300 x 200: red and blue 50 px sides around a green middle, which is the centred square.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The whole bitmap is green first, and the two clipped canvases then repaint only the side
        // strips.
        photo.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(photo);
        // The clip covers x from 0 up to but not including 50, so drawColor fills only the 50 px
        // left strip.
        canvas.clipRect(0, 0, 50, 200);
        canvas.drawColor(Color.RED);
        // A new Canvas is needed because the first one still has the left clip, and a second
        // clipRect would intersect with it and paint nothing.
        canvas = new Canvas(photo);
        canvas.clipRect(250, 0, 300, 200);
        canvas.drawColor(Color.BLUE);
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the strips keep their exact colours on disk.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectOptionActivity activity = pickFromGallery(Uri.fromFile(file));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // Building the crop activity from the intent the app sent runs the crop during setup, and
        // the next line expects it to have set OK at once.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop activity's result is fed back under the crop request, which is how the app's
        // crop handler receives the output file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Intent effect = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectEffectActivity.class.getName(), effect.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(effect.getStringExtra("processedImagePath"));
        // Worked numbers: the centred square of a 300 x 200 image is 200 x 200 starting at x = 50,
        // which spans exactly the green middle from 50 to 249.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // x = 2 and x = 197 map to source columns 52 and 247, just inside the green band, so a
        // crop shifted by 3 px or more either way would land on red (49) or blue (250).
        for (int x : new int[]{2, 100, 197}) {
            int pixel = cropped.getPixel(x, 100);
            // The loose thresholds allow for resampling and re-encoding in the crop while still
            // rejecting any red or blue pixel.
            assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
        }
    }

    @Test
    public void unreadablePickSaysSoAndCropsNothing() {
        // The file is never created, so opening the picked Uri fails.
        SelectOptionActivity activity = pickFromGallery(Uri.fromFile(new File(tmp.getRoot(), "gone.jpg")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open the photo"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
