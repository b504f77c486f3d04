package app.purchases;

import d.b.a.a_2;

import ru.cleverpumpkin.calendar.CalendarDate;

/**
 * The value must be a CalendarDate, or the cast throws. Always returns null.
 */
public class DateHandler implements a_2 {

    public DateHandler(VisitsFragment owner) {
    }

    @Override
    public Object a(Object value) {
        CalendarDate date = (CalendarDate) value;

        return null;
    }
}
