/*
 * These Robolectric tests check how signing in, signing out and deleting an account move data
 * between the guest user, a signed-in account and the backend that setUp starts. Each test starts
 * on a new Realm store that holds the seed data, with preferences cleared. It signs in through the
 * dialog that SignInActivity shows, then calls SyncWorker.doWork directly with a sync key to push
 * or pull data. It then checks the local Realm rows and the server's record of the account.
 * Calling newDevice again in the middle of a test swaps the local store while the same server
 * keeps its accounts, which is how a second device is modelled.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import backend.FitAppsServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import prirolix.backworkout.armsexercise.upperbodyworkout.data.InitialTransaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.data.Migration;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.SettingsFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * The Robolectric application; preferences, UserUtils and the intents all use it, so they all
     * see the same state.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private FitAppsServer server;
    /**
     * Opened on the current default configuration by newDevice, which also replaces it, and closed
     * in tearDown; assertions read the same store that the code under test reaches through the
     * default configuration.
     */
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, stopped in tearDown; a test that restarts it must assign
        // the new one here so the right one is stopped.
        server = TestMyApplication.startBackend();
        newDevice();
    }

    @After
    public void tearDown() {
        realm.close();
        server.stop();
    }

    /** A device of its own: a fresh store with the seed data and no preferences. */
    private void newDevice() {
        // On the first call there is no instance yet; on later calls the old store is closed
        // before the default configuration points elsewhere.
        if (realm != null) {
            realm.close();
        }
        // A random UUID as the store name gives each call its own store, so a second device starts
        // with only the seed data from InitialTransaction, under schema version 2 with Migration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(UUID.randomUUID().toString())
                .schemaVersion(2)
                .initialData(new InitialTransaction(context))
                .migration(new Migration(context))
                .build());
        // commit writes synchronously, so the cleared preferences, including the current user id,
        // are in place before the next sign-in reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        realm = Realm.getDefaultInstance();
    }

    /** Names the account in the sign-in stand-in's dialog and waits until the sign-in is done. */
    static SignInActivity signIn(Intent intent, String account) throws InterruptedException {
        // Clearing the recorded dialogs makes getLatestDialog below return the dialog of this
        // activity and not one left from an earlier sign-in in the same test.
        ShadowAlertDialog.reset();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns only once the activity is finishing, so a caller can read
        // UserUtils.getCurrentUserId straight after and get the new account.
        waitFor(activity::isFinishing);
        return activity;
    }

    private void signIn(String account) throws InterruptedException {
        // Opened as if from the main screen; WeightActivityTest instead passes the intent that the
        // weight screen started, so the sign-in returns there.
        signIn(SignInActivity.getIntent(context, SignInActivity.FROM_MAIN), account);
    }

    /** Runs the sync of that key as WorkManager would once a network is there. */
    static ListenableWorker.Result sync(int key) {
        // The input data comes from SyncWorker.getExtra(key), and Runnable::run as the executor
        // keeps any work handed to it on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), SyncWorker.getExtra(key),
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
                null, null, null, null);
        // doWork is called synchronously, so its Result can be compared with success(), failure()
        // or retry() directly.
        return new SyncWorker(RuntimeEnvironment.getApplication(), parameters).doWork();
    }

    private User guest() {
        return RealmUtils.userModel(realm).getUserById(User.GUEST_ID);
    }

    /** The guest's own level with one plan and a finished day of it. */
    private Level guestTrains() {
        // A custom level named "My arms" owned by the guest and built on training 0, with one plan
        // of exercise 1 at 12 repeats; the second-device test expects this name and these repeats
        // to come back from the server.
        Level level = RealmUtils.levelModel(realm).createLevel(guest(), "My arms", RealmUtils.trainingModel(realm).getById(0));
        Plan plan = new Plan();
        plan.setExercise(RealmUtils.exerciseModel(realm).getById(1));
        plan.setRepeats(12);
        List<Plan> plans = new ArrayList<>();
        plans.add(plan);
        // The plans are created for the level first, then attached to it.
        RealmUtils.levelModel(realm).addPlans(level, RealmUtils.planModel(realm).createPlans(level, plans));
        // The history row starts ten minutes (600 000 ms) before now and ends now.
        Date start = new Date(System.currentTimeMillis() - 600_000L);
        RealmUtils.historyModel(realm).create(guest(), start, new Date(), 2, 1, level, 0);
        return level;
    }

    @Test
    public void signingInAsNewAccountMovesGuestDataToItAndSyncsIt() throws Exception {
        guestTrains();

        signIn("ann");

        // Signing in replaces the guest as the current user, and the guest's level and history now
        // belong to the new account.
        int userId = UserUtils.getCurrentUserId(context);
        assertTrue(userId != User.GUEST_ID);
        assertEquals(1, RealmUtils.levelModel(realm).getCustomLevels(userId).size());
        assertEquals(1, RealmUtils.historyModel(realm).getByUser(userId).size());
        assertEquals(0, RealmUtils.historyModel(realm).getByUser(User.GUEST_ID).size());

        // The three sends run in the order level, history, settings; the last assertion shows the
        // history sent here is no longer waiting to be synced.
        assertEquals(ListenableWorker.Result.success(), sync(SyncWorker.SYNC_LEVEL_CREATE));
        assertEquals(ListenableWorker.Result.success(), sync(SyncWorker.SYNC_HISTORY_SEND));
        assertEquals(ListenableWorker.Result.success(), sync(SyncWorker.SYNC_SETTINGS_SEND));
        FitAppsServer.Account account = server.account("ann");
        assertNotNull(account);
        assertEquals(1, account.levels.size());
        assertEquals(1, account.history.size());
        assertNotNull(account.settings);
        assertEquals(0, RealmUtils.historyModel(realm).toSync(userId).size());
    }

    @Test
    public void aSecondDeviceSigningInGetsTheAccountsDataBack() throws Exception {
        guestTrains();
        signIn("bob");
        sync(SyncWorker.SYNC_LEVEL_CREATE);
        sync(SyncWorker.SYNC_HISTORY_SEND);
        sync(SyncWorker.SYNC_SETTINGS_SEND);

        // A new store on the same server: from here the level and history can only come back from
        // the server.
        newDevice();
        signIn("bob");
        // SYNC_SIGN_IN pulls the account's data into the new store.
        assertEquals(ListenableWorker.Result.success(), sync(SyncWorker.SYNC_SIGN_IN));

        int userId = UserUtils.getCurrentUserId(context);
        Level level = RealmUtils.levelModel(realm).getCustomLevels(userId).get(0);
        assertEquals("My arms", level.getName());
        assertEquals(1, level.getPlans().size());
        assertEquals(12, level.getPlans().get(0).getRepeats());
        assertEquals(1, RealmUtils.historyModel(realm).getByUser(userId).size());
        // The restored history row points at the restored level's local id, not at the id it had
        // on the first device.
        assertEquals(level.getId(), RealmUtils.historyModel(realm).getByUser(userId).get(0).getLevel().getId());
        assertEquals(1, RealmUtils.statModel(realm).getByUserId(userId).getTrainings());
    }

    /** Settings as the main screen's settings tab shows them. */
    private AppCompatActivity settings() {
        // A bare AppCompatActivity hosts SettingsFragment; commitNow and idle let its views exist
        // and queued work finish before they are clicked.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog, then runs the work that this queues on
        // the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signOutInTheSettingsReturnsToTheGuest() throws Exception {
        signIn("cid");
        // Read before signing out; as a managed Realm object it reflects later writes, so the
        // token check below sees the change.
        User user = RealmUtils.userModel(realm).getUserById(UserUtils.getCurrentUserId(context));
        AppCompatActivity host = settings();

        host.findViewById(R.id.sign_out_box).performClick();
        confirm();

        assertEquals(User.GUEST_ID, UserUtils.getCurrentUserId(context));
        assertEquals("", user.getToken());
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Both flags are masked out of the intent's flags, so other flags may be set as well.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, main.getFlags() & newTask);
    }

    @Test
    public void deleteAccountInTheSettingsRemovesItThereAndHere() throws Exception {
        signIn("dee");
        User user = RealmUtils.userModel(realm).getUserById(UserUtils.getCurrentUserId(context));
        String token = user.getToken();
        AppCompatActivity host = settings();

        host.findViewById(R.id.remove_account_box).performClick();
        confirm();
        // The deletion goes through the server, so the test waits until the current user is the
        // guest again.
        waitFor(() -> UserUtils.getCurrentUserId(context) == User.GUEST_ID);
        Intent main = shadowOf(host).getNextStartedActivity();

        assertNull(server.account("dee"));
        // the removed row is not written to afterwards
        assertEquals(token, user.getToken());
        // MainActivity is started from the captured intent; as the guest it shows the sign-in
        // button.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sign_in_button).getVisibility());
    }

    /** Progress finished while the server was away is newer than the server's counters. */
    @Test
    public void theServersStatDoesNotUndoProgressWaitingToBeSent() throws Exception {
        guestTrains();
        signIn("fay");
        User user = RealmUtils.userModel(realm).getUserById(UserUtils.getCurrentUserId(context));
        // day 2 of the first programme as well, in one round: the server knows its five plans
        RealmUtils.historyModel(realm).create(user, new Date(), new Date(), 1, 2, RealmUtils.levelModel(realm).getById(1), 0);
        UserStat stat = RealmUtils.statModel(realm).getByUserId(user.getId());
        // The local stat is set ahead, to 2 trainings, before the server holds the history behind
        // it.
        realm.beginTransaction();
        stat.setTrainings(2);
        realm.commitTransaction();

        // With the history unsent, SYNC_STAT fails and leaves the local count at 2.
        assertEquals(ListenableWorker.Result.failure(), sync(SyncWorker.SYNC_STAT));
        assertEquals(2, stat.getTrainings());

        sync(SyncWorker.SYNC_LEVEL_CREATE);
        sync(SyncWorker.SYNC_HISTORY_SEND);
        sync(SyncWorker.SYNC_TRANSACTION_SEND);
        assertEquals(ListenableWorker.Result.success(), sync(SyncWorker.SYNC_STAT));
        assertEquals(2, stat.getTrainings());
        // Once level, history and transaction sends are done, the stat sync succeeds; trainings
        // stay at 2, and the 5 in the exercise count is the five plans noted above the second
        // history row.
        assertEquals(2 + 5, stat.getExercises());
    }

    /** A server that no longer knows the token answers 401: the history stays here, unsent, to be retried. */
    @Test
    public void aServerErrorLeavesTheHistoryToBeSentAgain() throws Exception {
        guestTrains();
        signIn("eve");
        sync(SyncWorker.SYNC_LEVEL_CREATE);
        int userId = UserUtils.getCurrentUserId(context);
        // The backend is restarted in place, and the field is reassigned so that tearDown stops
        // the new one.
        server.stop();
        server = TestMyApplication.startBackend();

        // The send answers retry, and the one history row is still waiting to be synced.
        assertEquals(ListenableWorker.Result.retry(), sync(SyncWorker.SYNC_HISTORY_SEND));
        assertEquals(1, RealmUtils.historyModel(realm).toSync(userId).size());
    }
}
