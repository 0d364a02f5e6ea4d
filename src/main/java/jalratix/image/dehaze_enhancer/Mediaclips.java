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
  ArrayList<File> mediaFiles;
  File dehazeDir;
  ImageView imageView;
  File pendingDeleteFile;
  
  ArrayList<File> collectImages(File paramFile)
  {
    ArrayList<File> localArrayList = new ArrayList();
    File[] arrayOfFile = paramFile.listFiles();
    if (arrayOfFile == null) {
      return localArrayList;
    }
    for (int i = 0; i < arrayOfFile.length; i++) {
      if (arrayOfFile[i].isDirectory()) {
        localArrayList.addAll(collectImages(arrayOfFile[i]));
      } else if (arrayOfFile[i].getName().endsWith(".jpg")) {
        localArrayList.add(0, arrayOfFile[i]);
      }
    }
    return localArrayList;
  }
  
  SharedPreferences prefs;
  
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
  
  public void onBackPressed()
  {
    startActivity(new Intent(this, MainActivity.class));
    super.onBackPressed();
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_mediaclips);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String storagePath = Environment.getExternalStorageDirectory().toString();
    File localFile = new File(storagePath + "/Dehaze");
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    this.dehazeDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Dehaze");
    this.mediaFiles = collectImages(this.dehazeDir);
    this.listView = ((ListView)findViewById(R.id.list));
    if ((!isPurchased("r.id.both")) && (!isPurchased("r.id.ads"))) {
      AdRequest localAdRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
      ((AdView)findViewById(R.id.adView)).loadAd(localAdRequest);
    }
    this.listView.setAdapter(new GridAdapter());
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        try
        {
          Object localObject = Mediaclips.this.listView.getItemAtPosition(paramAnonymousInt);
          File localFile = new File(String.valueOf(localObject));
          if (Build.VERSION.SDK_INT >= 24)
          {
            Uri localUri = FileProvider.getUriForFile(Mediaclips.this.getApplicationContext(), Mediaclips.this.getPackageName() + ".provider", localFile);
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setDataAndType(localUri, "image/*");
            localIntent.addFlags(1);
            Mediaclips.this.startActivity(localIntent);
            return;
          }
          Intent localIntent = new Intent();
          localIntent.setAction("android.intent.action.VIEW");
          localIntent.setDataAndType(Uri.parse("file://" + localObject), "image/*");
          Mediaclips.this.startActivity(localIntent);
          return;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          Toast.makeText(Mediaclips.this.getApplication(), Mediaclips.this.getResources().getString(R.string.openfailed), 0).show();
          Mediaclips.this.finish();
        }
      }
    });
  }
  
  class GridAdapter
    extends BaseAdapter
  {
    GridAdapter() {}
    
    public int getCount()
    {
      return Mediaclips.this.mediaFiles.size();
    }
    
    public Object getItem(int paramInt)
    {
      return Mediaclips.this.mediaFiles.get(paramInt);
    }
    
    public long getItemId(int paramInt)
    {
      return 0L;
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      View localView = paramView;
      try
      {
        localView = Mediaclips.this.getLayoutInflater().inflate(R.layout.single_grid2, paramViewGroup, false);
        Mediaclips.this.imageView = ((ImageView)localView.findViewById(R.id.imageView9));
        Mediaclips.this.imageView.invalidate();
        Mediaclips.this.imageView.setImageURI(Uri.parse(getItem(paramInt).toString()));
        Bitmap localBitmap = ThumbnailUtils.createVideoThumbnail(getItem(paramInt).toString(), 1);
        if (localBitmap != null) {}
        ImageView shareButton = (ImageView)localView.findViewById(R.id.button);
        shareButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            if (Build.VERSION.SDK_INT >= 24)
            {
              Object localObject = Mediaclips.this.listView.getItemAtPosition(paramInt);
              File localFile = new File(String.valueOf(localObject));
              Uri localUri = FileProvider.getUriForFile(Mediaclips.this.getApplicationContext(), Mediaclips.this.getPackageName() + ".provider", localFile);
              Intent localIntent = new Intent("android.intent.action.SEND");
              localIntent.putExtra("android.intent.extra.STREAM", localUri);
              localIntent.setType("image/*");
              localIntent.addFlags(1);
              Mediaclips.this.startActivity(Intent.createChooser(localIntent, Mediaclips.this.getResources().getString(R.string.shareimagedialog)));
              return;
            }
            Object localObject = Mediaclips.this.listView.getItemAtPosition(paramInt);
            File localFile = new File(String.valueOf(localObject));
            Uri localUri = Uri.parse("file://" + localFile.getAbsolutePath());
            Intent localIntent = new Intent("android.intent.action.SEND");
            localIntent.putExtra("android.intent.extra.STREAM", localUri);
            localIntent.setType("image/*");
            localIntent.addFlags(1);
            Mediaclips.this.startActivity(Intent.createChooser(localIntent, Mediaclips.this.getResources().getString(R.string.shareimagedialog)));
          }
        });
        ImageView deleteButton = (ImageView)localView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            Object localObject = Mediaclips.this.listView.getItemAtPosition(paramInt);
            Mediaclips.this.pendingDeleteFile = new File(String.valueOf(localObject));
            DialogInterface.OnClickListener localOnClickListener = new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface paramAnon2DialogInterface, int paramAnon2Int)
              {
                switch (paramAnon2Int)
                {
                default: 
                  return;
                case -2: 
                  paramAnon2DialogInterface.dismiss();
                  return;
                case -1: 
                  boolean deleted = Mediaclips.this.pendingDeleteFile.delete();
                  paramAnon2DialogInterface.dismiss();
                  Toast.makeText(Mediaclips.this.getApplication(), Mediaclips.this.getResources().getString(deleted ? R.string.deletesuccess : R.string.deletefailed), 0).show();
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
        TextView localTextView = (TextView)localView.findViewById(R.id.textView12);
        String str = getItem(paramInt).toString();
        str.split("/");
        localTextView.setText(str.substring(str.lastIndexOf("/") + 1));
        return localView;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      return localView;
    }
  }
}
