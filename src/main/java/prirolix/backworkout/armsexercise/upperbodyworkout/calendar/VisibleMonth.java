/*
 * Holds one month's days in its own list, copied from the constructor argument, and serves them by
 * index.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import java.util.ArrayList;
import java.util.List;

public class VisibleMonth {
  private final List<Day> days = new ArrayList<>();

  public VisibleMonth(final List<Day> days) {
    this.days.addAll(days);
  }

  public Day getAt(final int index) {
    return days.get(index);
  }

  public int size() {
    return days.size();
  }
}
