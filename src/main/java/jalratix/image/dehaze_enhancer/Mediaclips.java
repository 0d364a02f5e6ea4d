/*
 * Lists the .jpg files under the Dehaze folder on external storage and lets the user open, share
 * or delete each one. onCreate makes sure the folder exists, scans it with collectImages into
 * mediaFiles, and binds a GridAdapter that reads mediaFiles by position. Row clicks and the row
 * buttons look the file up again through listView.getItemAtPosition. A delete rescans the folder
 * and installs a fresh adapter, which is how the list refreshes. The banner ad loads only when
 * neither purchase flag that premium writes into the same default SharedPreferences is set.
 */
package jalratix.image.dehaze_enhancer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Mediaclips extends AppCompatActivity
{
  ListView listView;
  /**
   * Image files shown by the adapter; after a delete it is replaced with a new list, not edited.
   */
  ArrayList<File> mediaFiles;
  File dehazeDir;
  /**
   * Overwritten by every getView call, so it refers to the image view of the row bound most
   * recently.
   */
  ImageView imageView;
  /**
   * Set by a row's delete button and read by the confirm dialog's handler, so it holds the file of
   * the delete button pressed last.
   */
  File pendingDeleteFile;
  
  /**
   * Recursively gathers files whose names end in ".jpg", case-sensitive. Files found directly in a
   * folder are inserted at the front, so they come out in reverse listing order. Results from a
   * subfolder are appended where the subfolder is reached. For a listing of a.jpg, sub (holding
   * c.jpg), b.jpg, the result is b.jpg, a.jpg, c.jpg.
   */
  ArrayList<File> collectImages(File dir)
  {
    ArrayList<File> images = new ArrayList<>();
    File[] files = dir.listFiles();
    // listFiles gives null when dir is not a readable directory; an empty list is returned then.
    if (files == null) {
      return images;
    }
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        images.addAll(collectImages(files[i]));
      } else if (files[i].getName().endsWith(".jpg")) {
        images.add(0, files[i]);
      }
    }
    return images;
  }
  
  SharedPreferences prefs;
  
  /**
   * True only once a flag with this key has been stored as true; a missing key reads as false.
   * Needs prefs, which onCreate sets.
   */
  public boolean isPurchased(String paramString)
  {
    return prefs.getBoolean(paramString, false);
  }
  
  @Override
  public boolean onSupportNavigateUp()
  {
    finish();
    return true;
  }
  
  /**
   * Starts MainActivity before leaving this screen, whereas the toolbar up button in
   * onSupportNavigateUp only finishes.
   */
  public void onBackPressed()
  {
    startActivity(new Intent(this, MainActivity.class));
    super.onBackPressed();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mediaclips);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String storagePath = Environment.getExternalStorageDirectory().toString();
    File localFile = new File(storagePath + "/Dehaze");
    // Creates the Dehaze folder when missing so the scan below has a directory to read.
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    this.dehazeDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Dehaze");
    this.mediaFiles = collectImages(this.dehazeDir);
    this.listView = ((ListView)findViewById(R.id.list));
    // These keys match the product ids premium saves on purchase; owning either the ads item or
    // the combined item skips loading the banner.
    if ((!isPurchased("r.id.both")) && (!isPurchased("r.id.ads"))) {
      AdRequest localAdRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
      ((AdView)findViewById(R.id.adView)).loadAd(localAdRequest);
    }
    this.listView.setAdapter(new GridAdapter());
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        try
        {
          // The adapter's getItem returns a File, so String.valueOf yields its path.
          Object item = Mediaclips.this.listView.getItemAtPosition(position);
          File localFile = new File(String.valueOf(item));
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
          {
            Uri localUri = FileProvider.getUriForFile(Mediaclips.this.getApplicationContext(), Mediaclips.this.getPackageName() + ".provider", localFile);
            Intent localIntent = new Intent();
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setDataAndType(localUri, "image/*");
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Mediaclips.this.startActivity(localIntent);
            return;
          }
          Intent localIntent = new Intent();
          localIntent.setAction(Intent.ACTION_VIEW);
          localIntent.setDataAndType(Uri.parse("file://" + item), "image/*");
          Mediaclips.this.startActivity(localIntent);
          return;
        }
        catch (Exception localException)
        {
          // Any failure, such as no app able to view images, shows a toast and closes this screen.
          localException.printStackTrace();
          Toast.makeText(Mediaclips.this.getApplication(), Mediaclips.this.getResources().getString(R.string.openfailed), Toast.LENGTH_SHORT).show();
          Mediaclips.this.finish();
        }
      }
    });
  }
  
  /**
   * Serves mediaFiles by position to the list; getItem returns the File itself.
   */
  class GridAdapter
    extends BaseAdapter
  {
    GridAdapter() {}
    
    public int getCount()
    {
      return Mediaclips.this.mediaFiles.size();
    }
    
    public Object getItem(int position)
    {
      return Mediaclips.this.mediaFiles.get(position);
    }
    
    public long getItemId(int position)
    {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0L;
    }
    
    /**
     * Inflates a new row on every call instead of reusing convertView, then binds the image, the
     * file name, and the share and delete buttons for this position.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View itemView = convertView;
      try
      {
        itemView = Mediaclips.this.getLayoutInflater().inflate(R.layout.single_grid2, parent, false);
        Mediaclips.this.imageView = ((ImageView)itemView.findViewById(R.id.imageView9));
        Mediaclips.this.imageView.invalidate();
        // The plain file path, which has no scheme, is parsed as the image URI.
        Mediaclips.this.imageView.setImageURI(Uri.parse(getItem(position).toString()));
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(getItem(position).toString(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {}
        ImageView shareButton = (ImageView)itemView.findViewById(R.id.button);
        // position is captured, so the click resolves the row's file when pressed, through the
        // list rather than mediaFiles.
        shareButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
              Object item = Mediaclips.this.listView.getItemAtPosition(position);
              File localFile = new File(String.valueOf(item));
              Uri localUri = FileProvider.getUriForFile(Mediaclips.this.getApplicationContext(), Mediaclips.this.getPackageName() + ".provider", localFile);
              Intent localIntent = new Intent(Intent.ACTION_SEND);
              localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
              localIntent.setType("image/*");
              localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              Mediaclips.this.startActivity(Intent.createChooser(localIntent, Mediaclips.this.getResources().getString(R.string.shareimagedialog)));
              return;
            }
            Object item = Mediaclips.this.listView.getItemAtPosition(position);
            File localFile = new File(String.valueOf(item));
            Uri localUri = Uri.parse("file://" + localFile.getAbsolutePath());
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
            localIntent.setType("image/*");
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Mediaclips.this.startActivity(Intent.createChooser(localIntent, Mediaclips.this.getResources().getString(R.string.shareimagedialog)));
          }
        });
        ImageView deleteButton = (ImageView)itemView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            Object item = Mediaclips.this.listView.getItemAtPosition(position);
            // Stored in the field rather than captured, because the dialog handler below reads it
            // from there.
            Mediaclips.this.pendingDeleteFile = new File(String.valueOf(item));
            DialogInterface.OnClickListener localOnClickListener = new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                switch (which)
                {
                default: 
                  return;
                case DialogInterface.BUTTON_NEGATIVE: 
                  dialog.dismiss();
                  return;
                case DialogInterface.BUTTON_POSITIVE: 
                  // The list is rebuilt whether or not the delete succeeded; only the toast text
                  // differs.
                  boolean deleted = Mediaclips.this.pendingDeleteFile.delete();
                  dialog.dismiss();
                  Toast.makeText(Mediaclips.this.getApplication(), Mediaclips.this.getResources().getString(deleted ? R.string.deletesuccess : R.string.deletefailed), Toast.LENGTH_SHORT).show();
                  // Rescanning and setting a new adapter reloads the rows, since mediaFiles now
                  // points to a new list.
                  Mediaclips.this.mediaFiles = Mediaclips.this.collectImages(Mediaclips.this.dehazeDir);
                  Mediaclips.this.listView.setAdapter(new Mediaclips.GridAdapter());
                  return;
                }
              }
            };
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(Mediaclips.this);
            localBuilder.setMessage(Mediaclips.this.getResources().getString(R.string.areyousure));
            localBuilder.setPositiveButton(Mediaclips.this.getResources().getString(R.string.yes), localOnClickListener);
            localBuilder.setNegativeButton(Mediaclips.this.getResources().getString(R.string.no), localOnClickListener);
            localBuilder.show();
          }
        });
        TextView localTextView = (TextView)itemView.findViewById(R.id.textView12);
        String path = getItem(position).toString();
        // Shows only the name after the last slash: ".../Dehaze/x.jpg" gives "x.jpg". A path with
        // no slash gives lastIndexOf -1 plus 1, which is 0, so the whole string.
        localTextView.setText(path.substring(path.lastIndexOf("/") + 1));
        return itemView;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Reached only after an exception. It returns the row inflated so far, or convertView,
      // possibly null, when inflation itself failed.
      return itemView;
    }
  }
}
