/*
 * Sells three one-time items through a BillingProcessor and records each completed purchase as a
 * true flag in the default SharedPreferences, keyed by the product id. Each button first checks
 * its flag and starts a purchase only when the flag is unset; otherwise it shows a toast.
 * Mediaclips reads the same store, with keys "r.id.ads" and "r.id.both", to decide whether to load
 * its banner ad.
 */
package jalratix.image.dehaze_enhancer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import billing.BillingProcessor;
import billing.TransactionDetails;

public class premium
  extends AppCompatActivity
  implements BillingProcessor.IBillingHandler
{
  BillingProcessor billingProcessor;
  LinearLayout removeAdsButton;
  LinearLayout removeBothButton;
  LinearLayout removeWatermarkButton;
  
  /**
   * Marks the product id as owned; isPurchased here and in Mediaclips reads this flag.
   */
  private void savePurchase(String paramString)
  {
    SharedPreferences.Editor localEditor = this.prefs.edit();
    localEditor.putBoolean(paramString, true);
    localEditor.apply();
    localEditor.commit();
  }
  
  @Override
  public void onBillingError(int paramInt, Throwable paramThrowable) {}
  
  @Override
  public void onProductPurchased(String paramString, TransactionDetails paramTransactionDetails)
  {
    savePurchase(paramString);
  }
  
  @Override
  public void onPurchaseHistoryRestored() {}
  
  SharedPreferences prefs;
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_premium);
    // prefs is set before billing starts so that purchase callbacks can save. isPurchased and
    // savePurchase fail while prefs is null.
    this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // This activity is its own billing handler, so the purchase callbacks above are delivered
    // here.
    this.billingProcessor = new BillingProcessor(this, "", this);
    this.billingProcessor.initialize();
    this.removeAdsButton = ((LinearLayout)findViewById(R.id.remove_ads));
    this.removeWatermarkButton = ((LinearLayout)findViewById(R.id.remove_watermark));
    this.removeBothButton = ((LinearLayout)findViewById(R.id.remve_both));
    this.removeAdsButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (!premium.this.isPurchased("r.id.ads")) {
          premium.this.billingProcessor.purchase(premium.this, "r.id.ads");
        } else {
          // A duration of 0 is Toast.LENGTH_SHORT.
          Toast.makeText(premium.this.getApplication(), "Already Purchased!", 0).show();
        }
      }
    });
    this.removeWatermarkButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (!premium.this.isPurchased("r.id.watermark")) {
          premium.this.billingProcessor.purchase(premium.this, "r.id.watermark");
        } else {
          Toast.makeText(premium.this.getApplication(), "Already Purchased!", 0).show();
        }
      }
    });
    this.removeBothButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (!premium.this.isPurchased("r.id.both")) {
          premium.this.billingProcessor.purchase(premium.this, "r.id.both");
        } else {
          Toast.makeText(premium.this.getApplication(), "Already Purchased!", 0).show();
        }
      }
    });
  }
  
  public boolean isPurchased(String paramString)
  {
    return this.prefs.getBoolean(paramString, false);
  }
  
  @Override
  public void onBillingInitialized() {}
}
