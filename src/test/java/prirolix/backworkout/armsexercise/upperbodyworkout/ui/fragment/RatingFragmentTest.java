/*
 * Runs RatingFragment and ProfileActivity against a local FitAppsServer, started before each test
 * by TestMyApplication.startBackend and stopped after it. Accounts, transactions and history are
 * put straight into the server's records, and a user is made current on the device. waitFor then
 * polls until the rows loaded in the background are on screen. The tests check the order and
 * contents of the monthly table, the empty-table labels, the current user's highlight, and what
 * the profile screen shows or keeps waiting for.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Rating;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.ProfileActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;

import backend.FitAppsServer;

import com.google.gson.JsonObject;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingFragmentTest {

    private FitAppsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestMyApplication.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A fixed pattern with a numeric zone offset. Locale.US keeps the digits ASCII whatever the
     * default locale is.
     */
    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    /** Makes the account on the server, with one transaction of points dated now; returns its token. */
    private String account(String name, int points) throws Exception {
        // Registers through the API with an empty token and an id token made of the prefix plus
        // the name, and keeps the token the server returns. The points are then added to the
        // server's own record rather than sent through the API. They are dated now, so they fall
        // in this month's table.
        String token = ServiceGenerator.create(server.url(), "").register(FitAppsServer.ID_TOKEN_PREFIX + name).execute().body().getToken();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("type", TransactionDao.TYPE_TRAINING_BONUS);
        transaction.addProperty("points", points);
        transaction.addProperty("date", format(new Date()));
        server.account(name).transactions.add(transaction);
        return token;
    }

    @Test
    public void leaderboardRanksUsersByTheirPointsAndOpensAProfile() throws Exception {
        // Eleven accounts: three with distinct points and eight tied at 10, one more than the ten
        // rows the table is expected to hold.
        account("anna", 120);
        String token = account("bob", 300);
        account("carl", 40);
        for (int i = 0; i < 8; i++) {
            account("user" + i, 10);
        }
        // anna trained last month: her profile lists it
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        JsonObject training = new JsonObject();
        // One training last month lasting 600 000 ms, which is ten minutes. It is history, not a
        // transaction, so anna's total stays at 120.
        training.addProperty("start_date", format(lastMonth.getTime()));
        training.addProperty("end_date", format(new Date(lastMonth.getTimeInMillis() + 600_000L)));
        server.account("anna").history.add(training);
        Realm realm = Realm.getDefaultInstance();
        // bob becomes the device's current user with the server's token, so the fragment loads as
        // bob.
        User bob = RealmUtils.userModel(realm).create("bob", "bob", token);
        UserUtils.setCurrentUserId(RuntimeEnvironment.getApplication(), bob.getId());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RatingFragment()).commitNow();
        RecyclerView thisMonth = host.findViewById(R.id.thisMonthRecyclerView);
        // Waits until the adapter holds the top ten.
        waitFor(() -> thisMonth.getAdapter() != null && thisMonth.getAdapter().getItemCount() == 10);
        // the whole top ten is laid out, not only what fits the first screen
        assertEquals(10, thisMonth.getChildCount());

        String[] names = {"bob", "anna", "carl"};
        String[] points = {"300", "120", "40"};
        // The first three rows come in order of points, highest first, with places 1 to 3 as text.
        for (int i = 0; i < 3; i++) {
            View row = thisMonth.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.place_textview)).getText().toString());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
            assertEquals(points[i], ((TextView) row.findViewById(R.id.value_textview)).getText().toString());
        }
        assertEquals(View.INVISIBLE, host.findViewById(R.id.noData).getVisibility());

        // a tap opens that user's profile
        thisMonth.getChildAt(1).performClick();
        // Row 1 is anna's, so the started intent must carry her server id as USER_ID.
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(server.account("anna").id, profile.getIntExtra(ProfileActivity.USER_ID, 0));
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().visible().get();
        // The progress bar turning GONE marks the profile as loaded. The total counts her one
        // 120-point transaction, and the history container holds her one training.
        waitFor(() -> screen.findViewById(R.id.historyProgressBar).getVisibility() == View.GONE);
        assertEquals("anna", ((TextView) screen.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("Total:  120 points", ((TextView) screen.findViewById(R.id.totalView)).getText().toString());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.container_history)).getChildCount());
        realm.close();
    }

    @Test
    public void aTableWithoutRowsSaysSoAndOnlyTheCurrentUsersRowIsHighlighted() throws Exception {
        // signedIn sets anna up on the server and on the device; the table first loads a single
        // row.
        TestMyApplication.signedIn(server, "anna");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        RatingFragment fragment = new RatingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView thisMonth = host.findViewById(R.id.thisMonthRecyclerView);
        waitFor(() -> thisMonth.getAdapter() != null && thisMonth.getAdapter().getItemCount() == 1);

        // this month's rows alone: last month's top says it has none
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the month the Rating rows use.
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
        // setRatings replaces the loaded rows with two TYPE_TOP rows for this month, anna first.
        // There is nothing for last month, so its empty label shows while this month's label stays
        // hidden.
        fragment.setRatings(Arrays.asList(
                new Rating(month, year, 1, 1, 0, 1, 300, Rating.TYPE_TOP, "anna", "", 0),
                new Rating(month, year, 2, 0, 0, 2, 120, Rating.TYPE_TOP, "bob", "", 0)));
        waitFor(() -> thisMonth.getChildCount() == 2);
        assertEquals(View.VISIBLE, host.findViewById(R.id.noDataTop).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.noData).getVisibility());

        // the current user's row, reused for another user, is no longer highlighted
        RecyclerView.ViewHolder row = thisMonth.findViewHolderForAdapterPosition(0);
        // The highlight is the background of the points text's parent view. Rebinding the same
        // holder to position 1, bob's row, must remove it.
        View points = (View) row.itemView.findViewById(R.id.value_textview).getParent();
        assertNotNull(points.getBackground());
        thisMonth.getAdapter().bindViewHolder(row, 1);
        assertNull(points.getBackground());
    }

    @Test
    public void aProfileThatCannotBeLoadedKeepsWaiting() throws Exception {
        // No account is put on the server in this test, so the profile for id 999 has nothing to
        // load.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.USER_ID, 999);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().visible().get();
        // About a second of idling and sleeping gives any response time to arrive; the progress
        // bar must still be showing afterwards.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.historyProgressBar).getVisibility());
    }
}
