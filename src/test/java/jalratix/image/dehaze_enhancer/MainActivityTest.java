/*
 * Drives MainActivity end to end under Robolectric. It covers picking a picture through the
 * chooser, the three enhancement methods, the filter panel with undo and redo, saving to the
 * Dehaze folder on external storage, the purchase flags and the storage permissions. Background
 * tasks run inline and the main looper is idled by hand, so each assertion after a click sees
 * finished work. The static helpers are reused by MediaclipsTest and PremiumTest.
 */
package jalratix.image.dehaze_enhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final int GREY_100 = Color.rgb(100, 100, 100);

    @Before
    public void runTasksInPlace() {
        // AsyncTasks now execute on the calling thread as soon as they are launched. A click that
        // starts image work therefore returns with the bitmap already replaced.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * commit writes synchronously, so the flag is already stored when the next activity starts.
     * Call this before start for the flag to shape the first screen.
     */
    static void buy(String flag) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(flag, true).commit();
    }

    /** Picks a 640x480 picture, left half {@code left} and right half {@code right}, through the pick card. */
    static void pick(MainActivity activity, int left, int right) throws Exception {
        // The activity doubles 640x480 to 1280x960, so the colour boundary at x=320 lands at x=640
        // in the shown picture.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(left);
        for (int y = 0; y < 480; y++) {
            for (int x = 320; x < 640; x++) {
                picture.setPixel(x, y, right);
            }
        }
        // PNG is lossless, so the decoded picture starts with exactly the two given colours.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Once a picture is loaded the bar is shown. A second pick must then go through its reload
        // button rather than the first card.
        activity.findViewById(activity.findViewById(R.id.bar).isShown() ? R.id.reload : R.id.container_body).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Answers the chooser as if the user had picked the saved file, handing the activity a
        // file URI to load.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static Bitmap shown(MainActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview)).getDrawable()).getBitmap();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling after the click lets the work the button posts to the main looper finish before the
     * caller asserts.
     */
    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Runs only the tasks already due. Delayed ones, such as the tip dialogs, need idleFor
     * instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int red(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y));
    }

    @Test
    public void startShowsCardsCarouselBannerAndAsksForStorage() {
        MainActivity activity = start();
        for (int id : new int[]{R.id.container_body, R.id.container_body2, R.id.container_body3}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_vertical);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The filter carousel holds eight cards. Position 5 is Invert, which the panel test clicks
        // again.
        assertEquals(8, adapter.getItemCount());
        MainActivity.FilterViewHolder holder = (MainActivity.FilterViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 5);
        assertEquals("Invert", holder.titleView.getText().toString());
        assertNotNull(holder.iconView.getDrawable());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        // Only the second entry of the last permission request is checked, and it must be the
        // write-storage permission.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
    }

    @Test
    public void bannerIsNotLoadedWhenAdsAreBought() {
        // The flag is bought before start, so the activity sees it while building its layout and
        // adds no banner child.
        buy("r.id.ads");
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void pickScalesAndShowsThePictureWithItsPanelsAndTips() throws Exception {
        MainActivity activity = start();
        pick(activity, GREY_100, Color.BLUE);
        assertEquals(1280, shown(activity).getWidth());
        assertEquals(960, shown(activity).getHeight());
        assertTrue(activity.findViewById(R.id.first).isShown());
        assertTrue(activity.findViewById(R.id.bar).isShown());
        assertTrue(activity.findViewById(R.id.undo).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rel).getVisibility());
        // The first tip appears at once. A second one follows after a delay, which 200 ms of
        // looper time covers.
        assertEquals(activity.getString(R.string.Pinch), message(dialog()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getString(R.string.uploadimage), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void imageViewIsZoomedByPhotoView() {
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) start().findViewById(R.id.imageview)).getScaleType());
    }

    /**
     * The method dialog offers exactly three entries. which is the position clicked, and idling
     * lets the result be shown.
     */
    static void chooseMethod(MainActivity activity, int which) {
        activity.findViewById(R.id.imageView2).performClick();
        ListView methods = dialog().getListView();
        assertEquals(3, methods.getAdapter().getCount());
        methods.performItemClick(null, which, which);
        idle();
    }

    @Test
    public void eachMethodEnhancesTheShownPicture() throws Exception {
        MainActivity activity = start();
        pick(activity, GREY_100, Color.rgb(150, 150, 150));
        chooseMethod(activity, 0); // sharpen: flat areas keep their value, the edge overshoots
        Bitmap sharpened = shown(activity);
        assertEquals(100, red(sharpened, 100, 480));
        int darkest = 255;
        // Scans 40 pixels on each side of the boundary at x=640. A sharpen overshoots, so some
        // pixel on the dark side falls below the original 100.
        for (int x = 600; x < 680; x++) {
            darkest = Math.min(darkest, red(sharpened, x, 480));
        }
        assertTrue(darkest < 90);

        pick(activity, GREY_100, Color.rgb(120, 120, 120));
        chooseMethod(activity, 1); // equalisation spreads the narrow band 100..120
        Bitmap equalized = shown(activity);
        // Running-total equalisation of two grey levels, each on half the pixels, sends the darker
        // to about the middle of the range and the lighter to the top, roughly 128 and 255. A gap
        // over 100 therefore shows the narrow band was stretched.
        assertTrue(red(equalized, 1200, 480) - red(equalized, 100, 480) > 100);

        pick(activity, Color.rgb(10, 200, 10), Color.BLACK);
        chooseMethod(activity, 2); // dehaze keeps 8-bit channels in range, as RGB_565
        Bitmap dehazed = shown(activity);
        // The tolerances of 8 and 4 are one step of a 5-bit red and a 6-bit green channel. The
        // left half may drift by that rounding but no more.
        assertEquals(10, red(dehazed, 100, 480), 8);
        assertEquals(200, Color.green(dehazed.getPixel(100, 480)), 4);
    }

    @Test
    public void filterPanelSlidesAndACardRunsItsFilter() throws Exception {
        MainActivity activity = start();
        pick(activity, Color.rgb(10, 20, 30), Color.rgb(10, 20, 30));
        activity.findViewById(R.id.imageView).performClick();
        assertTrue(activity.findViewById(R.id.second).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.first).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_vertical);
        // Scrolling and then idling makes the RecyclerView lay out position 5.
        // findViewHolderForAdapterPosition returns null for a holder that is not laid out.
        list.scrollToPosition(5);
        idle();
        Bitmap before = shown(activity);
        ((MainActivity.FilterViewHolder) list.findViewHolderForAdapterPosition(5)).iconView.performClick();
        idle();
        // Invert subtracts each channel from 255, so (10, 20, 30) becomes (245, 235, 225) at any
        // pixel of this flat picture.
        assertEquals(Color.rgb(245, 235, 225), shown(activity).getPixel(10, 10));

        activity.findViewById(R.id.undo).performClick();
        // Undo must show the bitmap that was on screen before the filter, and redo must bring the
        // inverted one back.
        assertEquals(before, shown(activity));
        activity.findViewById(R.id.redo).performClick();
        assertEquals(Color.rgb(245, 235, 225), shown(activity).getPixel(10, 10));

        activity.findViewById(R.id.imageView6).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.second).getVisibility());
        assertTrue(activity.findViewById(R.id.first).isShown());
    }

    /**
     * Expects exactly one non-empty file in Dehaze, named Image- plus digits with a .jpg ending.
     * listFiles gives null for a missing folder, which fails here on length.
     */
    static File savedFile() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Dehaze").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg") && saved[0].length() > 0);
        return saved[0];
    }

    @Test
    public void saveWithWatermarkThenCheckNowOpensTheGallery() throws Exception {
        MainActivity activity = start();
        pick(activity, GREY_100, GREY_100);
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.savewithwatermark), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        // Samples every fourth pixel of row 480 in a picture that is flat 100. More than five
        // samples off by over 40 means a watermark was drawn across it.
        int marked = 0;
        for (int x = 0; x < 1280; x += 4) {
            marked += Math.abs(red(saved, x, 480) - 100) > 40 ? 1 : 0;
        }
        assertTrue(marked > 5);

        // Clears earlier starts, so the next started activity read below is the one the
        // confirmation dialog opens, not the earlier chooser.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.imagesaved), message(dialog()));
        // The confirmation's negative button is the one that opens the gallery screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Mediaclips.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeWatermarkOpensThePurchaseScreen() throws Exception {
        MainActivity activity = start();
        pick(activity, GREY_100, GREY_100);
        activity.findViewById(R.id.save).performClick();
        // Declining the watermark opens the purchase screen and writes nothing. The folder may not
        // even exist, so listFiles can be null.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(premium.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Dehaze").listFiles();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void boughtWatermarkSavesThePictureShownRightAfterLoading() throws Exception {
        buy("r.id.watermark");
        MainActivity activity = start();
        pick(activity, GREY_100, Color.rgb(200, 30, 30));
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.wishtosaveimage), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        assertEquals(1280, saved.getWidth());
        // Every 16th pixel of row 480 must stay within 12 of the shown picture, which leaves room
        // for JPEG's lossy compression.
        for (int x = 0; x < 1280; x += 16) {
            assertTrue(Math.abs(red(saved, x, 480) - red(shown(activity), x, 480)) < 12);
        }
    }

    @Test
    public void saveKeepsEarlierPicturesWhenItsNumberRepeats() throws Exception {
        buy("r.id.watermark");
        File dehaze = new File(Environment.getExternalStorageDirectory(), "Dehaze");
        dehaze.mkdirs();
        // Empty files Image-0 to Image-9999 make any number below 10000 repeat an existing name.
        for (int n = 0; n < 10000; n++) {
            new FileOutputStream(new File(dehaze, "Image-" + n + ".jpg")).close();
        }
        MainActivity activity = start();
        pick(activity, GREY_100, GREY_100);
        activity.findViewById(R.id.save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        for (File file : dehaze.listFiles()) {
            // The assertion message is each file's name. Only Image-10000.jpg may have content, so
            // none of the earlier empty files was overwritten.
            assertEquals(file.getName(), file.getName().equals("Image-10000.jpg"), file.length() > 0);
        }
    }

    @Test
    public void saveThatCannotWriteSaysSoInsteadOfImageSaved() throws Exception {
        // A plain file named Dehaze stops the folder from being created, so writing the picture
        // fails.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Dehaze")).close();
        MainActivity activity = start();
        pick(activity, GREY_100, GREY_100);
        activity.findViewById(R.id.save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.savefailed), ShadowToast.getTextOfLatestToast());
        assertNotEquals(activity.getString(R.string.imagesaved), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void galleryNeedsBothStoragePermissions() {
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // Keeps the request made at start, so a fresh request after the click can be told apart
        // from it.
        Object askedAtStart = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.container_body2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotSame(askedAtStart, shadowOf(activity).getLastRequestedPermission());

        // With both read and write granted, the same card opens the gallery screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.container_body2).performClick();
        assertEquals(Mediaclips.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
