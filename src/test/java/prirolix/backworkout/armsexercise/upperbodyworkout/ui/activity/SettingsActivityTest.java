/*
 * Robolectric tests for SettingsActivity. The first test toggles sound by clicking its box and
 * push by toggling its switch. It expects each value in the guest's UserSettings to flip between 0
 * and 1, the sound switch to follow, and lastModified to be set. The second test signs in through
 * signedInWithExpiredToken against a local backend and confirms the account delete in
 * DialogYesNoFragment. After the refusal, the same user must stay current and stored, no screen
 * may start, and a removal-problem toast must appear.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;

import backend.FitAppsServer;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aSwitchStoresItsSettingAsTheSettingsTabDoes() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst();
        // Values are read before any click so the expected flips can be computed. For example,
        // sound 1 should become 0.
        int sound = settings.getSound();
        int push = settings.getPush();
        CompoundButton soundSwitch = activity.findViewById(R.id.switchSound);
        assertEquals(sound == 1, soundSwitch.isChecked());

        activity.findViewById(R.id.soundSettingBox).performClick();
        ((CompoundButton) activity.findViewById(R.id.switchPush)).toggle();
        shadowOf(Looper.getMainLooper()).idle();

        // settings is a live Realm object, so after the idle it shows the stored values without a
        // new query.
        assertEquals(1 - sound, settings.getSound());
        assertEquals(1 - push, settings.getPush());
        assertEquals(sound == 0, soundSwitch.isChecked());
        assertTrue(settings.getLastModified() != null);
        realm.close();
    }

    @Test
    public void anAccountDeleteThatTheServerRefusesKeepsTheAccountSignedIn() throws Exception {
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            int id = TestMyApplication.signedInWithExpiredToken(server, "tester");
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.removeAccountBox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The confirmation is the DialogYesNoFragment found by its TAG, and premiumButtonView
            // is the button the test presses to confirm.
            activity.getSupportFragmentManager().findFragmentByTag(DialogYesNoFragment.TAG).requireView()
                    .findViewById(R.id.premiumButtonView).performClick();
            // The delete goes to the backend, so the test waits for the loading view to hide
            // before checking the outcome.
            waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);

            // After the refusal, the current user id is unchanged and the user record is still in
            // Realm.
            assertEquals(id, UserUtils.getCurrentUserId(activity));
            Realm realm = Realm.getDefaultInstance();
            assertNotNull(RealmUtils.userModel(realm).getUserById(id));
            realm.close();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.problem_with_removal), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
