// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: the calendar: a week
// bar over a month grid (or one week row when shrunk by CalendarLayout). Tapping a day selects it;
// a horizontal fling turns the month (or week). The month, week and week-bar classes are read from
// the XML attributes month_view, week_view and week_bar_view; marks come from setSchemeDate.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    /**
     * Day selection: onCalendarSelect(day, isClick) for a selected day, onCalendarOutOfRange(day)
     * for a day outside the range.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final WeekBar weekBar;
    private final MonthView monthView;
    private final WeekView weekView;
    private final GestureDetector gestures;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int weekStart = 1;
    private int minDate = 19000101, maxDate = 20991231;
    private Calendar selected;
    /** The first day of the shown month (month mode) or of the shown week (week mode). */
    private int shownYear, shownMonth;
    private boolean monthMode = true;
    private OnCalendarSelectListener selectListener;
    private OnWeekChangeListener weekChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = create(attrValue(attrs, "week_bar_view"), WeekBar.class, context);
        monthView = create(attrValue(attrs, "month_view"), MonthView.class, context);
        weekView = create(attrValue(attrs, "week_view"), WeekView.class, context);
        if (weekBar != null) addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (BaseView view : new BaseView[]{monthView, weekView}) {
            if (view == null) continue;
            view.calendarView = this;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (weekView != null) weekView.setVisibility(GONE);
        if (weekBar != null) weekBar.onWeekStartChange(weekStart);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                turn(vx < 0 ? 1 : -1);
                return true;
            }
        });
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        showMonthOf(selected);
    }

    private static String attrValue(AttributeSet attrs, String name) {
        if (attrs == null) return null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    private static <T> T create(String className, Class<T> type, Context context) {
        if (className == null || className.isEmpty()) return null;
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't create " + className, e);
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        Calendar calendar = new Calendar();
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        java.util.Calendar now = java.util.Calendar.getInstance();
        calendar.setCurrentDay(calendar.getYear() == now.get(java.util.Calendar.YEAR)
                && calendar.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                && calendar.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
        Calendar marked = schemes.get(calendar.toString());
        if (marked != null) {
            calendar.setScheme(marked.getScheme());
            calendar.setSchemes(marked.getSchemes());
        }
        return calendar;
    }

    /** The first shown day of the week holding the day. */
    private Calendar weekStartOf(Calendar calendar) {
        int offset = weekBar != null ? weekBar.getViewIndexByCalendar(calendar, weekStart)
                : new WeekBar(getContext()).getViewIndexByCalendar(calendar, weekStart);
        return day(calendar.getYear(), calendar.getMonth(), calendar.getDay() - offset);
    }

    private List<Calendar> weekOf(Calendar calendar, int shownMonth) {
        Calendar first = weekStartOf(calendar);
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar d = day(first.getYear(), first.getMonth(), first.getDay() + i);
            d.setCurrentMonth(shownMonth == 0 || d.getMonth() == shownMonth);
            week.add(d);
        }
        return week;
    }

    private void showMonthOf(Calendar calendar) {
        boolean changed = calendar.getYear() != shownYear || calendar.getMonth() != shownMonth;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        List<Calendar> items = new ArrayList<>();
        Calendar cursor = day(shownYear, shownMonth, 1);
        while (true) {
            List<Calendar> week = weekOf(cursor, shownMonth);
            items.addAll(week);
            Calendar last = week.get(6);
            if (last.getMonth() != shownMonth || last.getDay() == day(shownYear, shownMonth + 1, 0).getDay()) break;
            cursor = day(last.getYear(), last.getMonth(), last.getDay() + 1);
        }
        if (monthView != null) monthView.setItems(items);
        if (weekView != null) weekView.setItems(weekOf(selected, 0));
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(shownYear, shownMonth);
    }

    private boolean inRange(Calendar calendar) {
        int key = Integer.parseInt(calendar.toString());
        return key >= minDate && key <= maxDate;
    }

    void onDayClicked(Calendar calendar) {
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        if (!inRange(calendar)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(calendar);
            return;
        }
        boolean weekChanged = !weekStartOf(calendar).equals(weekStartOf(selected));
        selected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        showMonthOf(selected);
        if (weekBar != null) weekBar.onDateSelected(selected, weekStart, isClick);
        if (monthView != null) monthView.invalidate();
        if (weekView != null) weekView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
        if (weekChanged && !monthMode && weekChangeListener != null) weekChangeListener.onWeekChange(getCurrentWeekCalendars());
    }

    private void turn(int direction) {
        if (monthMode) select(day(shownYear, shownMonth + direction, 1), false);
        else select(day(selected.getYear(), selected.getMonth(), selected.getDay() + 7 * direction), false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Month grid (true) or the selected day's week row (false); used by CalendarLayout. */
    void setMonthMode(boolean month) {
        if (monthMode == month) return;
        monthMode = month;
        if (monthView != null) monthView.setVisibility(month ? VISIBLE : GONE);
        if (weekView != null) weekView.setVisibility(month ? GONE : VISIBLE);
        if (viewChangeListener != null) viewChangeListener.onViewChange(month);
        if (!month && weekChangeListener != null) weekChangeListener.onWeekChange(getCurrentWeekCalendars());
    }

    public WeekBar getWeekBar() {
        return weekBar;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public List<Calendar> getCurrentWeekCalendars() {
        return weekOf(selected, 0);
    }

    /** Scrolls to and selects the day (month 1..12). */
    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    /** Scrolls to and selects today. */
    public void scrollToCurrent() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Sets the selectable range, first and last day inclusive. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxDate = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
    }

    /** Marks days: keys are Calendar.toString() (yyyyMMdd), values carry the schemes. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.putAll(schemeDates);
        selected = day(selected.getYear(), selected.getMonth(), selected.getDay());
        showMonthOf(selected);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /** As the library does, a listener set is told the selected day's month (posted). */
    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
        if (listener != null) post(() -> listener.onMonthChange(selected.getYear(), selected.getMonth()));
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }
}
