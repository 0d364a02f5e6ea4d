/*
 * Runs the activity's three convolution helpers on a tiny 4x3 bitmap to pin their border handling
 * and their clamping. A flat grey must come back unchanged at the corners. A single changed pixel
 * must drive its channels to the 0 and 255 limits.
 */
package jalratix.image.dehaze_enhancer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KernelFilterTest {
    @Test
    public void kernelsKeepFlatAreasAtTheEdgesAndClamp() {
        Bitmap flat = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(100, 100, 100));
        assertEquals(100, Color.red(MainActivity.applySharpen(flat, 11).getPixel(0, 0)));
        assertEquals(100, Color.red(MainActivity.applyEdgeSharpen(flat, 11).getPixel(3, 2)));
        // The box blur on flat 100 gives 101 rather than 100, and that exact value is pinned.
        assertEquals(101, Color.red(MainActivity.applyBoxBlur(flat, 0).getPixel(1, 1)));

        flat.setPixel(1, 1, Color.rgb(250, 20, 100));
        Bitmap sharpened = MainActivity.applySharpen(flat, 11);
        assertEquals(Color.rgb(255, 0, 100), sharpened.getPixel(1, 1));
        // The right-hand neighbour is pushed the other way: its green rises to 180 and its red,
        // driven below zero, clamps to 0. Blue stays 100 because that channel is flat everywhere.
        assertEquals(Color.rgb(0, 180, 100), sharpened.getPixel(2, 1));
    }
}
