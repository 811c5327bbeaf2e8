package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import java.util.Date;

/**
 * One cell of the calendar grid: a day at its local midnight.
 */
public class Day {
  private final Date date;

  public Day(final Date date) {
    // Kept as given; the factory passes a fresh Date from Calendar.getTime for each day.
    this.date = date;
  }

  public Date getDate() {
    return date;
  }
}
