/*
 * Exercises the view.compat wrappers over the platform view and insets. The animator test chains
 * alpha, translation, timing and listeners, advances the main looper past the duration, and checks
 * the end values and callbacks. The insets test wraps platform insets of 1, 2, 3 and 4, reads each
 * side, and replaces them. It also checks that equality and hashing follow the wrapped insets
 * rather than the wrapper object.
 */
package view.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    @Test
    public void animatorRunsAndTellsItsListeners() {
        View view = new View(RuntimeEnvironment.getApplication());
        final View[] ended = new View[1];
        final int[] updates = new int[1];
        ViewPropertyAnimatorCompat animator = new ViewPropertyAnimatorCompat(view)
                .alpha2(0.25f).translationY2(40f).setDuration2(300).setStartDelay2(0)
                .setInterpolator2(new LinearInterpolator())
                .setUpdateListener2(v -> updates[0]++)
                .setListener2(new ViewPropertyAnimatorListener() {
                    public void onAnimationStart2(View v) {
                    }

                    public void onAnimationEnd2(View v) {
                        ended[0] = v;
                    }

                    public void onAnimationCancel2(View v) {
                    }
                });
        assertEquals(300, animator.getDuration2());
        animator.start2();
        // 500 ms of looper time is more than the 300 ms duration with no start delay, so the
        // animation has finished and its end callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(view, ended[0]);
        assertEquals(0.25f, view.getAlpha(), 0.001f);
        assertEquals(40f, view.getTranslationY(), 0.001f);
        // The update listener must fire at least once during the run.
        assertFalse(updates[0] == 0);
    }

    @Test
    public void insetsReadReplaceAndCompare() {
        WindowInsets platform = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
        WindowInsetsCompat insets = WindowInsetsCompat.wrap(platform);
        assertEquals(1, insets.getSystemWindowInsetLeft2());
        assertEquals(2, insets.getSystemWindowInsetTop2());
        assertEquals(3, insets.getSystemWindowInsetRight2());
        assertEquals(4, insets.getSystemWindowInsetBottom2());
        assertFalse(insets.isConsumed2());
        WindowInsetsCompat replaced = insets.replaceSystemWindowInsets2(5, 6, 7, 8);
        assertEquals(8, replaced.getSystemWindowInsetBottom2());
        assertNotEquals(insets, replaced);
        // A wrapper around a copy of the same platform insets equals and hashes like the first,
        // and unwrap hands back the very object that was wrapped.
        assertEquals(insets, WindowInsetsCompat.wrap(new WindowInsets(platform)));
        assertEquals(insets.hashCode(), WindowInsetsCompat.wrap(new WindowInsets(platform)).hashCode());
        assertSame(platform, WindowInsetsCompat.unwrap(insets));
    }
}
