/*
 * Hosts AchievementsFragment in a plain AppCompatActivity and checks its bound views against the
 * guest's data in the default Realm. That data is the balance and rank points in UserStat, the
 * rank RankDao picks, the Achievement rows and the purchase Transactions. Data is put in place by
 * WorkoutViewModel.finishTraining, by a direct write of rank points, or by
 * AchievementViewModel.addBalanceBySku. The first two happen before the fragment opens and the
 * last while it is on screen. Each test opens and closes its own Realm instance.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.RankDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Rank;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.AchievementViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;

import io.realm.Realm;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AchievementsFragmentTest {

    /**
     * visible() attaches the window so the RecyclerViews lay out their rows. commitNow adds the
     * fragment at once, and the idle runs what its views posted.
     */
    private static AppCompatActivity open(AchievementsFragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static UserStat guestStat(Realm realm) {
        return realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
    }

    /**
     * The item of the achievement with the given name inside the category sections.
     */
    private static ImageView achievementIcon(ViewGroup sections, String name) {
        // Only rows already laid out are children of each list, so an achievement outside the
        // laid-out rows is not found and null is returned.
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView list = sections.getChildAt(i).findViewById(R.id.recyclerview_achievements);
            for (int j = 0; j < list.getChildCount(); j++) {
                View item = list.getChildAt(j);
                if (name.equals(((TextView) item.findViewById(R.id.textview_achievement_name)).getText().toString())) {
                    return item.findViewById(R.id.imageview_achievements);
                }
            }
        }
        return null;
    }

    @Test
    public void finishedDaysShowBalanceRankAndEarnedAchievements() {
        Application app = RuntimeEnvironment.getApplication();
        // The last day of the first level, finished as the workout screen finishes it.
        WorkoutViewModel workout = new WorkoutViewModel(app);
        // finishTraining writes the results before the fragment is created, so the fragment's
        // first bind already sees them.
        workout.init(1, 21);
        workout.finishTraining();

        AchievementsFragment fragment = new AchievementsFragment();
        open(fragment);

        Realm realm = Realm.getDefaultInstance();
        UserStat stat = guestStat(realm);
        assertTrue(stat.getBalance() > 0);
        // The balance text must be the localized R.string.i_points pattern filled with the stored
        // balance, formatted in the default locale.
        assertEquals(String.format(Locale.getDefault(), app.getString(R.string.i_points), stat.getBalance()),
                fragment.binding.textviewBalance.getText().toString());
        // RankDao maps the stored rank points to a rank, and the fragment must show that rank's
        // localized name.
        assertEquals(new RankDao(realm).getUserRank(stat.getRankPoints()).getName(app),
                fragment.binding.textviewRank.getText().toString());

        Achievement earned = realm.where(Achievement.class).equalTo("id", 21).findFirst();
        Achievement notEarned = realm.where(Achievement.class).equalTo("id", 24).findFirst();
        ImageView earnedIcon = achievementIcon(fragment.binding.linearlayoutAchievements, earned.getName(app));
        ImageView notEarnedIcon = achievementIcon(fragment.binding.linearlayoutAchievements, notEarned.getName(app));
        // An earned achievement's icon carries a color filter; the icon of one not earned has
        // none.
        assertNotNull(earnedIcon.getColorFilter());
        assertNull(notEarnedIcon.getColorFilter());

        // the earned row, reused for one not earned as scrolling does, loses the tint
        View row = earnedIcon;
        // Climbs from the icon to the row that is a direct child of the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // Picks the first row whose icon has no filter and rebinds the earned row's holder to that
        // row's position, as recycling does. The adapter must clear the filter on bind, not only
        // set it.
        for (int j = 0; j < list.getChildCount(); j++) {
            if (((ImageView) list.getChildAt(j).findViewById(R.id.imageview_achievements)).getColorFilter() == null) {
                list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(list.getChildAt(j)));
                break;
            }
        }
        assertNull(earnedIcon.getColorFilter());
        realm.close();
    }

    @Test
    public void aRankIsReachedExactlyAtItsThreshold() {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Exactly 3000 rank points, the threshold of the rank stored with points 3000.
        guestStat(realm).setRankPoints(3000);
        realm.commitTransaction();

        AchievementsFragment fragment = new AchievementsFragment();
        open(fragment);

        assertEquals(realm.where(Rank.class).equalTo("points", 3000).findFirst().getName(app),
                fragment.binding.textviewRank.getText().toString());
        // Progress toward the next rank starts at 0% on the threshold itself.
        assertEquals("0%", fragment.binding.textviewPercent.getText().toString());
        realm.close();
    }

    @Test
    public void topUpWithoutStoreCreditsNothingAndAPurchaseCreditsOnce() {
        AchievementsFragment fragment = new AchievementsFragment();
        AppCompatActivity activity = open(fragment);
        Realm realm = Realm.getDefaultInstance();
        // Balance, rank points and the purchase count are read first so the later checks compare
        // against them.
        int balance = guestStat(realm).getBalance();
        int rankPoints = guestStat(realm).getRankPoints();
        long purchases = realm.where(Transaction.class).equalTo("type", TransactionDao.TYPE_PURCHASE).count();

        // With no store the pack list stays empty, so nothing can be bought.
        fragment.binding.buttonTopup.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pack list is the first ListView found inside the latest dialog's decor view.
        ListView packs = findList((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertEquals(0, packs.getAdapter().getCount());
        assertEquals(balance, guestStat(realm).getBalance());

        // A purchase reported by the store is credited as PurchaseListener credits it.
        new ViewModelProvider(activity).get(AchievementViewModel.class).addBalanceBySku("2500points");
        shadowOf(Looper.getMainLooper()).idle();

        // The ViewModel came from the activity's provider, so the balance text only changes if the
        // fragment observes that same activity-scoped instance. The SKU adds 2500 to the balance
        // only: rank points stay the same, and exactly one purchase transaction is added.
        assertEquals(balance + 2500, guestStat(realm).getBalance());
        assertEquals(rankPoints, guestStat(realm).getRankPoints());
        assertEquals(purchases + 1, realm.where(Transaction.class).equalTo("type", TransactionDao.TYPE_PURCHASE).count());
        assertEquals(String.format(Locale.getDefault(), activity.getString(R.string.i_points), balance + 2500),
                fragment.binding.textviewBalance.getText().toString());
        realm.close();
    }

    /**
     * Searches the view tree depth-first and returns the first ListView it meets, or null when the
     * group holds none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
