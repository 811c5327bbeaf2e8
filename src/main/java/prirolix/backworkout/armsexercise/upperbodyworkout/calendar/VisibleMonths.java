/*
 * Joins the previous, current and next month's days into one run of grid positions, and keeps the
 * weekday labels alongside them. getAt and isCurrentMonth map a flat position onto the three
 * months in that order. getCount gives the length of the whole run.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import java.util.ArrayList;
import java.util.List;

public class VisibleMonths {
  private final VisibleMonth lastMonth;
  private final VisibleMonth thisMonth;
  private final VisibleMonth nextMonth;
  private final List<String> dayNames = new ArrayList<>();

  public VisibleMonths(
          final VisibleMonth lastMonth,
          final VisibleMonth thisMonth,
          final VisibleMonth nextMonth,
          final List<String> dayNames
  ) {
    this.lastMonth = lastMonth;
    this.thisMonth = thisMonth;
    this.nextMonth = nextMonth;
    // Copies the names, so later changes to the caller's list do not reach this object;
    // getDayNames hands out this internal list itself.
    this.dayNames.addAll(dayNames);
  }

  /**
   * Example: with sizes 5, 30 and 7, position 33 gives 33 - 5 = 28 in the current month and
   * position 36 gives 36 - 35 = 1 in the next month. Past the total, null is returned.
   */
  public Day getAt(final int position) {
    if (position < lastMonth.size()) {
      return lastMonth.getAt(position);
    }
    int rest = position - lastMonth.size();

    if (rest < thisMonth.size()) {
      return thisMonth.getAt(rest);
    }

    rest -= thisMonth.size();

    if (rest < nextMonth.size()) {
      return nextMonth.getAt(rest);
    }

    return null;
  }

  public int getCount() {
    return lastMonth.size() + thisMonth.size() + nextMonth.size();
  }

  VisibleMonth getCurrentMonth() {
    return thisMonth;
  }

  public List<String> getDayNames() {
    return dayNames;
  }

  VisibleMonth getLastMonth() {
    return lastMonth;
  }

  VisibleMonth getNextMonth() {
    return nextMonth;
  }

  /**
   * With month sizes 5, 30 and 7, positions 5 to 34 belong to the current month.
   */
  public boolean isCurrentMonth(final int position) {
    return position >= lastMonth.size() && position < lastMonth.size() + thisMonth.size();
  }
}
