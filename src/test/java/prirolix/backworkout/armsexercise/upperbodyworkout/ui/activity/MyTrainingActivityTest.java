/*
 * Tests the user's own trainings screen against the test backend, which setUp starts on the app's
 * port and tearDown stops for every test. A signed-in user creates a training through the create,
 * choose-exercise and add-exercise screens, whose started intents and results are passed along by
 * hand; the training must reach the server and come back in the list. A guest sees only local
 * trainings and is sent to sign in, and a training the server refuses over an expired token stays
 * stored locally. waitFor keeps running the main looper until the server's answers from other
 * threads have been handled.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.OwnTrainingActivityTest.findEditText;
import static prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.OwnTrainingActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import backend.FitAppsServer;

import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTrainingActivityTest {

    /**
     * A new server is made for each test in setUp, so accounts from one test are not seen in the
     * next.
     */
    private FitAppsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestMyApplication.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedInUserCreatesATrainingThatLandsOnTheServerAndListsInMyTraining() throws Exception {
        TestMyApplication.signedIn(server, "tester");
        Realm realm = Realm.getDefaultInstance();

        MyTrainingActivity list = Robolectric.buildActivity(MyTrainingActivity.class).setup().visible().get();
        // Loading ends once the server has answered. A new account has no trainings, so the empty
        // view shows.
        waitFor(() -> list.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());

        list.findViewById(R.id.fab).performClick();
        CreateTrainingActivity create = Robolectric.buildActivity(CreateTrainingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // the chooser's first exercise, through AddExerciseActivity
        create.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(create).getNextStartedActivity();
        ChooseExerciseActivity chooser = Robolectric.buildActivity(ChooseExerciseActivity.class, request).setup().visible().get();
        // Idling lets the chooser bind its rows, so that position 0 has a view holder to click.
        idle();
        ((RecyclerView) chooser.findViewById(R.id.recyclerview_exercises)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AddExerciseActivity add = Robolectric.buildActivity(AddExerciseActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().visible().get();
        add.findViewById(R.id.button_add_plan).performClick();
        // The id the add screen hands back is kept, to be matched with the plan the server stores.
        int exerciseId = shadowOf(add).getResultIntent().getIntExtra(AddExerciseActivity.EXERCISE_ID, 0);
        // receiveResult delivers the add screen's result to the create screen for the request it
        // started, as onActivityResult would.
        shadowOf(create).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        create.findViewById(R.id.save_button).performClick();
        // Saving asks for a name in an alert dialog, and findEditText finds its text field in the
        // dialog's view tree.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Morning arms");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is taken as the sign that the save round trip is over, and the server's copy
        // is checked right after it.
        waitFor(create::isFinishing);

        // on the server, with its exercise
        List<JsonObject> stored = server.account("tester").levels;
        assertEquals(1, stored.size());
        assertEquals("Morning arms", stored.get(0).get("name").getAsString());
        // The first plan's exercise field must be the id the add screen returned.
        assertEquals(exerciseId, stored.get(0).getAsJsonArray("plans").get(0).getAsJsonObject().get("exercise").getAsInt());
        // stored locally as the server's copy
        Level level = realm.where(Level.class).equalTo("name", "Morning arms").findFirst();
        // The local Level holds the server's external_id, which ties the two copies together.
        assertEquals(stored.get(0).get("external_id").getAsInt(), level.getExternalId());

        MyTrainingActivity reopened = Robolectric.buildActivity(MyTrainingActivity.class).setup().visible().get();
        // Rows come after the server's answer, so the reopened list is waited on until loading is
        // over and exactly one row is laid out.
        waitFor(() -> reopened.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && ((RecyclerView) reopened.findViewById(R.id.myTrainingRecyclerView)).getChildCount() == 1);
        View row = ((RecyclerView) reopened.findViewById(R.id.myTrainingRecyclerView)).getChildAt(0);
        assertEquals("Morning arms", ((TextView) row.findViewById(R.id.own_level_name)).getText().toString());
        assertEquals(View.GONE, reopened.findViewById(R.id.empty_view).getVisibility());
        realm.close();
    }

    @Test
    public void guestSeesOnlyLocalTrainingsAndIsSentToSignInToCreateOne() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // The guest's training is made directly in Realm under the own-training type, with no
        // server involved.
        User guest = realm.where(User.class).equalTo("id", User.GUEST_ID).findFirst();
        RealmUtils.levelModel(realm).createLevel(guest, "Evening back",
                RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));

        MyTrainingActivity list = Robolectric.buildActivity(MyTrainingActivity.class).setup().visible().get();
        // Idling the looper is enough for the guest's list, with no waitFor, and loading must
        // already be hidden.
        idle();
        RecyclerView rows = list.findViewById(R.id.myTrainingRecyclerView);
        assertEquals(1, rows.getChildCount());
        assertEquals("Evening back", ((TextView) rows.getChildAt(0).findViewById(R.id.own_level_name)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());

        list.findViewById(R.id.fab).performClick();
        // A guest's fab click starts sign-in, not the create screen.
        assertEquals(SignInActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        realm.close();
    }

    @Test
    public void theListReopenedWithoutARemovalIsShownAgain() throws Exception {
        TestMyApplication.signedIn(server, "tester");
        ActivityController<MyTrainingActivity> controller = Robolectric.buildActivity(MyTrainingActivity.class).setup().visible();
        MyTrainingActivity list = controller.get();
        waitFor(() -> list.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        int listVisibility = list.findViewById(R.id.myTrainingRecyclerView).getVisibility();

        // newIntent delivers a second intent to the same instance. Afterwards loading must stay
        // hidden and the list must keep the visibility it had before.
        controller.newIntent(new Intent(list, MyTrainingActivity.class));
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        assertEquals(listVisibility, list.findViewById(R.id.myTrainingRecyclerView).getVisibility());
    }

    @Test
    public void aTrainingTheServerRefusesStaysHereBesideTheOthers() throws Exception {
        // The expired token makes the server answer 401 on account paths, so the upload fails.
        int id = TestMyApplication.signedInWithExpiredToken(server, "tester");
        Realm realm = Realm.getDefaultInstance();
        RealmUtils.levelModel(realm).createLevel(RealmUtils.userModel(realm).getUserById(id), "Evening back",
                RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));

        CreateTrainingActivity create = Robolectric.buildActivity(CreateTrainingActivity.class).setup().visible().get();
        create.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(create).getNextStartedActivity();
        // The exercise screens are skipped: the result is built directly with
        // AddExerciseActivity.getIntent and the arguments 4, 12 and -1.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, AddExerciseActivity.getIntent(create, 4, 12, -1));
        create.findViewById(R.id.save_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Morning arms");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal shows up as the try-later toast, so waiting for that toast waits for the
        // server's answer.
        waitFor(() -> create.getString(R.string.there_is_a_problem_try_later).equals(ShadowToast.getTextOfLatestToast()));

        // The create screen stays open, and this user has exactly one stored copy each of the
        // earlier training and the refused new one.
        assertFalse(create.isFinishing());
        assertEquals(1, realm.where(Level.class).equalTo("name", "Evening back").equalTo("user.id", id).count());
        assertEquals(1, realm.where(Level.class).equalTo("name", "Morning arms").equalTo("user.id", id).count());
        realm.close();
    }
}
