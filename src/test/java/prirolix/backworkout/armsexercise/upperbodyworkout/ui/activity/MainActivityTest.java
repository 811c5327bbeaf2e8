/*
 * Tests two start-up paths of MainActivity: the daily bonus, and the dialog shown when its view
 * model cannot be made. The bonus test moves the guest's last login back one day so that the next
 * start counts as a new day, then checks both the balance and the count of daily-bonus
 * transactions.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.MainViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Counts the guest's daily-bonus transactions. The test compares counts before and after a
     * start, not absolute values, so bonuses the seeded database may already hold make no
     * difference.
     */
    private static long dailyBonuses(Realm realm) {
        return realm.where(Transaction.class).equalTo("user.id", User.GUEST_ID).equalTo("type", TransactionDao.TYPE_DAILY_BONUS).count();
    }

    @Test
    public void dailyBonusIsGrantedOncePerDayAndCredited() {
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst();
        UserStat stat = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.beginTransaction();
        // addDays(-1) gives yesterday, so the next start is the first one today.
        settings.setLastLogin(DateUtils.addDays(-1));
        realm.commitTransaction();
        // stat is a Realm object held on this thread, and it is read again after the activity's
        // commit to see the new balance.
        int balance = stat.getBalance();
        long bonuses = dailyBonuses(realm);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // One daily bonus is worth 20 points.
        assertEquals(balance + 20, stat.getBalance());
        assertEquals(bonuses + 1, dailyBonuses(realm));

        // A second start on the same day grants nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(balance + 20, stat.getBalance());
        assertEquals(bonuses + 1, dailyBonuses(realm));
        realm.close();
    }

    @Test
    public void aMainViewModelThatCannotBeMadeLeavesTheDatabaseErrorShowing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The default factory is kept in a static field. Replacing it with one that throws only
        // for MainViewModel makes that one creation fail, while other view models are made as
        // usual. TestMyApplication clears this field at the start of each test, so the override
        // does not carry over.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, new ViewModelProvider.AndroidViewModelFactory(app) {
            @Override
            public <T extends ViewModel> T create(Class<T> type) {
                if (type == MainViewModel.class) {
                    throw new IllegalStateException("no database");
                }
                return super.create(type);
            }
        });

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed creation has to show up as the database_error text in the latest alert
        // dialog.
        assertEquals(app.getString(R.string.database_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
