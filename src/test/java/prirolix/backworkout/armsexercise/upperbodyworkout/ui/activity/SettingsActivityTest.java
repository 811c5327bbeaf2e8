package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aSwitchStoresItsSettingAsTheSettingsTabDoes() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", 1).findFirst();
        int sound = settings.getSound();
        int push = settings.getPush();
        CompoundButton soundSwitch = activity.findViewById(R.id.switchSound);
        assertEquals(sound == 1, soundSwitch.isChecked());

        activity.findViewById(R.id.soundSettingBox).performClick();
        ((CompoundButton) activity.findViewById(R.id.switchPush)).toggle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1 - sound, settings.getSound());
        assertEquals(1 - push, settings.getPush());
        assertEquals(sound == 0, soundSwitch.isChecked());
        assertTrue(settings.getLastModified() != null);
        realm.close();
    }
}
