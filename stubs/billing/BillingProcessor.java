package billing;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the in-app billing service (it can't be had here). It always answers unpaid:
 * purchase never completes and reports a billing error to the handler. Only a caller of the
 * handler's own onProductPurchased (a test) can record a purchase.
 */
public class BillingProcessor {
    /** The error code reported for every purchase: billing is unavailable. */
    public static final int BILLING_UNAVAILABLE = 3;

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        // Reports ready at once, unlike the library, which waits for its service.
        handler.onBillingInitialized();
    }

    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_UNAVAILABLE, null);
        return false;
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
