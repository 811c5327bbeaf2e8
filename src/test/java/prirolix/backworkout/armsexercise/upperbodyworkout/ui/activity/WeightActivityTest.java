/*
 * These Robolectric tests cover WeightActivity with the backend that setUp starts. A weight
 * entered in the dialog must be stored on the server, listed on today's row and charted at today's
 * day of the month. Switching the dialog between kg and lbs converts the value and saves the
 * chosen unit in the user's settings. A guest cannot change month, and tapping a row sends the
 * guest to SignInActivity, which returns to a new weight screen. The helpers open the screen, wait
 * until it has loaded, open the dialog from the first row and read the row text and chart entries.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogWeightFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;

import backend.FitAppsServer;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightActivityTest {

    private FitAppsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestMyApplication.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs "tester" in on the server stand-in and makes the account the current user. */
    private void signIn() throws Exception {
        // Tests that need an account call this before opening the screen; the guest test does not.
        TestMyApplication.signedIn(server, "tester");
    }

    private static WeightActivity open() throws InterruptedException {
        WeightActivity activity = Robolectric.buildActivity(WeightActivity.class).setup().visible().get();
        // The screen counts as ready only when the loading view is gone and at least one row is
        // bound, since the helpers below read row 0.
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE
                && ((RecyclerView) activity.findViewById(R.id.weightRecyclerView)).getChildCount() > 0);
        return activity;
    }

    /** Opens the weight dialog from today's row (the first: newest day first). */
    private static View openDialog(WeightActivity activity) {
        RecyclerView list = activity.findViewById(R.id.weightRecyclerView);
        list.getChildAt(0).findViewById(R.id.row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog fragment is missing under DialogWeightFragment.TAG or
        // has no view.
        return activity.getSupportFragmentManager().findFragmentByTag(DialogWeightFragment.TAG).requireView();
    }

    private static String todayValue(WeightActivity activity) {
        RecyclerView list = activity.findViewById(R.id.weightRecyclerView);
        return ((TextView) list.getChildAt(0).findViewById(R.id.value_textview)).getText().toString();
    }

    private static List<Entry> chartEntries(WeightActivity activity) {
        // Entries of the first data set: x is the day of the month and y is the weight.
        return ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getValues();
    }

    @Test
    public void weightFromTheDialogIsStoredListedAndChartedForItsMonth() throws Exception {
        signIn();
        WeightActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());

        View dialog = openDialog(activity);
        // nothing known yet: the dialog starts at the kg default
        assertEquals("60", ((TextView) dialog.findViewById(R.id.integerPartView)).getText().toString());
        // Accepting the default 60 saves it; the save completes asynchronously, so the test waits
        // for the row to show it.
        dialog.findViewById(R.id.okButtonView).performClick();
        waitFor(() -> todayValue(activity).equals("60.0 kg"));

        // The server keeps weights as a list under "weights" in the account's extra data; the cast
        // is unchecked.
        List<JsonObject> stored = (List<JsonObject>) server.account("tester").extra.get("weights");
        assertEquals(1, stored.size());
        assertEquals(60.0, stored.get(0).get("value").getAsDouble(), 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(1, chartEntries(activity).size());
        assertEquals(today, chartEntries(activity).get(0).getX(), 0);
        assertEquals(60f, chartEntries(activity).get(0).getY(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart).getVisibility());

        // the month before holds no entry
        activity.findViewById(R.id.back).performClick();
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE
                && chartEntries(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        // On an earlier month the forward arrow appears, so the user can return to the current
        // month.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forward).getVisibility());
    }

    @Test
    public void switchingToLbsConvertsTheValueAndMakesLbsTheUnit() throws Exception {
        signIn();
        WeightActivity activity = open();
        View dialog = openDialog(activity);
        dialog.findViewById(R.id.lbsView).performClick();
        // 60 kg = 132.277 lbs, cut to one decimal
        assertEquals("132", ((TextView) dialog.findViewById(R.id.integerPartView)).getText().toString());
        // The decimal digit is cut, not rounded: 132.277 gives 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.decimalPartView)).getText().toString());
        dialog.findViewById(R.id.okButtonView).performClick();
        waitFor(() -> todayValue(activity).equals("132.2 lbs"));

        // The test opens its own Realm instance to read the settings and closes it again.
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = RealmUtils.settingsModel(realm).getByUserId(UserUtils.getCurrentUserId(activity));
        // After saving in lbs, the user's stored metric setting reads 1.
        assertEquals(1, settings.getMetric());
        realm.close();

        // back in kg the value is shown converted, and the list follows the unit it is saved in
        dialog = openDialog(activity);
        dialog.findViewById(R.id.kgView).performClick();
        // 132.2 lbs at 2.20462 lbs per kg is about 59.96 kg, cut to 59.9, so the whole part is 59.
        assertEquals("59", ((TextView) dialog.findViewById(R.id.integerPartView)).getText().toString());
        dialog.findViewById(R.id.okButtonView).performClick();
        waitFor(() -> todayValue(activity).equals("59.9 kg"));
    }

    @Test
    public void guestStaysOnThisMonthAndIsSentToSignIn() throws Exception {
        // As a guest there is no loading to wait for, so one idle of the main looper is enough.
        WeightActivity activity = Robolectric.buildActivity(WeightActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.forward).getVisibility());

        RecyclerView list = activity.findViewById(R.id.weightRecyclerView);
        // For a guest, tapping a row starts SignInActivity instead of opening the dialog.
        list.getChildAt(0).findViewById(R.id.row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        // once signed in, the weight log is made anew for the account
        SignInActivity signIn = SignInActivityTest.signIn(next, "tester");
        Intent back = shadowOf(signIn).getNextStartedActivity();
        assertEquals(WeightActivity.class.getName(), back.getComponent().getClassName());
        // Only CLEAR_TOP is checked, by masking.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        WeightActivity signedIn = Robolectric.buildActivity(WeightActivity.class, back).setup().visible().get();
        // Once signed in, the back arrow shows, so earlier months can be reached.
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.back).getVisibility());
    }
}
