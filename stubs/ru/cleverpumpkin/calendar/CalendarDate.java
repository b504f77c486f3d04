// Stand-in for the calendar library's day type, which no registry here serves: own code, written
// from the app's calls.
package ru.cleverpumpkin.calendar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** One calendar day: the start of that day in the default time zone. */
public class CalendarDate implements Comparable<CalendarDate> {

    private final long timeInMillis;

    public CalendarDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timeInMillis = calendar.getTimeInMillis();
    }

    public CalendarDate(Date date) {
        this(date.getTime());
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public Date g() {
        return new Date(timeInMillis);
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(timeInMillis, other.timeInMillis);
    }

    @Override
    public String toString() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(g());
    }
}
