package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import java.util.Date;
import java.util.Locale;

/**
 * Factory to create required data set for calendar view.
 */
public abstract class CalendarDataFactory {

    /**
     * Create instance of object which creates data for a calendar view
     *
     * @param calendarLocale locale to be used for display
     * @return instance of data set factory
     */
    public static CalendarDataFactory getInstance(Locale calendarLocale) {
        // Every instance is a CalendarDataFactoryImpl built with the given locale.
        return new CalendarDataFactoryImpl(calendarLocale);
    }

    /**
     * Create required data from a date by specified number of months to display
     *
     * @param dateFrom      start date
     * @param monthsVisible number of months to display
     * @return data set
     */
    public abstract VisibleMonths create(
            Date dateFrom,
            int monthsVisible);
}
