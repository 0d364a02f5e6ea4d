/*
 * Runs the app's single editing screen. The user picks an image, which is decoded and scaled so
 * its longer side is 1280 pixels. The image is shown in a zoomable view, changed by filters from a
 * carousel or a method chooser, and saved as a JPEG in a Dehaze folder on external storage, with a
 * tiled watermark unless a preference flag turns it off. Filters run in AsyncTask subclasses: each
 * shows a shared progress dialog in onPreExecute, writes the shared processedImage field in
 * doInBackground and puts it on screen in onPostExecute. Before each filter the displayed bitmap
 * is kept in undoBitmap, and undo and redo move bitmaps between that field, redoBitmap and the
 * view. onCreate calls setupCarousel, which finds most views and sets their listeners, so every
 * tool depends on that call; onActivityResult loads the picked image, and boolean preferences read
 * through isFlagSet decide whether ads load and whether saving adds the watermark.
 */
package jalratix.image.dehaze_enhancer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.alhazmy13.imagefilter.ImageFilter;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import watermark.Watermark;
import watermark.WatermarkMode;
import watermark.WatermarkPainter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The inner adapter, view holder and task classes are non-static, so they read and write this
 * activity's fields directly, including mainImageView, the bitmaps and progressDialog.
 */
public class MainActivity extends AppCompatActivity
{RelativeLayout relativeContainer;
    /**
     * Opens the system image chooser; the choice comes back through onActivityResult.
     */
    CardView pickImageCard;
    /**
     * Opens the screen of saved images after making sure the Dehaze folder exists and both storage
     * permissions are held.
     */
    CardView mediaClipsCard;
    CardView premiumCard;
    /**
     * Horizontal carousel of the eight filter cards that FilterAdapter supplies.
     */
    RecyclerView filterList;

    /**
     * Requested with request code 1 by requestStoragePermissions; it holds the same two
     * permissions as storagePermissionList, which openGalleryWithPermission uses.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to startActivityForResult in openImagePicker and matched in
     * onActivityResult, so both must go through this field.
     */
    private static int pickImageRequest = 1;
    private static String[] storagePermissionList  = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Nothing in this class assigns it after its start value of -1, so the test in
     * onCenterItemChanged holds for every position other than -1.
     */
    public static int centerPosition=-1;
    /**
     * Created and loaded once in setupCarousel and shown when the user opens the saved images,
     * unless the "r.id.ads" or "r.id.both" flag is set.
     */
    private InterstitialAd interstitialAd;
    /**
     * Panel holding the filter carousel; toggleButton slides it in and closeButton slides it out
     * again.
     */
    RelativeLayout secondPanel;
    /**
     * Panel holding the main tool buttons; it trades places with secondPanel.
     */
    RelativeLayout firstPanel;
    /**
     * Whether secondPanel is showing; toggleButton acts only while this is false, and closeButton
     * sets it back to false.
     */
    Boolean filtersShown=false;
    /**
     * Opens the chooser of the three whole-image methods named in methodNames.
     */
    ImageView methodButton;
    RelativeLayout barLayout;
    ImageView closeButton;
    ImageView toggleButton;
    ImageView undoButton;
    ImageView redoButton;
    ImageView reloadButton;
    ImageView saveButton;
    ImageView galleryButton;
    /**
     * Time in milliseconds that the save progress dialog stays up before it is dismissed and the
     * "image saved" prompt appears: 5000, that is five seconds.
     */
    private final int delayMillis = 5000;
    /**
     * One dialog field shared by saving and by every task. Each save or onPreExecute replaces it,
     * and each showResult dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog ;
    /**
     * Filled in onCreate. The chooser's item positions 0, 1 and 2 select the auto sharpen task,
     * RenderScriptTask and DehazeTask, in that order.
     */
    String[] methodNames;
    /**
     * The picked image after scaling. AutoFilterTask and DehazeTask start from this bitmap rather
     * than the displayed one, so they drop earlier edits.
     */
    Bitmap originalImage;
    /**
     * Written by each task on its background thread and read on the UI thread in showResult; a
     * task whose work throws leaves the previous value in place.
     */
    Bitmap processedImage;
    /**
     * Set to the displayed bitmap before each carousel filter or chooser method, and to the scaled
     * picture after loading; undo puts it back on screen.
     */
    Bitmap undoBitmap;
    /**
     * Only undo sets this, to the bitmap that was on screen at that moment.
     */
    Bitmap redoBitmap;
    ImageView mainImageView;
    /**
     * Default shared preferences; isFlagSet reads its boolean flags.
     */
    SharedPreferences prefs;

    /**
     * Builds the start screen: the cards, undo and redo, and the carousel. setupCarousel runs last
     * and is what finds mainImageView, so the undo and redo listeners set here rely on it having
     * run before any tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        FilterAdapter adapter = new FilterAdapter(this);
        methodNames = new String[]{
                getResources().getString(R.string.first_method),
                getResources().getString(R.string.second_method),
                getResources().getString(R.string.third_method)
                };
        premiumCard  = (CardView) findViewById(R.id.container_body3);
        premiumCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,premium.class);
                startActivity(intent);
            }
        });
        undoButton = (ImageView)findViewById(R.id.undo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the shown bitmap as redoBitmap, then shows undoBitmap. Example: after a
                // sharpen, undo shows the pre-sharpen image and redo shows the sharpened one
                // again; a second undo in a row stores the pre-sharpen image as redoBitmap too, so
                // both fields then hold it. A drawable that is absent or not a BitmapDrawable
                // throws before the view changes, and the exception is printed.
                try{
                    redoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                    mainImageView.setImageBitmap(undoBitmap);
                    }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        redoButton = (ImageView)findViewById(R.id.redo);
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Shows redoBitmap as it stands. Undo is the only place that fills it, and
                    // redo does not touch undoBitmap.
                    mainImageView.setImageBitmap(redoBitmap);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        relativeContainer = (RelativeLayout)findViewById(R.id.rel);
        pickImageCard = (CardView) findViewById(R.id.container_body);
        // Same action as reloadButton, which setupCarousel wires.
        pickImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        mediaClipsCard = (CardView) findViewById(R.id.container_body2);
        mediaClipsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The folder is made with mkdirs, so missing parent folders are made too; its
                    // boolean result is not checked before the gallery opens.
                    String root = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(root + "/Dehaze");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    openGalleryWithPermission(MainActivity.this);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        filterList = (RecyclerView) findViewById(R.id.list_vertical);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        setupCarousel(filterList, layoutManager, adapter);
    }

    /**
     * The kernel weights sum to 9 - 8 = 1, equal to the divisor; for nine equal inputs of 100 the
     * weighted sum is 900 - 800 = 100.
     */
    public static Bitmap applySharpen(Bitmap source, double degree) {
        double[][] sharpConfig = { { -1, -1, -1 }, { -1, 9, -1 }, { -1, -1, -1 } };
        KernelFilter kernel = new KernelFilter(3);
        kernel.setKernel(sharpConfig);
        kernel.divisor = 1;
        kernel.offset = 0;
        return KernelFilter.apply(source, kernel);
    }

    /**
     * The weights sum to 11 - 4 * 2 = 3, equal to the divisor, and the corners weigh 0, so only
     * the four side neighbours count. Example: centre and neighbours all 60 give 660 - 480 = 180,
     * and 180 / 3 = 60.
     */
    public static Bitmap applyEdgeSharpen(Bitmap source, double degree) {
        double[][] sharpEdgeConfig = { { 0, -2, 0 }, { -2, 11, -2 }, { 0, -2, 0 } };
        KernelFilter kernel = new KernelFilter(3);
        kernel.setKernel(sharpEdgeConfig);
        kernel.divisor = 3;
        kernel.offset = 0;
        return KernelFilter.apply(source, kernel);
    }

    /**
     * fill(1) sets all nine weights to 1 and the centre is then raised to 5, so the weights sum to
     * 8 + 5 = 13, the divisor. Example: nine pixels of 26 give 13 * 26 = 338, and 338 / 13 = 26.
     */
    public static Bitmap applyBoxBlur(Bitmap source, double degree) {
        KernelFilter kernel = new KernelFilter(3);
        kernel.fill(1);
        kernel.kernel[1][1] = 5;
        kernel.divisor = 13;
        kernel.offset = 1;
        return KernelFilter.apply(source, kernel);
    }

    private void openImagePicker() {
        Intent pickImageIntent = new Intent();
        pickImageIntent.setType("image/*");
        pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickImageIntent,getResources().getString(R.string.selectpicture)), pickImageRequest);
    }

    /**
     * Asks for both storage permissions together, with request code 1, when either of them is
     * missing; when both are held it does nothing.
     */
    public static void requestStoragePermissions(Activity activity) {
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * Equalizes a copy of the input through the equalizer RenderScript kernel, so the caller's
     * bitmap is not written to. The script gets the pixel count width * height and both
     * allocations. After run, the result is copied out of inputAllocation into the copy, and a new
     * RenderScript context is created and destroyed on every call.
     */
    public static Bitmap equalizeWithRenderScript(Bitmap input, Context context) {
        int width = input.getWidth();
        int height = input.getHeight();

        // The copy keeps the source config and is mutable so pixels can be written back into it at
        // the end; inputAllocation is built from this copy.
        Bitmap output = input.copy(input.getConfig(), true);

        RenderScript rs = RenderScript.create(context);

        Allocation inputAllocation = Allocation.createFromBitmap(rs, output);
        // Takes the input allocation's type, so both allocations have the same element type and
        // hold width * height pixels.
        Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());

        equalizer.EqualizeScript equalizeScript = new equalizer.EqualizeScript(rs);
        equalizeScript.setSize(width * height);
        equalizeScript.setBuffers(inputAllocation, outputAllocation);
        equalizeScript.run();

        // readBack gets the output allocation first and the input allocation second; whatever it
        // leaves in inputAllocation is what the next line copies into the bitmap.
        equalizeScript.readBack(outputAllocation, inputAllocation);

        inputAllocation.copyTo(output);

        // The allocations, the script and the context hold native resources; the context is
        // destroyed last, after everything made from it.
        inputAllocation.destroy();
        outputAllocation.destroy();
        equalizeScript.destroy();
        rs.destroy();

        return output;
    }

    /**
     * Besides the carousel, this finds the tool views, loads the ads, makes the Dehaze folder when
     * a storage permission is held, sets every tool listener and finally asks for storage
     * permissions. onCreate calls it once, after setContentView.
     */
    private void setupCarousel(RecyclerView recyclerView, CarouselLayoutManager layoutManager, FilterAdapter adapter) {
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());
        // Called each time the carousel reports a new centre card, with that card's adapter
        // position.
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener(){
            @Override
            public void onCenterItemChanged(final int position) {
                if (centerPosition != position) {
                    // Bump the tens digit of the item's order, keeping the units digit
                    adapter.order[position] = ((adapter.order[position] / 10) + 1) * 10 + (adapter.order[position] % 10);
                    // Example: order[2] starts at 2 and becomes (0 + 1) * 10 + 2 = 12, then 22 on
                    // the next change; notifyItemChanged makes onBindViewHolder run again for that
                    // card.
                    adapter.notifyItemChanged(position);
                }
            }});

        firstPanel = (RelativeLayout)findViewById(R.id.first);
        secondPanel = (RelativeLayout)findViewById(R.id.second);
        barLayout = (RelativeLayout)findViewById(R.id.bar);
        methodButton = (ImageView)findViewById(R.id.imageView2);
        toggleButton = (ImageView)findViewById(R.id.imageView);
        galleryButton = (ImageView)findViewById(R.id.gallery);
        reloadButton = (ImageView)findViewById(R.id.reload);
        saveButton = (ImageView)findViewById(R.id.save);
        closeButton = (ImageView)findViewById(R.id.imageView6);
        // One interstitial is requested here with the ad unit id from the interstitial string.
        // Every listener callback is empty, so nothing requests another ad after one closes or
        // fails.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }
        });
        // The banner loads only when neither the "r.id.both" nor the "r.id.ads" preference is
        // true; isFlagSet treats a missing key as false, so by default the banner loads.
        if ((!isFlagSet("r.id.both") && (!isFlagSet("r.id.ads")))) {
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }
        try {
            int permissionWrite = ActivityCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionRead = ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // Either permission is enough here, unlike openGalleryWithPermission, which needs
            // both. mkdir makes only the last folder, so it relies on the storage root existing;
            // any exception is printed and setup goes on.
            if ((permissionWrite == PackageManager.PERMISSION_GRANTED) ||( permissionRead == PackageManager.PERMISSION_GRANTED )) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/Dehaze");
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Both save paths share the same steps: build an unused file name, write a JPEG at quality
        // 90, then after delayMillis swap the progress dialog for an "image saved" prompt. With
        // neither "r.id.watermark" nor "r.id.both" set, the user first chooses between saving with
        // a tiled watermark and opening the premium screen; otherwise the displayed image is saved
        // as it is.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!isFlagSet("r.id.watermark")) && (!isFlagSet("r.id.both")))
                {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The watermark is built over the displayed drawable, so what
                                    // gets saved is the picture on screen.
                                    Watermark watermark = new Watermark.Builder()
                                            .setSource(((BitmapDrawable) mainImageView.getDrawable()).getBitmap())
                                            .setText(getResources().getString(R.string.watermarktext))
                                            .setMode(WatermarkMode.TILE)
                                            .setOpacity(200)
                                            .setAngle(-45.0F)
                                            .setShadowColor(Color.BLACK)
                                            .setTextColor(Color.RED)
                                            .setTextSize(60)
                                            .build();
                                    // WatermarkPainter gets the activity as context. Its paint
                                    // call runs inside the write try below, so a painting failure
                                    // also deletes the file and shows the save-failed toast.
                                    WatermarkPainter watermarkPainter = new WatermarkPainter(MainActivity.this);
                                    progressDialog = new ProgressDialog(MainActivity.this);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMessage(getResources().getString(R.string.savingimagetext));
                                    progressDialog.setCancelable(false);
                                    // The dialog cannot be cancelled. It is only closed by the
                                    // delayed runnable below, after delayMillis, or when the
                                    // write fails.
                                    progressDialog.show();
                                    // The folder is made again here with mkdirs in case it is
                                    // missing, since the write below opens a file inside it.
                                    String root = Environment.getExternalStorageDirectory().toString();
                                    File myDir = new File(root + "/Dehaze");
                                    if (!myDir.exists()) {
                                        myDir.mkdirs();
                                    }
                                    Random generator = new Random();
                                    // The file name uses a random number from 0 to 9999, for
                                    // example "Image-4821.jpg". On a collision with an existing
                                    // file the number counts up until the name is free.
                                    int n = 10000;
                                    n = generator.nextInt(n);
                                    String fname = "Image-" + n + ".jpg";
                                    File file2 = new File(myDir, fname);
                                    while (file2.exists()) file2 = new File(myDir, "Image-" + (++n) + ".jpg");
                                    // try-with-resources closes the stream on both the success and
                                    // the failure path. The file exists on disk once the stream
                                    // opens, which is why the catch deletes it.
                                    try (FileOutputStream out = new FileOutputStream(file2)) {
                                        Bitmap saveBitmap = watermarkPainter.paint(watermark);
                                        // Compresses the painted result at JPEG quality 90.
                                        saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                        out.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Closing the progress dialog keeps the "image saved"
                                        // prompt from showing.
                                        file2.delete();
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplication(), getResources().getString(R.string.savefailed), Toast.LENGTH_SHORT).show();
                                    }
                                    try {
                                        // Handler() binds to the looper of the current thread,
                                        // here the UI thread that runs dialog listeners, so the
                                        // runnable may touch views.
                                        final Handler handler = new Handler();
                                        // Dismisses the progress dialog and offers to open the saved images
                                        final Runnable dismissDialog =  new Runnable()
                                        {
                                            @Override
                                            public void run() {
                                                // The prompt appears only while the saving dialog is
                                                // still up. After a failed write the dialog has
                                                // already been dismissed, and of the two posts below
                                                // only the first run finds it showing.
                                                if (progressDialog.isShowing())
                                                {
                                                    progressDialog.dismiss();
                                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            switch (which) {
                                                                // "Check now" shows the interstitial unless a flag
                                                                // turns ads off, then opens the saved images screen.
                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                    if ((!isFlagSet("r.id.ads")) && (!isFlagSet("r.id.both"))) {
                                                                        interstitialAd.show();
                                                                    }
                                                                    Intent intent = new Intent(MainActivity.this,Mediaclips.class);
                                                                    startActivity(intent);
                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                    break;
                                                            }
                                                        }
                                                    };
                                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                                                    builder.setMessage(getResources().getString(R.string.imagesaved))
                                                            .setPositiveButton(getResources().getString(R.string.later), dialogClickListener)
                                                            .setNegativeButton(getResources().getString(R.string.checknow), dialogClickListener)
                                                            .show();
                                                }
                                            }
                                        };
                                        // Both posts queue this runnable for about delayMillis
                                        // from now on the same handler; the isShowing check inside
                                        // turns the second run into a no-op.
                                        handler.postAtTime(dismissDialog, SystemClock.uptimeMillis()+delayMillis);
                                        handler.postDelayed(dismissDialog, delayMillis);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    break;
                                // Choosing to remove the watermark opens the premium screen;
                                // nothing is saved on this path.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Intent intent = new Intent(MainActivity.this,premium.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    };
                    // The positive button saves with the watermark and the negative one opens the
                    // premium screen; closing the dialog any other way does nothing.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getResources().getString(R.string.savewithwatermark))
                            .setPositiveButton(getResources().getString(R.string.save), dialogClickListener)
                            .setNegativeButton(getResources().getString(R.string.remove_watermark), dialogClickListener)
                            .show();
                }
                else {
                    // Same steps as the watermark path, without building or painting a Watermark.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    progressDialog = new ProgressDialog(MainActivity.this);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMessage(getResources().getString(R.string.savingimagetext));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    String root = Environment.getExternalStorageDirectory().toString();
                                    File myDir = new File(root + "/Dehaze");
                                    if (!myDir.exists()) {
                                        myDir.mkdirs();
                                    }
                                    Random generator = new Random();
                                    int n = 10000;
                                    n = generator.nextInt(n);
                                    String fname = "Image-" + n + ".jpg";
                                    File file2 = new File(myDir, fname);
                                    while (file2.exists()) file2 = new File(myDir, "Image-" + (++n) + ".jpg");
                                    try (FileOutputStream out = new FileOutputStream(file2)) {
                                        // This writes the image being displayed.
                                        ((BitmapDrawable) mainImageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                                        out.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        file2.delete();
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplication(), getResources().getString(R.string.savefailed), Toast.LENGTH_SHORT).show();
                                    }
                                    try {
                                        final Handler handler = new Handler();
                                        final Runnable dismissDialog = new Runnable()
                                        {
                                            @Override
                                            public void run() {
                                                // Same guard as the watermark path: a failed write,
                                                // or the second of the two posts, finds the dialog
                                                // gone and shows no prompt.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            switch (which) {
                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                    if ((!isFlagSet("r.id.ads")) && (!isFlagSet("r.id.both"))) {
                                                                        interstitialAd.show();
                                                                    }
                                                                    Intent intent = new Intent(MainActivity.this,Mediaclips.class);
                                                                    startActivity(intent);
                                                                    break;
                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                    break;
                                                            }
                                                        }
                                                    };
                                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                                                    builder.setMessage(getResources().getString(R.string.imagesaved))
                                                            .setPositiveButton(getResources().getString(R.string.later), dialogClickListener)
                                                            .setNegativeButton(getResources().getString(R.string.checknow), dialogClickListener)
                                                            .show();
                                                }
                                            }
                                        };
                                        handler.postAtTime(dismissDialog, SystemClock.uptimeMillis()+delayMillis);
                                        handler.postDelayed(dismissDialog, delayMillis);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    // Only a positive button is set, so this prompt offers saving alone; closing
                    // it any other way saves nothing.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getResources().getString(R.string.wishtosaveimage))
                            .setPositiveButton(getResources().getString(R.string.save), dialogClickListener)
                            .show();
                }
            }
        });
        // Opens the saved images screen, or asks for permissions if either one is missing.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    openGalleryWithPermission(MainActivity.this);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Picks a new image; onActivityResult then replaces originalImage, the display and
        // undoBitmap.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    openImagePicker();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slideDown keeps the panel's end frame only as a drawing offset, so the panel is
                // also set GONE to take it out of the layout.
                slideDown(secondPanel);
                secondPanel.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                secondPanel.setVisibility(View.GONE);
                // slideUp makes firstPanel visible before animating it in from below.
                slideUp(firstPanel);
                closeButton.setVisibility(View.GONE);
                filtersShown = false ;
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the filters already show, a tap does nothing; closeButton is the only way
                // back.
                if (filtersShown == false) {
                    slideDown(firstPanel);
                    secondPanel.setVisibility(View.VISIBLE);
                    firstPanel.setVisibility(View.GONE);
                    filterList.setVisibility(View.VISIBLE);
                    slideUp(secondPanel);
                    closeButton.setVisibility(View.VISIBLE);
                    filtersShown = true ;
                }
            }
        });
        mainImageView = (ImageView) findViewById(R.id.imageview);
        try {
            // PhotoViewAttacher adds pinch zoom and panning to the image view; the attacher is not
            // kept in a field.
            new uk.co.senab.photoview.PhotoViewAttacher(mainImageView).update();
        }catch(Exception e){
            e.printStackTrace();
        }
        methodButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The displayed bitmap is recorded before the chooser opens, so undoBitmap changes
                // even if the dialog is closed without running a method.
                undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                builderSingle.setTitle(getResources().getString(R.string.method));
                builderSingle.setItems(methodNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                // Declared inside the click case; as a local class it reaches the
                                // activity fields both directly and through its activity
                                // reference.
                                class AutoFilterTask extends AsyncTask<String, Void, String> {
                                    MainActivity activity;
                                    Context context;
                                    String mode;

                                    public AutoFilterTask(MainActivity activity, Context context, String mode){
                                        this.activity = activity;
                                        this.context = context;
                                        this.mode = mode ;
                                    }

                                    // "auto", the only mode passed in, matches none of "sharp",
                                    // "mean" or "smooth", so the last branch runs applySharpen on
                                    // originalImage.
                                    protected String processInBackground(String... args){
                                        if (mode.equals("sharp"))
                                        {
                                            processedImage = applyEdgeSharpen(originalImage, 11);
                                        }
                                        else if (mode.equals("mean"))
                                        {
                                            processedImage = applySharpen(originalImage, 11);
                                        }
                                        else if (mode.equals("smooth"))
                                        {
                                            processedImage = applyBoxBlur(originalImage, 0);
                                        }
                                        else
                                        {
                                            processedImage = applySharpen(originalImage ,11);
                                        }
                                        return null;
                                    }

                                    // Dismisses the dialog and shows the kernel-sharpened bitmap.
                                    // It then sharpens the displayed bitmap once more with the
                                    // library SHARPEN filter on the UI thread and shows that. Any
                                    // exception is swallowed without a log.
                                    protected void showResult(String result){
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            // onPostExecute already runs on the UI thread, so
                                            // runOnUiThread runs this at once rather than posting
                                            // it.
                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run() {
                                                    activity.mainImageView.setImageBitmap(processedImage);
                                                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) activity.mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.SHARPEN);
                                                    activity.mainImageView.setImageBitmap(processedImage);
                                                }
                                            });
                                            super.onPostExecute(result);
                                        }catch(Exception e){

                                        }
                                    }

                                    @Override
                                    protected String doInBackground(String... args){
                                        return processInBackground(args);
                                    }

                                    @Override
                                    protected void onPostExecute(String result){
                                        showResult(result);
                                    }

                                    // Runs on the UI thread before doInBackground and stores a new
                                    // dialog in the activity field, which showResult later
                                    // dismisses.
                                    @Override
                                    protected void onPreExecute() {
                                        try{
                                            activity.progressDialog = new ProgressDialog(context);
                                            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            activity.progressDialog.setMessage(activity.getResources().getString(R.string.processingimage));
                                            activity.progressDialog.setCancelable(false);
                                            activity.progressDialog.show();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        super.onPreExecute();
                                    }

                                }
                                // The same activity serves as both the activity and the context.
                                new AutoFilterTask(MainActivity.this, MainActivity.this , "auto").execute();
                                break;
                            case 1:
                                // Equalizes the currently displayed bitmap, so the result builds
                                // on earlier edits.
                                new RenderScriptTask(MainActivity.this,"block").execute();
                            break;
                            case 2:
                                // Dehazes originalImage, so earlier edits on screen are dropped.
                                new DehazeTask(MainActivity.this,"block").execute();
                            break;
                        }
                    }
                });
                builderSingle.show();
            }
        });
        // Storage permissions are requested last, after all listeners exist.
        requestStoragePermissions(MainActivity.this);
    }

    /**
     * Returns the stored boolean for the key, or false when the key is absent, so ads and the
     * watermark stay on until a flag is stored as true.
     */
    public boolean isFlagSet(String flag) {
        boolean status = prefs.getBoolean(flag, false);
        return status;
    }

    /**
     * Moves the view down by its own height over 500 ms. setFillAfter keeps the end frame drawn,
     * but layout and visibility do not change, so callers set GONE themselves. A view not yet laid
     * out has height 0 and does not move.
     */
    public void slideDown(View view)
    {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideUp(View view)
    {
        // The view becomes visible first so it is drawn while it slides. It starts offset down by
        // its height and ends in place; for example, a 300 pixel panel starts 300 pixels lower.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Needs both storage permissions, unlike the folder check in setupCarousel. With both held it
     * makes sure the folder exists, opens the saved images screen and then shows the interstitial
     * unless a flag turns ads off; otherwise it only asks for the permissions, with request code
     * 1.
     */
    public void openGalleryWithPermission(Activity activity) {
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((permissionWrite == PackageManager.PERMISSION_GRANTED) && (permissionRead == PackageManager.PERMISSION_GRANTED)) {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Dehaze");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            Intent intent = new Intent(MainActivity.this, Mediaclips.class);
            startActivity(intent);
            if ((!isFlagSet("r.id.ads")) && (!isFlagSet("r.id.both"))) {
                interstitialAd.show();
            }
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissionList, 1);
        }
    }

    /**
     * One holder per carousel card; a tap on the card's icon applies the filter for the card's
     * adapter position.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iconView;
        ScrollView scrollView;
        TextView titleView;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
            titleView = ((TextView)itemView.findViewById(R.id.skillTitle));
            scrollView = ((ScrollView)itemView.findViewById(R.id.scroll));
            iconView = ((ImageView)itemView.findViewById(R.id.imageView2));
            // Positions map to modes: 0 sharp, 1 smooth, 2 mean, 3 hdr, 4 oil, 5 invert, 6 block,
            // 7 glow. Matched against the titles array, the card titled with the highlight string
            // runs "mean", the kernel sharpen, and the nocolors card runs "block".
            iconView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder has no settled position; no
                    // case matches -1, so the tap is ignored.
                    switch (getAdapterPosition()) {
                        case 0:
                            // Each case saves the displayed bitmap as undoBitmap before FilterTask
                            // starts, so undo returns to the image as it was just before this
                            // filter.
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "sharp").execute();
                            break;
                        case 1:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "smooth").execute();
                            break;
                        case 2:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "mean").execute();
                            break;
                        case 3:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "hdr").execute();
                            break;
                        case 4:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "oil").execute();
                            break;
                        case 5:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "invert").execute();
                            break;
                        case 6:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "block").execute();
                            break;
                        case 7:
                            undoBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                            new FilterTask(MainActivity.this, "glow").execute();
                            break;
                    }
                }
            });
        }

    }

    /**
     * Maps each 8-bit RGB channel over 0..255 and clamps the result to 0..255. It returns a new
     * RGB_565 bitmap of the same size.
     */
    public Bitmap dehaze(Bitmap image) {
        // w * h sizes each of the six per-pixel int arrays; a 1280 x 960 image makes each one
        // 1,228,800 entries long.
        int w = image.getWidth();
        int h = image.getHeight();
        int[] curPixels = new int[w * h];
        int[] rValues = new int[w * h];
        int[] gValues = new int[w * h];
        int[] bValues = new int[w * h];
        int[] rNewValues = new int[w * h];
        int[] rHistogram = new int[256];
        int[] gHistogram = new int[256];
        int[] bHistogram = new int[256];

        int[] pixels = new int[w * h];
        // Fills pixels row by row with packed ARGB ints; stride w puts the rows back to back.
        image.getPixels(pixels, 0, w, 0, 0, w, h);

        int cPos = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: pixel (x, y) lies at y * w + x.
                cPos = y * w + x;
                int red = (pixels[cPos] >> 16) & 0xff;
                int green = (pixels[cPos] >> 8) & 0xff;
                int blue = (pixels[cPos]) & 0xff;
                // Rebuilds each pixel from its three colour bytes without the alpha byte; for
                // example, 0xFF112233 becomes 0x00112233.
                pixels[cPos] = red << 16 | green << 8 | blue;
            }
        }

        int p = 0;
        for (p = 0; p < h * w; p++) {
            // Splits the channels again from the value that no longer has alpha.
            rValues[p] = (pixels[p] >> 16) & 0xff;
            gValues[p] = (pixels[p] >> 8) & 0xff;
            bValues[p] = (pixels[p]) & 0xff;
            // Map each 8-bit channel from 0..255 over 0..255, clamped below
            rValues[p] = (int) (((double)1 * (rValues[p] - 0) / (255 - 0)) * 255);
            gValues[p] = (int) (((double)1 * (gValues[p] - 0) / (255 - 0)) * 255);
            bValues[p] = (int) (((double)1 * (bValues[p] - 0) / (255 - 0)) * 255);

            // Any channel value past 255 is capped here.
            if (rValues[p] > 255)
                rValues[p] = 255;
            if (gValues[p] > 255)
                gValues[p] = 255;
            if (bValues[p] > 255)
                bValues[p] = 255;

            // Values below 0 are raised to 0, so both bounds hold before the histogram update.
            if (rValues[p] < 0)
                rValues[p] = 0;
            if (gValues[p] < 0)
                gValues[p] = 0;
            if (bValues[p] < 0)
                bValues[p] = 0;

            // The clamps above keep each value in 0..255, so it always indexes inside the
            // 256-entry histograms.
            rHistogram[rValues[p]]++;
            gHistogram[gValues[p]]++;
            bHistogram[bValues[p]]++;

            // Packs red, green and blue back together with alpha 0.
            rNewValues[p] = rValues[p] << 16 | gValues[p] << 8 | bValues[p];
        }
        // RGB_565 has no alpha channel, so the zero alpha bytes are ignored and the pixels come
        // out opaque; channels keep 5 or 6 bits each, so close colour steps merge.
        Bitmap bmOut = Bitmap.createBitmap(rNewValues, w, h, Bitmap.Config.RGB_565);
        return bmOut;
    }

    /**
     * Acts only on a successful result for pickImageRequest that carries data; otherwise the
     * screen stays as it is. It reveals the editing panels, decodes the chosen Uri, scales and
     * shows the image, resets undoBitmap, then starts the showcase tour and the pinch hint.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickImageRequest && resultCode == RESULT_OK && data != null) {
            try {
                firstPanel.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                relativeContainer.setVisibility(View.GONE);
                undoButton.setVisibility(View.VISIBLE);
                redoButton.setVisibility(View.VISIBLE);
                Uri filePath = data.getData();
                // openInputStream throws FileNotFoundException, an IOException, when the Uri
                // cannot be opened; the catch at the end then shows "Image was not found".
                InputStream imageStream = getContentResolver().openInputStream(filePath);
                originalImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // The stream is read once; processedImage starts as the loaded picture.
                processedImage = originalImage;
                // Scales so the longer side becomes 1280 pixels. Example: 4000 x 3000 gives 4000 /
                // 1280 = 3.125 and a 1280 x 960 result, while a 640 x 480 image gives 0.5 and is
                // enlarged to 1280 x 960.
                float scaleFactor = (Math.max(originalImage.getWidth(), originalImage.getHeight()) / 1280f);
                // The int casts truncate the divided sizes, and filtering is turned on for the
                // resize.
                originalImage = Bitmap.createScaledBitmap(originalImage,(int)(originalImage.getWidth()/scaleFactor),(int)(originalImage.getHeight()/scaleFactor),true);
                mainImageView.setImageBitmap(originalImage);
                // The first undo after loading returns to this scaled picture.
                undoBitmap = originalImage ;
                try {
                    ShowcaseConfig config = new ShowcaseConfig();
                    config.setDelay(200L);
                    // Tour of the reload, save, gallery, toggle and method buttons, each step
                    // shown after a 200 ms delay.
                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "p");
                    sequence.setConfig(config);
                    sequence.addSequenceItem(findViewById(R.id.reload),
                            getResources().getString(R.string.uploadimage),
                            getResources().getString(R.string.gotit));
                    sequence.addSequenceItem(findViewById(R.id.save),
                            getResources().getString(R.string.saveimage),
                            getResources().getString(R.string.gotit));
                    sequence.addSequenceItem(findViewById(R.id.gallery),
                            getResources().getString(R.string.previousimage),
                            getResources().getString(R.string.gotit));
                    sequence.addSequenceItem(findViewById(R.id.imageView),
                            getResources().getString(R.string.manualretouch),
                            getResources().getString(R.string.gotit));
                    sequence.addSequenceItem(findViewById(R.id.imageView2),
                            getResources().getString(R.string.autoblur),
                            getResources().getString(R.string.gotit));
                    sequence.start();
                    // Both buttons do nothing beyond closing the dialog.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    // The pinch hint appears every time an image loads. A failure in the tour or
                    // the hint is printed and leaves the loaded image in place.
                    builder.setMessage(getResources().getString(R.string.Pinch))
                            .setPositiveButton(getResources().getString(R.string.gotit), dialogClickListener)
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Image was not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Supplies the eight carousel cards. Each icon is found by name at bind time, and each title
     * comes from string resources.
     */
    class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Ten slots for eight items, like order, so positions 0..7 always index inside both
         * arrays.
         */
        private final int[] colors;
        LayoutInflater inflater;
        private final Random random = new Random();
        /**
         * Must equal the lengths of iconPaths and titles, both eight, because onBindViewHolder
         * indexes them by position.
         */
        private int itemCount = 8;
        private String[] iconPaths = {
                "@drawable/sharpen",
                "@drawable/stone",
                "@drawable/settings",
                "@drawable/hdr",
                "@drawable/oil",
                "@drawable/invert",
                "@drawable/block",
                "@drawable/glow"
        };
        /**
         * Starts as 0..9 and only grows, through onCenterItemChanged.
         */
        private final int[] order;
        /**
         * The initializer calls the activity's getResources, so it runs when onCreate constructs
         * the adapter.
         */
        private String[] titles = {
                getResources().getString(R.string.sharp),
                getResources().getString(R.string.smooth),
                getResources().getString(R.string.highlight),
                "Hdr",
                getResources().getString(R.string.oil),
                getResources().getString(R.string.invert),
                getResources().getString(R.string.nocolors),
                getResources().getString(R.string.glow)
        };

        FilterAdapter(Context contextIn)
        {
            // The inflater comes from the context passed in, which is the activity here.
            inflater = ((LayoutInflater)contextIn.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            colors = new int[10];
            order = new int[10];
            for (int i = 0; 10 > i; i++)
            {
                // nextInt bounds are exclusive, so red is 0..225, green 0..205 and blue 0..215,
                // all at alpha 225.
                colors[i] = Color.argb(225, random.nextInt(226), random.nextInt(206), random.nextInt(216));
                order[i] = i;
            }
        }

        @Override
        public int getItemCount()
        {
            return itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every card uses the item_card layout, inflated without a parent, and gets the same
            // holder type.
            View itemView = inflater.inflate(R.layout.item_card, null);
            MainActivity.FilterViewHolder filterViewHolder = new MainActivity.FilterViewHolder(itemView);
            return filterViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // position is 0..7 here because getItemCount returns 8.
            String iconPath = iconPaths[position] ;
            // The "drawable/name" form (after the "@") is looked up with a null type and this
            // package's name. A name that is not found resolves to 0.
            int image = getResources().getIdentifier(iconPath.substring(1), null, getPackageName());
            // getDrawable throws for id 0, so every entry in iconPaths must name an existing
            // drawable.
            Drawable drawable = getResources().getDrawable(image);
            ((MainActivity.FilterViewHolder)holder).iconView.setImageDrawable(drawable);
            ((MainActivity.FilterViewHolder)holder).titleView.setText(titles[position]);
        }
    }

    /**
     * Runs dehaze on originalImage in the background, with the same dialog and display steps as
     * the other tasks.
     */
    class DehazeTask extends AsyncTask<String, Void, String>{
        Context context;
        String mode;

        public DehazeTask(Context context, String mode){
            this.context = context;
            this.mode = mode ;
        }

        /**
         * If dehaze throws, the exception is printed and processedImage keeps its old value, which
         * showResult then shows, for example the last filter result.
         */
        protected String processInBackground(String... args){
            try{
                processedImage = dehaze(originalImage);
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * runOnUiThread runs at once because onPostExecute is already on the UI thread; any
         * exception here is swallowed without a log.
         */
        protected void showResult(String result){
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        mainImageView.setImageBitmap(processedImage);
                    }
                });
                super.onPostExecute(result);
            }catch(Exception e){

            }
        }

        @Override
        protected String doInBackground(String... args){
            return processInBackground(args);
        }

        @Override
        protected void onPostExecute(String result){
            showResult(result);
        }

        /**
         * Creates and shows the dialog before doInBackground runs; context is the activity passed
         * in.
         */
        @Override
        protected void onPreExecute() {
            try{
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getResources().getString(R.string.processingimage));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            super.onPreExecute();
        }

    }

    /**
     * Equalizes the displayed bitmap through equalizeWithRenderScript on a background thread.
     */
    class RenderScriptTask extends AsyncTask<String, Void, String>{
        Context context;
        String mode;

        public RenderScriptTask(Context context, String mode){
            this.context = context;
            this.mode = mode ;
        }

        protected String processInBackground(String... args){
            try{
                // Reads the bitmap from the view, so the result builds on whatever is on screen. A
                // drawable that is not a BitmapDrawable throws, the exception is printed, and the
                // old processedImage is shown.
                Bitmap originalBit = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
                processedImage = equalizeWithRenderScript(originalBit,MainActivity.this) ;
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same dismissal and display steps as DehazeTask; exceptions are swallowed.
         */
        protected void showResult(String result){
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        mainImageView.setImageBitmap(processedImage);
                    }
                });
                super.onPostExecute(result);
            }catch(Exception e){

            }
        }

        @Override
        protected String doInBackground(String... args){
            return processInBackground(args);
        }

        @Override
        protected void onPostExecute(String result){
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            try{
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getResources().getString(R.string.processingimage));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            super.onPreExecute();
        }

    }

    /**
     * Applies one of eight named filters to the displayed bitmap, so each run builds on the
     * previous result.
     */
    class FilterTask extends AsyncTask<String, Void, String>{
        Context context;
        String mode;

        public FilterTask(Context context, String mode){
            this.context = context;
            this.mode = mode ;
        }

        protected String applyFilterInBackground(String... args){
            try{
                // A mode matching no branch leaves processedImage as it was, and showResult shows
                // that value again.
                if (mode.equals("sharp"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.SHARPEN);
                }
                else if (mode.equals("mean"))
                {
                    // "mean" maps to the 3 x 3 kernel sharpen and "smooth" below to the weighted
                    // box blur; the other six modes use library filters.
                    processedImage = applySharpen(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), 11);
                }
                else if (mode.equals("smooth"))
                {
                    processedImage = applyBoxBlur(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), 0);
                }
                else if (mode.equals("hdr"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.HDR);
                }
                else if (mode.equals("oil"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.OIL);
                }
                else if (mode.equals("invert"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.INVERT);
                }
                else if (mode.equals("block"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.BLOCK);
                }
                else if (mode.equals("glow"))
                {
                    processedImage = ImageFilter.applyFilter(((BitmapDrawable) mainImageView.getDrawable()).getBitmap(), ImageFilter.Filter.SOFT_GLOW);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same steps as DehazeTask.showResult; any exception is swallowed without a log.
         */
        protected void showResult(String result){
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        mainImageView.setImageBitmap(processedImage);
                    }
                });
                super.onPostExecute(result);
            }catch(Exception e){

            }
        }

        @Override
        protected String doInBackground(String... args){
            return applyFilterInBackground(args);
        }

        @Override
        protected void onPostExecute(String result){
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            try{
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getResources().getString(R.string.processingimage));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            super.onPreExecute();
        }

    }

}
