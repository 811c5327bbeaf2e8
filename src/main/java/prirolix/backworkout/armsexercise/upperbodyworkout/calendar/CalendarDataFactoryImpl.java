package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays out the month of a date as six whole weeks starting on the locale's first weekday: the end
 * of the previous month, the month itself and the start of the next month.
 */
public class CalendarDataFactoryImpl extends CalendarDataFactory {
  private static final int WEEKS = 6;
  private final Locale locale;

  public CalendarDataFactoryImpl(final Locale locale) {
    this.locale = locale;
  }

  @Override
  public VisibleMonths create(final Date dateFrom, final int monthsVisible) {
    Calendar calendar = Calendar.getInstance(locale);
    calendar.setTime(dateFrom);
    // Midnight of the 1st, so every Day falls at local midnight.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    int firstDayOfWeek = calendar.getFirstDayOfWeek();
    // Days before the 1st in the first row, e.g. a Wednesday (4) start with Monday (2) first: (4 -
    // 2 + 7) % 7 = 2.
    int leading = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // Pads to 42 cells, e.g. 42 - 2 - 31 = 9; never negative, as leading is at most 6 and length
    // at most 31.
    int trailing = WEEKS * 7 - leading - length;

    // A clone so calendar keeps the 1st; days() walks this one through all 42 cells, so the three
    // calls must stay in this order.
    Calendar day = (Calendar) calendar.clone();
    day.add(Calendar.DAY_OF_MONTH, -leading);
    List<Day> last = days(day, leading);
    List<Day> current = days(day, length);
    List<Day> next = days(day, trailing);

    String[] weekdays = DateFormatSymbols.getInstance(locale).getShortWeekdays();
    List<String> dayNames = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      // Weekdays run 1 (Sunday) to 7 and index getShortWeekdays, e.g. first day 2 gives 2, 3, 4,
      // 5, 6, 7, 1.
      dayNames.add(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
    }

    return new VisibleMonths(new VisibleMonth(last), new VisibleMonth(current), new VisibleMonth(next), dayNames);
  }

  /**
   * Takes count days from the calendar, moving it past them.
   */
  private static List<Day> days(final Calendar calendar, final int count) {
    List<Day> days = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      days.add(new Day(calendar.getTime()));
      // add rolls into the next month and keeps the time of day, so each cell stays at midnight.
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    return days;
  }
}
