/*
 * Stateless singleton Function1 that casts its argument to CalendarDate, passes it to
 * VisitsFragment.ignoreDate and returns null.
 */
package app.purchases;

import kotlin.jvm.functions.Function1;

import ru.cleverpumpkin.calendar.CalendarDate;

public final class DateCallback implements Function1 {
    public static final DateCallback INSTANCE = new DateCallback();

    private DateCallback() {
    }

    @Override
    public final Object invoke(Object value) {
        VisitsFragment.ignoreDate((CalendarDate)value);
        return null;
    }
}
