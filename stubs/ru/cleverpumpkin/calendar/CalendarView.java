// Stand-in for the calendar library's widget, which no registry here serves: own code, written
// from the app's calls. One month as a grid of day cells, a header with the month and year, and
// buttons for the previous and next month. Days of the marks source show in two colours.
package ru.cleverpumpkin.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Draws one month at a time as rows of day cells under a weekday row, with previous and next
 * buttons that move a month at a time without any bound. The library's widget instead shows its
 * months in a scrolling list limited to the minimum and maximum dates given to setupCalendar.
 */
public class CalendarView extends LinearLayout {

    /** Selection mode. */
    public enum e_2 { NONE }

    static final int PURCHASE_COLOR = Color.parseColor("#FFB74D");
    static final int VISIT_COLOR = Color.parseColor("#81C784");

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    private int firstDayOfWeek = month.getFirstDayOfWeek();
    private f.a.a.b.a_2 marks = new f.a.a.b.a_2();
    private Function1<CalendarDate, ?> dateClickListener;
    private Function1<CalendarDate, ?> dateLongClickListener;
    private Function1<Integer, ?> yearClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setOnClickListener(v -> {
            if (yearClickListener != null) yearClickListener.invoke(month.get(Calendar.YEAR));
        });
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        show();
    }

    public void setupCalendar(CalendarDate initialDate, CalendarDate minDate, CalendarDate maxDate,
                              e_2 selectionMode, List<CalendarDate> selectedDates,
                              int firstDayOfWeek, boolean showYearSelectionView) {
        // Only initialDate and firstDayOfWeek take effect in this stub; minDate, maxDate,
        // selectionMode, selectedDates and showYearSelectionView are ignored, whereas the
        // library's widget uses them.
        this.firstDayOfWeek = firstDayOfWeek;
        b(initialDate);
    }

    /** Shows the month of the given day. */
    public void b(CalendarDate date) {
        month.setTimeInMillis(date.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        show();
    }

    /** Marks the purchase and visit days of the given source. */
    public void a(f.a.a.b.a_2 source) {
        marks = source;
        show();
    }

    public void setOnDateClickListener(Function1<CalendarDate, ?> listener) {
        dateClickListener = listener;
    }

    public void setOnDateLongClickListener(Function1<CalendarDate, ?> listener) {
        dateLongClickListener = listener;
    }

    public void setOnYearClickListener(Function1<Integer, ?> listener) {
        yearClickListener = listener;
    }

    /** Does nothing: with selection mode NONE no day is selected. */
    public void setDateSelectionFilter(Function1<CalendarDate, ?> filter) {
    }

    private void moveMonth(int months) {
        month.add(Calendar.MONTH, months);
        show();
    }

    private void show() {
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        Set<Long> purchaseDays = days(marks.purchaseDates);
        Set<Long> visitDays = days(marks.visitDates);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout row = addRow();
        for (int i = 0; i < 7; i++) {
            addCell(row, weekdays[(firstDayOfWeek - 1 + i) % 7 + 1], Color.TRANSPARENT);
        }
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        int shownMonth = month.get(Calendar.MONTH);
        while (day.get(Calendar.MONTH) == shownMonth || day.before(month)) {
            row = addRow();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                if (day.get(Calendar.MONTH) != shownMonth) {
                    addCell(row, "", Color.TRANSPARENT);
                    continue;
                }
                CalendarDate date = new CalendarDate(day.getTimeInMillis());
                long millis = date.getTimeInMillis();
                int color = visitDays.contains(millis) ? VISIT_COLOR
                        : purchaseDays.contains(millis) ? PURCHASE_COLOR : Color.TRANSPARENT;
                TextView cell = addCell(row, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), color);
                cell.setTag(millis);
                cell.setOnClickListener(v -> {
                    if (dateClickListener != null) dateClickListener.invoke(date);
                });
                cell.setOnLongClickListener(v -> {
                    if (dateLongClickListener != null) dateLongClickListener.invoke(date);
                    return true;
                });
            }
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text, int color) {
        TextView cell = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setBackgroundColor(color);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private static Set<Long> days(List<CalendarDate> dates) {
        Set<Long> days = new HashSet<>();
        if (dates != null) {
            for (CalendarDate date : dates) days.add(date.getTimeInMillis());
        }
        return days;
    }
}
