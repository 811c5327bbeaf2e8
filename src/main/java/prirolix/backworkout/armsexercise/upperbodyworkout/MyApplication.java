/*
 * Sets up app-wide services when the process starts: an uncaught-exception handler, the Realm
 * database with its default configuration and a migration attempt, Fresco, and an in-app billing
 * checkout. The billing steps run only if a particular test class is absent. The checkout loads
 * all purchases, and its callback records whether the "removeads" product was bought. If ads are
 * not removed, the callback posts interstitial-ad creation and a checkout stop to the main thread.
 * Activities reach the shared Billing through get(Activity).
 */
package prirolix.backworkout.armsexercise.upperbodyworkout;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomizedExceptionHandler;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Cache;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

public class MyApplication extends Application {
    private Checkout mCheckout;
    /**
     * Billing is created during field initialization with this application as its context.
     * Returning null from getCache turns off the checkout library's cache.
     */
    private final Billing mBilling = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return "YOUR_BILLING_PUBLIC_KEY";
        }

        @Nullable
        @Override
        public Cache getCache() {
            return null;
        }
    });
    public static final String AD_REMOVED = "removeads";


    public MyApplication() {
    }

    /**
     * The cast works only when the manifest names this class as the application.
     */
    public static MyApplication get(Activity activity) {
        return (MyApplication) activity.getApplication();
    }

    public Billing getBilling() {
        return mBilling;
    }

    public static final String TAG = MyApplication.class.getName();

    private boolean isInstrumentedRun()
    {
        try {
            getClassLoader().loadClass("ru.disav.legsandbuttocksworkout.ActivityFinishTest");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        // The handler is installed before super.onCreate and all other setup, so a crash in the
        // later steps is passed to it.
        Thread.setDefaultUncaughtExceptionHandler(
                new CustomizedExceptionHandler("/storage/emulated/0/"));

        super.onCreate();
        // Realm.init must run before the configuration is built and set as the default.
        Realm.init(this);
        RealmConfiguration config = Utils.getRealmConfiguration(this);
        Realm.setDefaultConfiguration(config);
        try {
            // Any Throwable from the migration is caught and ignored, so startup continues whether
            // or not it succeeds.
            Realm.migrateRealm(config);
        } catch (Throwable ignored) {

        }

        Fresco.initialize(this);

        if (!isInstrumentedRun()) {
            Log.i(TAG, "loadInventory");
            mCheckout = Checkout.forApplication(mBilling);
            // Checkout must be started before it can load an inventory.
            mCheckout.start();
            mCheckout.loadInventory(Inventory.Request.create()
                    .loadAllPurchases(), new InventoryCallback());
        }

    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            // Only the IN_APP product type is checked for the "removeads" purchase.
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            Utils.markAdRemoved(MyApplication.this.getApplicationContext(),
                    product.isPurchased(AD_REMOVED));
            if (!Utils.isAdRemoved(MyApplication.this.getApplicationContext())) {
                // The work is posted to the main looper, so ad creation and stopping the checkout
                // run on the main thread whatever thread delivers this callback.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(MyApplication.this.getApplicationContext()).createInterstitialAd();
                        mCheckout.stop();
                    }
                };
                mainHandler.post(myRunnable);


            }
        }
    }
}
