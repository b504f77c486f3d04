/*
 * Function1 whose invoke casts its argument to CalendarDate and returns null; the constructor
 * keeps nothing from the fragment.
 */
package app.purchases;

import kotlin.jvm.functions.Function1;

import ru.cleverpumpkin.calendar.CalendarDate;

public class DateHandler implements Function1 {

    public DateHandler(VisitsFragment owner) {
    }

    @Override
    public Object invoke(Object value) {
        CalendarDate date = (CalendarDate) value;

        return null;
    }
}
