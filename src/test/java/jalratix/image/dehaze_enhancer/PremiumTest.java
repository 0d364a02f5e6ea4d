/*
 * Checks that the purchase screen records a product only when the handler's onProductPurchased is
 * called. A click alone saves nothing, because the billing processor always reports an error. Once
 * the flag is recorded, a second click shows the already-purchased toast. MainActivity's save
 * dialog then skips the watermark question, so the combined product also lifts the watermark.
 */
package jalratix.image.dehaze_enhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Test
    public void onlyACompletedPurchaseSavesItsFlag() throws Exception {
        premium activity = Robolectric.buildActivity(premium.class).setup().get();
        activity.findViewById(R.id.remve_both).performClick();
        assertFalse(activity.isPurchased("r.id.both"));

        // Calling the handler directly is the only way a purchase gets recorded here.
        activity.onProductPurchased("r.id.both", null);
        assertTrue(activity.isPurchased("r.id.both"));
        activity.findViewById(R.id.remve_both).performClick();
        assertEquals("Already Purchased!", ShadowToast.getTextOfLatestToast());

        MainActivity main = MainActivityTest.start();
        MainActivityTest.pick(main, MainActivityTest.GREY_100, MainActivityTest.GREY_100);
        main.findViewById(R.id.save).performClick();
        assertEquals(main.getString(R.string.wishtosaveimage), MainActivityTest.message(MainActivityTest.dialog()));
    }
}
