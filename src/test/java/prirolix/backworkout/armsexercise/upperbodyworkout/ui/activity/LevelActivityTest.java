/*
 * Tests the level list of training 1 as the guest: its first level is open and shows progress, and
 * its second is locked behind a price in points. setGuestStat writes the guest's UserStat in one
 * transaction before the screen opens, so the list is built from those numbers. openTraining
 * starts LevelActivity visible and idles the looper so that the list's children exist.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /**
     * Setting 3 for days1 shows "Day 3" on the first level. unlocked2 is 0 while the second level
     * is locked and becomes 1 after an unlock. balance is the number of points that can be spent.
     */
    private static void setGuestStat(int days1, int unlocked2, int balance) {
        Realm realm = Realm.getDefaultInstance();
        UserStat stat = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.beginTransaction();
        stat.setDays1(days1);
        stat.setUnlocked2(unlocked2);
        stat.setBalance(balance);
        realm.commitTransaction();
        realm.close();
    }

    private static LevelActivity openTraining(int trainingId) {
        // Built the way MainFragment builds it for a training row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class);
        intent.putExtra(LevelActivity.TRAINING_ID, trainingId);
        // visible() attaches the window, so the RecyclerView lays out the children that getChildAt
        // reaches.
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView levels(LevelActivity activity) {
        return activity.findViewById(R.id.level_container);
    }

    @Test
    public void openLevelShowsProgressAndOpensItsDays() {
        setGuestStat(3, 0, 0);
        LevelActivity activity = openTraining(1);
        RecyclerView list = levels(activity);

        // With three days done the first row reads 14%, since 3 of the 21 days in the grid is
        // about 14.3%. The locked second row shows its price instead of progress.
        assertEquals(2, list.getChildCount());
        assertEquals("14%", ((TextView) list.getChildAt(0).findViewById(R.id.textview_percent)).getText().toString());
        assertEquals("Day 3", ((TextView) list.getChildAt(0).findViewById(R.id.textview_day)).getText().toString());
        assertEquals("3000 points", ((TextView) list.getChildAt(1).findViewById(R.id.textview_level_price)).getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
        // The level id travels in the LEVEL_ID extra; the default of 0 would mean it was missing.
        assertEquals(1, next.getIntExtra(ProgressActivity.LEVEL_ID, 0));

        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = progress.findViewById(R.id.progress_recyclerview);
        assertEquals(21, grid.getAdapter().getItemCount());
        // With three days done, position 2 (day 3) is selected and position 3 (day 4) is not.
        assertEquals(true, grid.getChildAt(2).findViewById(R.id.day_item_textview).isSelected());
        assertEquals(false, grid.getChildAt(3).findViewById(R.id.day_item_textview).isSelected());
    }

    @Test
    public void lockedLevelUnlocksOnlyWhenTheBalanceCoversItsPrice() {
        // 2999 is one point short of the 3000 price, the edge where the unlock has to fail.
        setGuestStat(0, 0, 2999);
        LevelActivity activity = openTraining(1);

        levels(activity).getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You need 3000 points for this level"));
        // Confirming with too few points leaves the row locked, so it still has its price view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(levels(activity).getChildAt(1).findViewById(R.id.textview_level_price));

        // With 5000 points the same steps succeed: 5000 minus 3000 leaves 2000, unlocked2 becomes
        // 1, and one unlock transaction of -3000 points is written.
        setGuestStat(0, 0, 5000);
        levels(activity).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Realm realm = Realm.getDefaultInstance();
        UserStat stat = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
        assertEquals(1, stat.getUnlocked2());
        assertEquals(2000, stat.getBalance());
        Transaction paid = realm.where(Transaction.class).equalTo("type", TransactionDao.TYPE_UNLOCK_LEVEL2).findFirst();
        assertEquals(-3000, paid.getPoints());
        realm.close();
        // After the unlock the second row is rebound as an open level and shows a percent view.
        assertNotNull(levels(activity).getChildAt(1).findViewById(R.id.textview_percent));
    }
}
