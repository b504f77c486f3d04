// Stand-in for the calendar library's source of marked days: own code, written from the app's
// calls. CalendarView.a(...) marks the days in these two lists.
package f.a.a.b;

import java.util.ArrayList;
import java.util.List;

import ru.cleverpumpkin.calendar.CalendarDate;

public class a_2 {
    public List<CalendarDate> purchaseDates = new ArrayList<>();
    public List<CalendarDate> visitDates = new ArrayList<>();
}
