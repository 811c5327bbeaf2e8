/*
 * Tests the 21-day diet plan: FoodProgressActivity shows a grid of days, a day opens FoodActivity
 * with that day's meals, and the fab there marks the day done in the user's FoodHistory. A day
 * cell counts as done when its text background was created from the food_selector drawable. Tests
 * act as the guest unless signed in through TestMyApplication, and after each UI step the main
 * looper is idled so that posted updates land before the asserts.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import backend.FitAppsServer;

import com.google.gson.JsonObject;

import com.google.android.material.tabs.TabLayout;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import io.realm.Realm;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

    /**
     * Days are 1-based and grid positions 0-based, so day 3 is position 2; the cell must already
     * be laid out, or findViewHolderForAdapterPosition gives null.
     */
    private static View dayCell(FoodProgressActivity activity, int day) {
        RecyclerView grid = activity.findViewById(R.id.food_recyclerview);
        return grid.findViewHolderForAdapterPosition(day - 1).itemView;
    }

    private static boolean done(View cell) {
        // The drawable id is looked up by name at run time and compared with the resource id that
        // Robolectric's drawable shadow records for the background.
        int food = cell.getResources().getIdentifier("food_selector", "drawable", cell.getContext().getPackageName());
        return shadowOf(cell.findViewById(R.id.day_item_textview).getBackground()).getCreatedFromResId() == food;
    }

    /**
     * The first FoodHistory row linked to the guest, or null if there is none yet.
     */
    private static FoodHistory guestHistory(Realm realm) {
        return realm.where(FoodHistory.class).equalTo("user.id", User.GUEST_ID).findFirst();
    }

    private static String text(FoodActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDayShowsTheChosenDietAndMarkingItDoneShowsInTheGrid() {
        // setup runs create, start and resume; the idle after it lets the grid bind its cells.
        ActivityController<FoodProgressActivity> progress = Robolectric.buildActivity(FoodProgressActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, ((RecyclerView) progress.get().findViewById(R.id.food_recyclerview)).getAdapter().getItemCount());
        assertTrue(!done(dayCell(progress.get(), 3)));

        dayCell(progress.get(), 3).performClick();
        Intent next = shadowOf(progress.get()).getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), next.getComponent().getClassName());
        // The grid screen is paused and stopped here so that the start and resume further down
        // replay a return to it; the done mark is checked only after that return.
        progress.pause().stop();

        ActivityController<FoodActivity> food = Robolectric.buildActivity(FoodActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the rules are shown on the first visit only
        assertEquals(1, Utils.getFoodShown(food.get()));
        assertEquals("Day 3", food.get().getTitle().toString());
        // day 3 of the common diet, then of the veggy one once its tab is chosen, which is remembered
        assertEquals("• Cottage cheese with honey", text(food.get(), R.id.breakfast_view));
        assertEquals("• Chicken breast with rice", text(food.get(), R.id.lunch_view));
        TabLayout tabs = food.get().findViewById(R.id.tabs);
        // Tab index 1 is the veggy diet. Selecting it rebinds the meal texts at once and saves veg
        // = 1 in the guest's UserSettings, which is checked below.
        tabs.getTabAt(1).select();
        assertEquals("• Oatmeal with berries", text(food.get(), R.id.breakfast_view));
        assertEquals("• Tofu with stir-fried vegetables", text(food.get(), R.id.supper_view));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst().getVeg());

        // The history is read right after the click without idling, so the fab's write for day 3
        // has to be done synchronously.
        food.get().findViewById(R.id.fab).performClick();
        assertEquals(1, guestHistory(realm).getFood(3));
        food.pause().stop().destroy();

        progress.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done(dayCell(progress.get(), 3)));
        // Day 4 is checked as well, to show that the mark lands only on the day that was opened.
        assertTrue(!done(dayCell(progress.get(), 4)));
        realm.close();
    }

    @Test
    public void resetEmptiesEveryDay() {
        ActivityController<FoodProgressActivity> progress = Robolectric.buildActivity(FoodProgressActivity.class).setup();
        Realm realm = Realm.getDefaultInstance();
        // Marks days 1 and 21, the two ends of the range, straight through the food model without
        // the UI; the idle lets the grid, already resumed, show the change.
        RealmUtils.foodModel(realm).setFoodHistory(1, 1, RealmUtils.userModel(realm).getUserById(User.GUEST_ID));
        RealmUtils.foodModel(realm).setFoodHistory(21, 1, RealmUtils.userModel(realm).getUserById(User.GUEST_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done(dayCell(progress.get(), 21)));

        // Reset is checked in two places: every stored day back to 0, and the cells at both ends
        // redrawn without the done background.
        progress.get().findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int day = 1; day <= 21; day++) {
            assertEquals(0, guestHistory(realm).getFood(day));
        }
        assertTrue(!done(dayCell(progress.get(), 1)));
        assertTrue(!done(dayCell(progress.get(), 21)));
        realm.close();
    }

    @Test
    public void aSignedInUsersDayIsQueuedAndSentToTheServer() throws Exception {
        // The backend is started on the app's port and stopped in finally, even when an assert
        // fails.
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Registers the account on the server and makes its local user the current one, so the
            // click below is saved for that user and not for the guest.
            int userId = TestMyApplication.signedIn(server, "eater");
            Realm realm = Realm.getDefaultInstance();

            Robolectric.buildActivity(FoodProgressActivity.class).setup();
            // FoodActivity is started from its own getIntent for day 5, not through a grid click.
            FoodActivity food = Robolectric.buildActivity(FoodActivity.class, FoodActivity.Companion.getIntent(context, 5)).setup().get();
            food.findViewById(R.id.fab).performClick();
            assertEquals(1, realm.where(FoodHistory.class).equalTo("user.id", userId).findFirst().getFood(5));
            realm.close();

            // the send waits in WorkManager for a network; run it as the worker would
            assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(SyncWorker.SYNC_FOOD_SEND + "_TAG").get().size());
            // Exactly one entry under SYNC_FOOD_SEND with the _TAG suffix means the single click
            // queued a single send.
            assertEquals(ListenableWorker.Result.success(), SignInActivityTest.sync(SyncWorker.SYNC_FOOD_SEND));
            // The server keeps the sent history in the account's extra food object, one food<day>
            // key per day: day 5 holds the mark, and day 4, never touched, is sent as 0.
            JsonObject sent = (JsonObject) server.account("eater").extra.get("food");
            assertEquals(1, sent.get("food5").getAsInt());
            assertEquals(0, sent.get("food4").getAsInt());
        } finally {
            server.stop();
        }
    }
}
