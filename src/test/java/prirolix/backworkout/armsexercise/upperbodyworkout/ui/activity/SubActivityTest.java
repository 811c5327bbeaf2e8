/*
 * These Robolectric tests cover SubActivity while a "buyer" account is signed in on the backend.
 * They check the subscription offers listed from BillingClient and a purchase event fed through
 * the view model's BillingManager. The purchase must be acknowledged, stored on the server and
 * must mark the app as premium. A third test checks that the sale countdown stops ticking once the
 * screen is destroyed. The purchases set with setPurchasesForTest are cleared again in tearDown.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SubActivityViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.BillingManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import backend.FitAppsServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;


import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    private FitAppsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestMyApplication.startBackend();
        // Makes "buyer" the current user; the purchase test reads that account's server record.
        TestMyApplication.signedIn(server, "buyer");
    }

    @After
    public void tearDown() {
        // Called with no purchases, which resets the subscription list so the next test starts
        // without one.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS);
        server.stop();
    }

    private static SubActivity open() {
        // visible() attaches the window so clicks work, and idle runs what the screen queued on
        // the main looper during start-up.
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void offersAreListedAndWithoutAPurchaseTheAppStaysUnpaid() {
        SubActivity activity = open();
        // no sale is announced: the regular offers, no countdown
        assertEquals(View.GONE, activity.findViewById(R.id.timer).getVisibility());
        // The three offer fields carry the 30, 90 and 365 SKUs.
        assertEquals("premium30", activity.skuDetailsMonth.getSku());
        assertEquals("premium90", activity.skuDetails3Months.getSku());
        assertEquals("premium365", activity.skuDetailsYear.getSku());
        // the price a month, in the app's language (the system's while none is chosen)
        assertEquals("0 / month", ((TextView) activity.findViewById(R.id.discount12TextView)).getText().toString());

        // Without a recorded purchase, pressing subscribe leaves the screen open and ads still
        // shown.
        activity.findViewById(R.id.subscribeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(Utils.isAdRemoved(activity));
    }

    @Test
    public void purchaseIsRegisteredAcknowledgedAndMakesTheAppPremium() throws Exception {
        // A purchase for premium365 with token "token-1" and the app's own package name, built
        // from JSON with an empty signature.
        Purchase purchase = new Purchase("{\"productId\":\"premium365\",\"orderId\":\"GPA.1\",\"packageName\":\""
                + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "");
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, purchase);
        SubActivity activity = open();

        // what the billing library reports once the store has sold it
        BillingManager billing = new ViewModelProvider(activity).get(SubActivityViewModel.class).getBillingManager();
        // Setting PURCHASED on the billing event drives the screen as the store's report would;
        // the work that follows completes asynchronously, so the test waits for the activity to
        // finish.
        billing.getBillingEvent().setValue(BillingManager.BILLING_STATE.PURCHASED);
        waitFor(activity::isFinishing);

        assertTrue(purchase.isAcknowledged());
        // The server keeps the account's subscriptions as a list under "subscriptions" in the
        // account's extra data; the cast is unchecked.
        List<JsonObject> stored = (List<JsonObject>) server.account("buyer").extra.get("subscriptions");
        assertEquals("premium365", stored.get(0).get("sku").getAsString());
        assertEquals("token-1", stored.get(0).get("token").getAsString());
        assertTrue(Utils.isAdRemoved(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Flags are compared exactly, so no flag other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void theSaleCountdownStopsWithTheScreen() {
        // Only create() runs at first, so the sale end time is already in the view model when the
        // screen starts and resumes.
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class).create();
        new ViewModelProvider(controller.get()).get(SubActivityViewModel.class)
                .setSalesEndTime(System.currentTimeMillis() + 3_600_000L);
        controller.start().resume().visible();
        TextView timer = controller.get().findViewById(R.id.timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One hour minus about 2 seconds leaves 59 minutes and some seconds, which the timer shows
        // as text starting "0:00:59:".
        assertTrue(timer.getText().toString().startsWith("0:00:59:"));

        controller.pause().stop().destroy();
        // The text is cleared after destroy; a countdown still ticking would write it again within
        // the next 3 seconds.
        timer.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", timer.getText().toString());
    }
}
