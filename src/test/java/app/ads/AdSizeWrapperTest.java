/*
 * Checks that AdSizeWrapper exposes the standard sizes of the wrapped AdSize. Two wrappers must be
 * equal, hash alike and print alike when their wrapped sizes match. Different sizes must not be
 * equal.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;

public class AdSizeWrapperTest {
    @Test
    public void standardSizesCompareThroughTheWrappedSize() {
        assertEquals(728, AdSizeWrapper.leaderboard.getWidth());
        assertEquals(90, AdSizeWrapper.leaderboard.getHeight());
        // The full-width auto size reports its height as -2, and the check pins exactly that
        // value.
        assertEquals(-2, AdSizeWrapper.fullWidthAuto.getHeight());
        AdSizeWrapper banner = new AdSizeWrapper(new AdSize(320, 50));
        assertEquals(AdSizeWrapper.banner, banner);
        assertEquals(AdSizeWrapper.banner.hashCode(), banner.hashCode());
        assertEquals(new AdSize(320, 50).toString(), banner.toString());
        assertNotEquals(AdSizeWrapper.banner, AdSizeWrapper.fullBanner);
        // Equality holds only between wrappers: the same 320x50 AdSize, left unwrapped, does not
        // count as equal to a wrapper.
        assertNotEquals(AdSizeWrapper.banner, new AdSize(320, 50));
    }
}
