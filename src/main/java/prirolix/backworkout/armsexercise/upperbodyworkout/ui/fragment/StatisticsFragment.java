/*
 * Shows a month calendar of workout history with three totals panels for trainings, minutes and
 * exercises. onCreateView wires the day listener, the back and forward month buttons and an
 * observer on user stats, then calls updateWidget, which rebuilds the calendar for the month in
 * mCalendar and marks days that have history. Picking a day replaces the totals with that day's
 * figures and fills historyContainer with one card per History, each listing its plans. The
 * StatisticsViewModel is scoped to the activity. Before each new day or month query, the fragment
 * calls removeDayObservers or removeMonthObservers on it.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.CalendarDataFactory;
import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.CalenderWidget;
import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.MyCalendarAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.MyCalendarBuilder;
import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.VisibleMonths;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentStatisticsBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.StatisticsViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticsFragment extends BaseFragment {
    /**
     * Set in onCreateView; every other method reads it, so none of them may run before the view is
     * created.
     */
    FragmentStatisticsBinding binding;
    private StatisticsViewModel viewModel;
    /**
     * The month on screen, starting at the current time and shifted by updateWidget. Adding months
     * to a late day such as the 31st clamps the day to the target month's last day, so the month
     * and year checks keep working.
     */
    private Calendar mCalendar;

    public StatisticsFragment() {
    }

    /**
     * Slides the view up 200 px into place over 100 ms after a delay of offset ms. Fill-after
     * keeps it at the end position. The view is made visible at once so it can be seen while it
     * moves.
     */
    public void animate(View view, int offset) {
        Animation animationUp = new TranslateAnimation(0, 0, 200, 0);
        animationUp.setDuration(100);
        animationUp.setStartOffset(offset);
        animationUp.setFillAfter(true);
        view.startAnimation(animationUp);
        view.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated unattached, because the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_statistics,
                container, false);
        // Activity scope means this instance lives as long as the activity, not just this
        // fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(StatisticsViewModel.class);

        Drawable myBorderLeftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.layout_border_left);
        Drawable myBorderRightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.layout_border_right);
        // Arabic gets the left border, every other language the right one.
        binding.linearlayoutDays.setBackground(Utils.getCurrentLocale(getContext()).getLanguage().equals("ar")
                ? myBorderLeftDrawable : myBorderRightDrawable);
        // The negated test with swapped branches gives the same choice as for the days panel.
        binding.linearlayoutMinutes.setBackground(!Utils.getCurrentLocale(getContext()).getLanguage().equals("ar")
                ? myBorderRightDrawable : myBorderLeftDrawable);

        // textviewMonth gets two identically styled TextViews. Its setText call and its in and out
        // animations act on these two views.
        TextView textView = new TextView(getContext());
        TextView textView2 = new TextView(getContext());
        textView.setTextAppearance(getContext(), R.style.CalendarHeader);
        textView2.setTextAppearance(getContext(), R.style.CalendarHeader);
        binding.textviewMonth.addView(textView);
        binding.textviewMonth.addView(textView2);
        binding.calendar.setOnSelectDateListener(new CalenderWidget.SelectDateListener() {
            @Override
            public void OnSelectDate(Date date) {
                // Clears the cards of any previously selected day so the new day's cards do not
                // stack under them.
                binding.historyContainer.removeAllViews();
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The days panel is reused for the chosen date: the day number over the full month
                // name, e.g. "7" and "March".
                binding.textviewTotalDays.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Utils.getCurrentLocale(getContext()));
                binding.textviewTotalDaysText.setText(dateFormat.format(c.getTime()));
                // Drops the previous day's observer before observing a new day. The owner is the
                // fragment, not its view lifecycle.
                viewModel.removeDayObservers(StatisticsFragment.this);
                viewModel.getDayHistory(date).observe(StatisticsFragment.this, new Observer<List<History>>() {
                    @Override
                    public void onChanged(List<History> histories) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        int seconds = 0;
                        int exercises = 0;
                        // Each History becomes one inflated card. The running totals for the
                        // panels are summed in the same pass.
                        for (History history : histories) {
                            View itemView = inflater.inflate(R.layout.history_item, binding.historyContainer, false);
                            TextView historyStartDate = itemView.findViewById(R.id.textview_start_date);
                            TextView historyMinutes = itemView.findViewById(R.id.textview_minutes);
                            TextView historyLevel = itemView.findViewById(R.id.textview_level);
                            TextView historyTraining = itemView.findViewById(R.id.textview_training);
                            TextView historyDay = itemView.findViewById(R.id.textview_day);
                            TextView historyRounds = itemView.findViewById(R.id.textview_rounds);
                            // Renders the start as, e.g., "07 March, 18:30 ", with month names in
                            // the app's current locale.
                            historyStartDate.setText(new SimpleDateFormat("dd MMMM, HH:mm ", Utils.getCurrentLocale(getContext())).format(history.getStartDate()));
                            // Produces, e.g., "~ 12 minutes", using the plural form that matches
                            // the count.
                            historyMinutes.setText(
                                    "~ " +
                                            history.getMinutes() +
                                            " " +
                                            getResources().getQuantityString(R.plurals.i_minutes, history.getMinutes(), history.getMinutes()));
                            // Rest days show no duration.
                            historyMinutes.setVisibility(history.getLevel().isRestDay(history.getDay()) ? View.GONE : View.VISIBLE);
                            historyLevel.setText(String.valueOf(history.getLevel().getName(getContext())));
                            historyTraining.setText(String.valueOf(history.getLevel().getTraining().getName(getContext())));
                            historyDay.setText(String.format(Utils.getCurrentLocale(getContext()), getString(R.string.day_n), history.getDay()));
                            // INVISIBLE rather than GONE keeps the card's layout the same for
                            // custom trainings that have no day number.
                            historyDay.setVisibility(history.getLevel().getTraining().isCustom() ? View.INVISIBLE : View.VISIBLE);
                            historyRounds.setText(getResources().getQuantityString(R.plurals.i_rounds, history.getRounds(), history.getRounds()));
                            // A history with zero rounds hides the rounds line entirely.
                            historyRounds.setVisibility(history.getRounds() == 0 ? View.GONE : View.VISIBLE);
                            binding.historyContainer.addView(itemView);
                            LinearLayout historyList = itemView.findViewById(R.id.linearlayout_history_item);
                            // Each plan adds one row to this card's inner list. On rest days the
                            // count is hidden but the name is still shown.
                            List<Plan> plans = viewModel.getPlans(history);
                            for (Plan plan : plans) {
                                View item = inflater.inflate(R.layout.plan_exercise_item, binding.historyContainer, false);
                                TextView exerciseTitle = item.findViewById(R.id.exersice_name);
                                TextView exerciseCount = item.findViewById(R.id.exersice_count);
                                exerciseTitle.setText(String.valueOf(plan.getExercise().getName(getContext())));
                                exerciseCount.setText(String.valueOf(plan.getCount(getContext())));
                                exerciseCount.setVisibility(history.getLevel().isRestDay(history.getDay()) ? View.INVISIBLE : View.VISIBLE);
                                historyList.addView(item);
                            }
                            // Exercises count every plan once per round, e.g. 6 plans over 3
                            // rounds add 18.
                            exercises += plans.size() * history.getRounds();
                            seconds += history.getSeconds();
                        }
                        // Seconds from all histories are summed first and converted once, so
                        // partial minutes across sessions are combined.
                        int minutes = DateUtils.secondsToMinutes(seconds);
                        binding.textviewTotalExercises.setText(String.valueOf(exercises));
                        // The plural form only picks the label word; the number itself is in the
                        // view above.
                        binding.textviewTotalExercisesText.setText(getResources().getQuantityString(R.plurals.i_exercises, exercises));
                        binding.textviewTotalMinutes.setText(String.valueOf(minutes));
                        binding.textviewTotalMinutesText.setText(getResources().getQuantityString(R.plurals.i_minutes, minutes, minutes));
                    }
                });
            }
        });

        // Must exist before updateWidget(0) below, which adds to it.
        mCalendar = Calendar.getInstance();
        // Back uses the fall animations and moves one month earlier; forward uses the raise
        // animations and moves one month later.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.textviewMonth.setInAnimation(getContext(), R.anim.fall_down);
                binding.textviewMonth.setOutAnimation(getContext(), R.anim.fall_up);
                updateWidget(-1);
            }
        });
        binding.forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.textviewMonth.setInAnimation(getContext(), R.anim.raise_down);
                binding.textviewMonth.setOutAnimation(getContext(), R.anim.raise_up);
                updateWidget(1);
            }
        });
        // Zero shows the current month without moving it.
        updateWidget(0);
        animate(binding.linearlayoutDays, 0);
        animate(binding.linearlayoutMinutes, 100);
        animate(binding.linearlayoutExercises, 200);
        // Whenever the stats change, the panels return to overall totals, replacing any day
        // figures shown at that moment.
        viewModel.getUserStatObservable().observe(getViewLifecycleOwner(), new Observer<UserStat>() {
            @Override
            public void onChanged(UserStat userStat) {
                updateTotals(userStat);
            }
        });
        return binding.getRoot();
    }

    /**
     * Fills the three panels with all-time figures. The stored time is in seconds and is shown as
     * minutes.
     */
    public void updateTotals(UserStat userStat) {
        binding.textviewTotalDays.setText(String.valueOf(userStat.getTrainings()));
        // The quantity string supplies only the label, e.g. the singular form when the count is 1.
        binding.textviewTotalDaysText.setText(getResources().getQuantityString(R.plurals.i_trainings, userStat.getTrainings()));
        binding.textviewTotalMinutes.setText(String.valueOf(DateUtils.secondsToMinutes(userStat.getTime())));
        binding.textviewTotalMinutesText.setText(getResources().getQuantityString(R.plurals.i_minutes, DateUtils.secondsToMinutes(userStat.getTime())));
        binding.textviewTotalExercises.setText(String.valueOf(userStat.getExercises()));
        binding.textviewTotalExercisesText.setText(getResources().getQuantityString(R.plurals.i_exercises, userStat.getExercises()));
    }

    /**
     * Moves mCalendar by moveAmount months (negative goes back) and rebuilds the calendar, its
     * history markers, the header and the forward button for that month.
     */
    public void updateWidget(int moveAmount) {
        // Day cards belong to a day of the previous view, so they are cleared.
        binding.historyContainer.removeAllViews();
        mCalendar.add(Calendar.MONTH, moveAmount);
        // Showing a month resets the panels from any selected day's figures back to overall
        // totals.
        updateTotals(viewModel.getUserStatObservable().getValue());
        VisibleMonths months =
                CalendarDataFactory.getInstance(Utils.getCurrentLocale(getContext()))
                        .create(mCalendar.getTime(), 5);
        // A fresh adapter and builder are made for each month shown.
        MyCalendarAdapter adapter = new MyCalendarAdapter(
                R.layout.calendar_item, getContext(), months);
        binding.calendar.set(months,
                new MyCalendarBuilder(R.layout.calendar_item, R.layout.calendar_header, adapter));
        // Only the newest month's query should mark days, so the old month observer is dropped
        // first.
        viewModel.removeMonthObservers(this);
        viewModel.getMonthHistory(mCalendar.getTime()).observe(this, new Observer<List<History>>() {
            @Override
            public void onChanged(List<History> histories) {
                ArrayList<String> dates = new ArrayList<>();
                for (History history : histories) {
                    Date date = history.getStartDate();
                    // The deprecated Date getters give the year minus 1900, a zero-based month and
                    // the day of the month, unpadded; the fifth day of the fourth month yields
                    // "…-3-5". The English locale keeps the digits ASCII whatever the device
                    // locale.
                    dates.add(String.format(new Locale("en"), "%d-%d-%d",
                            date.getYear(), date.getMonth(), date.getDate()));
                }
                binding.calendar.getAdapter().updateHistory(dates);
            }
        });
        // Forward is hidden while the current month is shown, so the user can page back but never
        // past today's month.
        boolean isCurrentMonth = mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        binding.forward.setVisibility(isCurrentMonth ? View.INVISIBLE : View.VISIBLE);
        // LLLL is the stand-alone month name, which some languages inflect differently from the
        // in-date form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("LLLL yyyy", Utils.getCurrentLocale(getContext()));
        String formattedDate = dateFormat.format(mCalendar.getTime());
        // Capitalises only the first letter, e.g. "enero 2024" becomes "Enero 2024"; the year
        // digits are unaffected by the case change.
        formattedDate = formattedDate.substring(0, 1).toUpperCase() + formattedDate.substring(1).toLowerCase();
        binding.textviewMonth.setText(formattedDate);
    }
}
