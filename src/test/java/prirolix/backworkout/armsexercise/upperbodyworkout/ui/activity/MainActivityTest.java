package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static long dailyBonuses(Realm realm) {
        return realm.where(Transaction.class).equalTo("user.id", 1).equalTo("type", TransactionDao.TYPE_DAILY_BONUS).count();
    }

    @Test
    public void dailyBonusIsGrantedOncePerDayAndCredited() {
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", 1).findFirst();
        UserStat stat = realm.where(UserStat.class).equalTo("user.id", 1).findFirst();
        realm.beginTransaction();
        settings.setLastLogin(DateUtils.addDays(-1));
        realm.commitTransaction();
        int balance = stat.getBalance();
        long bonuses = dailyBonuses(realm);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(balance + 20, stat.getBalance());
        assertEquals(bonuses + 1, dailyBonuses(realm));

        // A second start on the same day grants nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(balance + 20, stat.getBalance());
        assertEquals(bonuses + 1, dailyBonuses(realm));
        realm.close();
    }
}
