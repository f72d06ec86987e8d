/*
 * Drives the text sticker screen. start builds it from an explicit intent and idles the looper,
 * and click and pick press a tab button or a grid cell and then run any posted work. The first
 * test types a caption, picks a font, colour, outline and opacity, and presses OK. It then checks
 * that the static savedBitmap has the capture area's size, contains pixels near the chosen text
 * and outline colours, and has a text alpha near the seek bar value. The second test presses OK
 * with no text and expects a toast while the screen stays open.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import selvevel.videogif.fullscreen.videomaker.R;

/** The text sticker screen: a styled caption comes back as a bitmap; an empty one does not. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextnewActivityTest {

    private TextnewActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextnewActivity.class);
        TextnewActivity activity = Robolectric.buildActivity(TextnewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(TextnewActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(GridView grid, int position) {
        // The position is passed as both the position and the id. Only laid-out cells exist as
        // children, so the position must be one that is currently shown.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void styledCaptionIsReturnedAsBitmap() {
        TextnewActivity activity = start();
        activity.textInput.setText("Hello");
        // The starting typeface is kept so the test can check that the font pick replaced it.
        Typeface typeface = activity.textInput.getTypeface();
        click(activity, R.id.font_tab_button);
        pick(activity.fontGrid, 0);
        click(activity, R.id.color_tab_button);
        pick(activity.colorGrid, 2);
        click(activity, R.id.outline_tab_button);
        pick(activity.outlineGrid, 4);
        click(activity, R.id.size_tab_button);
        // Progress 200 is later expected as the caption's alpha, within 2.
        activity.opacitySeekBar.setProgress(200);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.buttonok);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // assertNotSame compares references, so any new Typeface object passes.
        assertNotSame(typeface, activity.textInput.getTypeface());
        // The field is static, so it is read right after this test's OK press.
        Bitmap bitmap = TextnewActivity.savedBitmap;
        assertEquals(activity.captureArea.getWidth(), bitmap.getWidth());
        assertEquals(activity.captureArea.getHeight(), bitmap.getHeight());
        // The expected colours come from the same array resources at the positions picked above.
        int textColor = activity.getResources().getIntArray(R.array.text_color)[2];
        int outlineColor = activity.getResources().getIntArray(R.array.outline_color)[4];
        int text = 0, outline = 0, maxAlpha = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (near(pixel, textColor)) {
                    text++;
                    // Only text-coloured pixels set the alpha, and anti-aliased edges are fainter,
                    // so the maximum reflects the solid fill.
                    maxAlpha = Math.max(maxAlpha, Color.alpha(pixel));
                } else if (near(pixel, outlineColor)) {
                    outline++;
                }
            }
        }
        // Requiring more than 100 text pixels shows that the caption itself was drawn, not just a
        // few stray pixels.
        assertTrue("caption pixels: " + text, text > 100);
        assertTrue("outline pixels: " + outline, outline > 0);
        // The tolerance of 2 allows for rounding when the opacity is applied to the drawn pixels.
        assertTrue("alpha " + maxAlpha, Math.abs(maxAlpha - 200) <= 2);
    }

    @Test
    public void emptyCaptionKeepsTheScreenOpen() {
        TextnewActivity activity = start();
        click(activity, R.id.buttonok);

        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is the default until setResult is called, so this shows that no OK
        // result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
    }

    private static boolean near(int pixel, int color) {
        // Each colour channel must be within 23 of the target, and alpha is ignored so
        // semi-transparent text still matches; for example, (210, 10, 5) is near (200, 0, 0), but
        // (230, 0, 0) is not.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }
}
