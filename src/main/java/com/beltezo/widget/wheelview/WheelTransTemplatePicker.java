/*
 * Builds a wheel-based picker for a reminder time. It inflates a layout with six WheelViews for
 * year, month, weekday, day, hour and minute, and the mode decides which of them show and how wide
 * each one is. The picked values live in the public int fields: wheel change listeners write into
 * them, and setMode and onRestoreInstanceState push them back into the wheels. updateDays rebuilds
 * the day wheel and reads year, month and dayOfMonth, so it must run after those are set.
 * SavedState carries the six fields across instance-state saves, and TemplateWheelAdapter draws
 * each wheel row, coloring the entry that matches the present moment.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

import java.util.Calendar;

import com.beltezo.widget.wheelview.adapters.ArrayWheelAdapter;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;

public class WheelTransTemplatePicker extends FrameLayout {
    public Context context;

    /**
     * Selects the wheel set and weights in setMode and the text size in TemplateWheelAdapter. Mode
     * 0 and any value not listed in setMode give the full year-month-day-hour-minute layout. Only
     * mode 0 lets updateDays size the day list by the real month length.
     */
    public int mode;

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView weekWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;

    /**
     * Sizes in sp: largeTextSize is used for any mode other than 0, and smallTextSize for mode 0,
     * where five wheels share the width.
     */
    public int largeTextSize;
    public int smallTextSize;
    /**
     * Height in pixels of each wheel row, set in initView by passing 45 through dimensionToPx.
     */
    public int itemHeight;

    /**
     * Selection in Calendar terms: year is the full year (wheel index plus 1970), month is 0-based
     * like Calendar.MONTH, dayOfWeek is 1 to 7 like Calendar.DAY_OF_WEEK, dayOfMonth is 1-based,
     * and hourOfDay and minute equal their wheel indices.
     */
    public int year;
    public int month;
    public int dayOfWeek;
    public int dayOfMonth;
    public int hourOfDay;
    public int minute;

    public WheelTransTemplatePicker(Context context) {
        // Mode 0 with a time of 0, so the wheels start at the current moment.
        this(context, 0, 0L);
    }

    public WheelTransTemplatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTransTemplatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This path always uses mode 0 and the current time.
        mode = 0;
        initView(context, 0L);
    }

    /**
     * A nextReminderTime of 0 or less means start from now; a positive value is epoch milliseconds
     * to preselect.
     */
    public WheelTransTemplatePicker(Context context, int mode, long nextReminderTime) {
        super(context);
        this.mode = mode;
        initView(context, nextReminderTime);
    }

    public final void initView(Context context, long nextAlarmTime) {
        this.context = context;
        largeTextSize = 19;
        smallTextSize = 16;
        itemHeight = ContextDimensionsKt.dimensionToPx(context, 45.0F);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the wheels become children of this FrameLayout and the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.widget_trans_template_picker, this, true);

        yearWheel = (WheelView) findViewById(R.id.year_wv);
        monthWheel = (WheelView) findViewById(R.id.month_wv);
        weekWheel = (WheelView) findViewById(R.id.week_wv);
        dayWheel = (WheelView) findViewById(R.id.day_wv);
        hourWheel = (WheelView) findViewById(R.id.hour_of_day_wv);
        minuteWheel = (WheelView) findViewById(R.id.minute_wv);

        // Every wheel wraps around, so scrolling past the last item returns to the first.
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        weekWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        yearWheel.setContentLeftAndRightPadding(2);
        monthWheel.setContentLeftAndRightPadding(2);
        weekWheel.setContentLeftAndRightPadding(2);
        dayWheel.setContentLeftAndRightPadding(2);
        hourWheel.setContentLeftAndRightPadding(2);
        minuteWheel.setContentLeftAndRightPadding(2);

        // Year and month changes alter the month length, so they call updateDays to rebuild and
        // clamp the day wheel; the other wheels only store their value.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 stands for 1970, matching the year - 1970 offset used when the wheel is
                // positioned.
                WheelTransTemplatePicker.this.year = newValue + 1970;
                updateDays();
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WheelTransTemplatePicker.this.month = newValue;
                updateDays();
            }
        });
        weekWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 maps to 1, Calendar's first weekday value, so the field can go straight
                // into Calendar.set(DAY_OF_WEEK).
                WheelTransTemplatePicker.this.dayOfWeek = newValue + 1;
            }
        });
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel indices start at 0 and days start at 1.
                WheelTransTemplatePicker.this.dayOfMonth = newValue + 1;
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WheelTransTemplatePicker.this.hourOfDay = newValue;
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WheelTransTemplatePicker.this.minute = newValue;
            }
        });

        // Runs after the listeners are attached, so every constructor sets the fields and wheels
        // through setMode.
        setMode(mode, nextAlarmTime);
    }

    /**
     * Shows or hides wheels by mode, then reloads all fields and adapters from nextAlarmTime, or
     * from the present time if that value is 0 or less.
     */
    public void setMode(int mode, long nextAlarmTime) {
        this.mode = mode;

        switch (mode) {
            // Modes 1 and 8 need only a time of day.
            case 1:
            case 8:
                yearWheel.setVisibility(GONE);
                monthWheel.setVisibility(GONE);
                weekWheel.setVisibility(GONE);
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(VISIBLE);
                hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                break;
            // Modes 2 and 5 add the weekday wheel.
            case 2:
            case 5:
                yearWheel.setVisibility(GONE);
                monthWheel.setVisibility(GONE);
                weekWheel.setVisibility(VISIBLE);
                weekWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(VISIBLE);
                hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                break;
            // Modes 3, 6 and 7 add a day of month.
            case 3:
            case 6:
            case 7:
                yearWheel.setVisibility(GONE);
                monthWheel.setVisibility(GONE);
                weekWheel.setVisibility(GONE);
                dayWheel.setVisibility(VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                hourWheel.setVisibility(VISIBLE);
                hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                break;
            // Mode 4 adds month and day but no year.
            case 4:
                yearWheel.setVisibility(GONE);
                monthWheel.setVisibility(VISIBLE);
                monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                weekWheel.setVisibility(GONE);
                dayWheel.setVisibility(VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                hourWheel.setVisibility(VISIBLE);
                hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                break;
            // For mode 0 and any unlisted mode, weights 13, 10, 10, 7 and 7 split the row. For
            // example, a 470-pixel width gives year 130, month and day 100 each, and hour and
            // minute 70 each.
            default:
                yearWheel.setVisibility(VISIBLE);
                yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 13));
                monthWheel.setVisibility(VISIBLE);
                monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 10));
                weekWheel.setVisibility(GONE);
                dayWheel.setVisibility(VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 10));
                hourWheel.setVisibility(VISIBLE);
                hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 7));
                minuteWheel.setVisibility(VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 7));
                break;
        }

        // The current values are read before the calendar moves to nextAlarmTime. They become each
        // adapter's highlighted index, so the present moment keeps its colour while the selection
        // shows the alarm time.
        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
        int currentHourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);

        if (nextAlarmTime > 0) {
            currentCalendar.setTimeInMillis(nextAlarmTime);
        }
        this.year = currentCalendar.get(Calendar.YEAR);
        this.month = currentCalendar.get(Calendar.MONTH);
        this.dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
        this.dayOfMonth = currentCalendar.get(Calendar.DATE);
        this.hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
        this.minute = currentCalendar.get(Calendar.MINUTE);

        // Each adapter is replaced before setCurrentItem. updateDays runs only after year, month
        // and dayOfMonth are set, because it reads them to size and clamp the day wheel.
        yearWheel.setViewAdapter(new TemplateWheelAdapter(context, DatePickerData.yearStrings, currentYear - 1970));
        yearWheel.setCurrentItem(year - 1970);
        monthWheel.setViewAdapter(new TemplateWheelAdapter(context, DatePickerData.monthNames, currentMonth));
        monthWheel.setCurrentItem(month);
        // DAY_OF_WEEK runs 1 to 7, so both the highlight and the selection subtract 1 to get a
        // wheel index.
        weekWheel.setViewAdapter(new TemplateWheelAdapter(context, DatePickerData.weekNames, currentDayOfWeek - 1));
        weekWheel.setCurrentItem(dayOfWeek - 1);
        updateDays();
        hourWheel.setViewAdapter(new TemplateWheelAdapter(context, DatePickerData.hourStrings, currentHourOfDay));
        hourWheel.setCurrentItem(hourOfDay);
        minuteWheel.setViewAdapter(new TemplateWheelAdapter(context, DatePickerData.minuteStrings, currentMinute));
        minuteWheel.setCurrentItem(minute);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the six picked fields are saved, not the mode; on restore the wheels are positioned
        // from them.
        return new SavedState(superState, year, month, dayOfWeek, dayOfMonth, hourOfDay, minute);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState; any other Parcelable
        // fails this cast.
        WheelTransTemplatePicker.SavedState savedState = (WheelTransTemplatePicker.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.year = savedState.getYear();
        this.month = savedState.getMonth();
        this.dayOfWeek = savedState.getDayOfWeek();
        this.dayOfMonth = savedState.getDayOfMonth();
        this.hourOfDay = savedState.getHourOfDay();
        this.minute = savedState.getMinute();
        // Uses the same index mapping as setMode. Year and month are set before updateDays, which
        // clamps dayOfMonth to the restored month.
        yearWheel.setCurrentItem(year - 1970);
        monthWheel.setCurrentItem(month);
        weekWheel.setCurrentItem(dayOfWeek - 1);
        updateDays();
        hourWheel.setCurrentItem(hourOfDay);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Rebuilds the day wheel with 28 entries, unless mode is 0, where the count is the real length
     * of the selected year and month. dayOfMonth is clamped to that count, and today's date,
     * clamped the same way, becomes the highlighted entry.
     */
    public final void updateDays() {
        int maxDays = 28;
        Calendar calendar = Calendar.getInstance();
        // At this point this holds today's date of month, not a maximum; it becomes the highlight
        // index.
        int maxDaysOfCurrent = calendar.get(Calendar.DATE);

        if (this.mode == 0) {
            // Keep the day valid so the selected month does not roll over into the next one
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // Example: in mode 0 with a 30-day month, maxDays is 30, a dayOfMonth of 31 becomes
            // 30, and the wheel selects index 29.
            maxDays = calendar.getActualMaximum(Calendar.DATE);
        }
        dayOfMonth = dayOfMonth > maxDays ? maxDays : dayOfMonth;
        maxDaysOfCurrent = maxDaysOfCurrent > maxDays ? maxDays : maxDaysOfCurrent;

        // Entry i-1 is the number i followed by a string resource, so a 28-day list reads 1 to 28,
        // each with that suffix.
        String[] days = new String[maxDays];
        for (int i = 1; i <= maxDays; i++) {
            days[i - 1] = i + BaseApplication.context.getString(R.string.trans_common_res_id_546);
        }
        // The adapter is replaced on each call so that the entry count can change between months.
        dayWheel.setViewAdapter(new TemplateWheelAdapter(context, days, maxDaysOfCurrent - 1));
        dayWheel.setCurrentItem(dayOfMonth - 1);
    }

    public void setOnTimeChangedListener(WheelTransTemplatePicker.OnTimeChangedListener listener) {
        // The listener is not kept; no callbacks are delivered.
    }

    public WheelTransTemplatePicker.OnTimeChangedListener getTimeChangedListener() {
        return null;
    }

    /**
     * Turns the picked fields into the first matching time in epoch milliseconds. A calendar
     * starts at now and the picked fields are set on it. If the result lies before now, it is
     * moved ahead by one period of the mode. Fields not set keep now's values, so the current
     * seconds and milliseconds carry over.
     */
    private long getFirstReminderTime() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        long reminderTime;
        switch (mode) {
        //每月
        case 3:
            // In modes other than 0 the day list ends at 28, so this date exists in every month.
            // Example: on the 20th, picking day 5 at 09:00 gives a past time, so the result is the
            // 5th of next month.
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.MONTH, 1);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每年
        case 4:
            // month is 0-based, the same as the month wheel index, so it goes into Calendar.MONTH
            // unchanged.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.YEAR, 1);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每周
        case 2:
            // Sets the picked weekday within the calendar's current week; if that moment is
            // already past, one week is added.
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < now) {
                // Adding 1 to WEEK_OF_MONTH moves the date forward seven days.
                calendar.add(Calendar.WEEK_OF_MONTH, 1);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每天
        case 1:
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Example: at 18:00 with 08:30 picked, today's 08:30 is past, so tomorrow's 08:30 is
            // returned.
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.DATE, 1);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每两周
        case 5:
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < now) {
                // Two weeks are added, so a past time lands on the same weekday fourteen days
                // later.
                calendar.add(Calendar.WEEK_OF_MONTH, 2);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每季
        case 6:
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // A past date moves three months ahead here and six months in the next case, keeping
            // the same day of month.
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.MONTH, 3);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //半年
        case 7:
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.MONTH, 6);
            }
            reminderTime = calendar.getTimeInMillis();
            break;
            //每个工作日
        case 8: {
            // Starts at today's picked time and steps one day at a time until the time is not past
            // and the day is neither Saturday nor Sunday. The local dayOfWeek here is the
            // calendar's weekday, not the field. Example: on a Friday evening with 08:00 picked,
            // Friday is past, Saturday and Sunday are skipped, and Monday 08:00 is returned.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            reminderTime = calendar.getTimeInMillis();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            while (reminderTime < now || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 1);
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                reminderTime = calendar.getTimeInMillis();
            }
            break;
        }
        default:
            // Mode 0 and unlisted modes take the full date as picked, with no move past now, so
            // the result can lie in the past.
            calendar.set(year, month, dayOfMonth, hourOfDay, minute);
            reminderTime = calendar.getTimeInMillis();
            break;
        }
        return reminderTime;
    }

    public interface OnTimeChangedListener {
    }

    /**
     * Carries the six picked fields through a Parcel; mWeek holds the 1-to-7 weekday and mMonth
     * the 0-based month.
     */
    public static class SavedState extends BaseSavedState {

        private final int mYear;
        private final int mMonth;
        private final int mWeek;
        private final int mDay;
        private final int mHourOfDay;
        private final int mMinute;

        public int getDayOfMonth() {
            return mDay;
        }

        public int getHourOfDay() {
            return mHourOfDay;
        }

        public int getMinute() {
            return mMinute;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDayOfWeek() {
            return mWeek;
        }

        public int getYear() {
            return mYear;
        }

        /**
         * Lets the framework rebuild a SavedState from a Parcel through the Parcel constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<WheelTransTemplatePicker.SavedState>() {
            @Override
            public WheelTransTemplatePicker.SavedState createFromParcel(Parcel in) {
                return new WheelTransTemplatePicker.SavedState(in);
            }

            @Override
            public WheelTransTemplatePicker.SavedState[] newArray(int size) {
                return new WheelTransTemplatePicker.SavedState[size];
            }
        };

        /**
         * Constructor called from {@link WheelTransTemplatePicker#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState, int year, int month, int week, int day, int hourOfDay, int minute) {
            super(superState);

            this.mYear = year;
            this.mMonth = month;
            this.mWeek = week;
            this.mDay = day;
            this.mHourOfDay = hourOfDay;
            this.mMinute = minute;
        }

        public SavedState(Parcel in) {
            super(in);

            // Reads in the same order that writeToParcel writes; changing one order without the
            // other would mix up the fields.
            this.mYear = in.readInt();
            this.mMonth = in.readInt();
            this.mWeek = in.readInt();
            this.mDay = in.readInt();
            this.mHourOfDay = in.readInt();
            this.mMinute = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state is written first, matching super(in) in the reading
            // constructor.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.mYear);
            dest.writeInt(this.mMonth);
            dest.writeInt(this.mWeek);
            dest.writeInt(this.mDay);
            dest.writeInt(this.mHourOfDay);
            dest.writeInt(this.mMinute);
        }
    }

    /**
     * Array adapter that colors the item whose index equals currentValue and sizes every row to
     * itemHeight.
     */
    public class TemplateWheelAdapter extends ArrayWheelAdapter<String> {
        /**
         * currentItem is the index of the last item view requested; currentValue is the index to
         * highlight, fixed at construction.
         */
        public int currentItem;
        public int currentValue;

        public TemplateWheelAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
        }

        @Override
        public String getItemLabel(int index) {
            return items[index];
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            LogHelper.logDebug("WheelDatePicker", "getItem: index:" + index);
            // Recorded before super.getItemView so that configureTextView, which gets no index,
            // can compare it with currentValue.
            currentItem = index;
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);

            LogHelper.logDebug("WheelDatePicker", "currentItem:" + currentItem);
            LogHelper.logDebug("WheelDatePicker", "currentValue:" + currentValue);
            // Example: an hour wheel built with currentValue 14 colors item 14 and draws all
            // others black.
            if (currentItem == currentValue) {
                view.setTextColor(WheelTransTemplatePicker.this.context.getResources()
                        .getColor(com.zenlanix.lib.base.R.color.widget_wheel_datepicker_currentitem_textcolor));
            } else {
                view.setTextColor(Color.BLACK);
            }
            // Non-zero modes show fewer wheels and get the larger text.
            if (WheelTransTemplatePicker.this.mode != 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, WheelTransTemplatePicker.this.largeTextSize);
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, WheelTransTemplatePicker.this.smallTextSize);
            }
            // A row without layout params gets new ones; existing params keep their type, and only
            // their width and height are changed.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WheelTransTemplatePicker.this.itemHeight);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            lp.height = WheelTransTemplatePicker.this.itemHeight;
            view.setLayoutParams(lp);
            // One centred line, so labels do not wrap within the fixed row height.
            view.setLines(1);
            view.setGravity(Gravity.CENTER);
        }
    }

}
