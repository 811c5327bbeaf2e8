package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /**
     * Finishes a day of the first level as the workout screen does, started at the given time.
     */
    private static WorkoutViewModel finishDay(int day, Calendar start) {
        WorkoutViewModel workout = new WorkoutViewModel(RuntimeEnvironment.getApplication());
        workout.init(1, day);
        workout.startDate = start.getTime();
        workout.finishTraining();
        return workout;
    }

    /**
     * The grid cell of a day of the month shown, the month starting on the calendar's first
     * weekday.
     */
    private static View cell(StatisticsFragment fragment, Calendar month, int dayOfMonth) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int leading = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        RecyclerView grid = (RecyclerView) fragment.binding.calendar.getChildAt(1);
        return grid.findViewHolderForAdapterPosition(leading + dayOfMonth - 1).itemView;
    }

    private static boolean marked(View cell) {
        int eventColor = ContextCompat.getColorStateList(cell.getContext(), R.color.text_selector_event).getDefaultColor();
        return ((TextView) cell.findViewById(R.id.date_text)).getTextColors().getDefaultColor() == eventColor;
    }

    /**
     * Whether the month switcher holds the title (which of its two views shows it is the
     * switcher's business).
     */
    private static boolean showsTitle(StatisticsFragment fragment, String title) {
        for (int i = 0; i < fragment.binding.textviewMonth.getChildCount(); i++) {
            if (title.equals(((TextView) fragment.binding.textviewMonth.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static String title(Calendar month) {
        String title = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime());
        return title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
    }

    @Test
    public void trainedDaysAreMarkedAndADayListsItsSessions() {
        Calendar now = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.set(Calendar.HOUR_OF_DAY, 10);
        WorkoutViewModel today = finishDay(1, now);
        finishDay(2, lastMonth);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        StatisticsFragment fragment = new StatisticsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        int todayNumber = now.get(Calendar.DAY_OF_MONTH);
        View todayCell = cell(fragment, now, todayNumber);
        assertTrue(marked(todayCell));
        assertEquals(View.INVISIBLE, fragment.binding.forward.getVisibility());

        // Tapping the day lists that day's sessions with the exercises of each.
        todayCell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(todayCell.isSelected());
        assertEquals(String.valueOf(todayNumber), fragment.binding.textviewTotalDays.getText().toString());
        assertTrue(fragment.binding.historyContainer.getChildCount() >= 1);
        View session = fragment.binding.historyContainer.getChildAt(fragment.binding.historyContainer.getChildCount() - 1);
        assertEquals(today.getLevel().getTraining().getName(activity),
                ((TextView) session.findViewById(R.id.textview_training)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.day_n), 1),
                ((TextView) session.findViewById(R.id.textview_day)).getText().toString());
        LinearLayout exercises = session.findViewById(R.id.linearlayout_history_item);
        assertEquals(today.plans.size(), exercises.getChildCount());
        assertEquals(today.plans.get(0).getExercise().getName(activity),
                ((TextView) exercises.getChildAt(0).findViewById(R.id.exersice_name)).getText().toString());
    }

    @Test
    public void monthNavigationShowsTheOtherMonthWithItsTrainedDays() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.set(Calendar.HOUR_OF_DAY, 10);
        finishDay(3, lastMonth);
        // a session left unfinished on the 14th is no trained day
        Calendar unfinished = (Calendar) lastMonth.clone();
        unfinished.set(Calendar.DAY_OF_MONTH, 14);
        Realm realm = Realm.getDefaultInstance();
        RealmUtils.historyModel(realm).create(RealmUtils.userModel(realm).getUserById(User.GUEST_ID), unfinished.getTime(), null,
                1, 4, RealmUtils.levelModel(realm).getById(1), 0);
        realm.close();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        StatisticsFragment fragment = new StatisticsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsTitle(fragment, title(Calendar.getInstance())));

        fragment.binding.back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsTitle(fragment, title(lastMonth)));
        assertEquals(View.VISIBLE, fragment.binding.forward.getVisibility());
        assertTrue(marked(cell(fragment, lastMonth, 15)));
        assertTrue(!marked(cell(fragment, lastMonth, 14)));

        fragment.binding.forward.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsTitle(fragment, title(Calendar.getInstance())));
        assertEquals(View.INVISIBLE, fragment.binding.forward.getVisibility());
    }
}
