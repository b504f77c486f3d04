package app.purchases;

import d.b.a.a_2;

import ru.cleverpumpkin.calendar.CalendarDate;

/**
 * Stateless singleton. The value must be a CalendarDate, or the cast throws.
 */
public final class DateCallback implements a_2 {
    public static final DateCallback INSTANCE = new DateCallback();

    private DateCallback() {
    }

    @Override
    public final Object a(Object value) {
        VisitsFragment.ignoreDate((CalendarDate)value);
        return null;
    }
}
