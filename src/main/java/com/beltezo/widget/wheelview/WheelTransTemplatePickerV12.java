/*
 * A FrameLayout that inflates six wheels (year, month, weekday, day of month, hour, minute), keeps
 * the selected value of each in an int field, and turns those fields into a first reminder time in
 * milliseconds for the schedule chosen by an int mode. Each constructor calls initView, which
 * attaches a change listener to every wheel and then calls setMode. setMode picks which wheels are
 * visible, seeds the fields from a given time or from now, and loads each wheel's items. Each
 * wheel change updates its field and reports getFirstReminderTime to the registered
 * OnTimeChangedListener; the year and month wheels also rebuild the day wheel first. SavedState
 * carries the six fields across view-state save and restore.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import com.beltezo.trans.R;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import java.util.Arrays;
import java.util.Calendar;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.GravityCenterWheelAdapter;

/**
 * This class is a view for selecting the first reminder time of a transaction template
 * with wheels for year, month, day of week, day of month, hour and minute.
 * Which wheels are shown depends on the template type.
 */
public class WheelTransTemplatePickerV12 extends FrameLayout {
    /**
     * Kept so that setMode and updateDayItems can build wheel adapters after construction.
     */
    public Context context;
    
    /**
     * Looked up from the inflated layout in initView, so these are null until initView has run.
     */
    public WheelViewV12 yearWheel;
    public WheelViewV12 monthWheel;
    public WheelViewV12 weekWheel;
    public WheelViewV12 dayWheel;
    public WheelViewV12 hourOfDayWheel;
    public WheelViewV12 minuteWheel;
    
    public int contentTextSize;
    public int labelTextSize;
    public int itemHeight;
    /**
     * Each field maps to its wheel's item index: year is a full year at index year - 1970 (2024 is
     * index 54); month is the zero-based Calendar.MONTH, used as the index directly; week is
     * Calendar.DAY_OF_WEEK (1 to 7) at index week - 1; day is 1-based at index day - 1; hourOfDay
     * and minute are used as indexes directly.
     */
    public int year;
    public int month;
    public int week;
    public int day;
    public int hourOfDay;
    public int minute;
    
    /**
     * Per the switch comments: 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 every two weeks, 6 every
     * three months, 7 every six months, 8 workdays; any other value gets the full-date layout and
     * absolute time, and only 0 makes updateDayItems use the real month length.
     */
    public int pickerMode;
    /**
     * May be null; every wheel listener checks it before calling.
     */
    public OnTimeChangedListener timeChangedListener;

    /**
     * Starts in mode 0 with alarm time 0, so the wheels show the current date and time in the
     * full-date layout.
     */
    public WheelTransTemplatePickerV12(Context context) {
        this(context, 0, 0);
    }

    /**
     * Creates a new  date time picker
     * 
     * @param context the application environment
     * @param mode 模板类型
     * @param userAlarmTime 预定时间
     */
    public WheelTransTemplatePickerV12(Context context, int mode, long userAlarmTime) {
        super(context);
        // Must be set before initView, because initView ends by passing pickerMode to setMode.
        this.pickerMode = mode;
        initView(context, userAlarmTime);
    }

    public WheelTransTemplatePickerV12(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used for XML inflation; it always starts in mode 0 at the current time, so callers change
     * the mode afterwards with setMode.
     */
    public WheelTransTemplatePickerV12(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pickerMode = 0;
        initView(context, 0);
    }

    public final void initView(Context context, long alarmTime) {
        this.context = context;
        contentTextSize = 17;
        labelTextSize = 14;
        itemHeight = ContextDimensionsKt.dimensionToPx(context, 38.0F);
        
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.widget_new_trans_template_picker_v12, this, true);
        
        yearWheel = (WheelViewV12)findViewById(R.id.year_wv);
        monthWheel = (WheelViewV12)findViewById(R.id.month_wv);
        weekWheel = (WheelViewV12)findViewById(R.id.week_wv);
        dayWheel = (WheelViewV12)findViewById(R.id.day_wv);
        hourOfDayWheel = (WheelViewV12)findViewById(R.id.hour_of_day_wv);
        minuteWheel = (WheelViewV12)findViewById(R.id.minute_wv);
        
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        weekWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        hourOfDayWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        
        yearWheel.setContentLeftAndRightPadding(2);
        monthWheel.setContentLeftAndRightPadding(2);
        weekWheel.setContentLeftAndRightPadding(2);
        dayWheel.setContentLeftAndRightPadding(2);
        hourOfDayWheel.setContentLeftAndRightPadding(2);
        minuteWheel.setContentLeftAndRightPadding(2);
        
        // add listeners
        OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 stands for 1970, so index 54 gives 2024. The day wheel is rebuilt
                // because in mode 0 the month length depends on the year, such as 29 or 28 days in
                // February.
                WheelTransTemplatePickerV12.this.year = newValue + 1970;

                // update days
                updateDayItems();
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 to 11 is stored unchanged because it already matches zero-based
                // Calendar.MONTH.
                WheelTransTemplatePickerV12.this.month = newValue;

                // update days
                updateDayItems();
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        OnWheelChangedListener weekChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stored 1-based so it can be passed straight to Calendar.DAY_OF_WEEK in
                // getFirstReminderTime.
                WheelTransTemplatePickerV12.this.week = newValue + 1;
                
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 is day 1, matching the labels that updateDayItems builds from 1 upward.
                WheelTransTemplatePickerV12.this.day = newValue + 1;
                
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        OnWheelChangedListener hourOfDayChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WheelTransTemplatePickerV12.this.hourOfDay = newValue;
                
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WheelTransTemplatePickerV12.this.minute = newValue;
                
                if (getTimeChangedListener() != null) {
                    getTimeChangedListener().onTimeChanged(getFirstReminderTime());
                }
            }
        };
        
        // Listeners are attached before setMode runs, so the fields are seeded by setMode itself
        // rather than by these callbacks.
        yearWheel.addChangingListener(yearChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
        weekWheel.addChangingListener(weekChangedListener);
        dayWheel.addChangingListener(dayChangedListener);
        hourOfDayWheel.addChangingListener(hourOfDayChangedListener);
        minuteWheel.addChangingListener(minuteChangedListener);
        
        // Uses the mode stored by the constructor; this is where the fields and every wheel
        // adapter get their first values.
        setMode(pickerMode, alarmTime);
    }
    
    /**
     * 设置模板类型
     * @param mode 模板类型
     * @param userAlarmTime 预定时间
     */
    public void setMode(int mode, long userAlarmTime) {
        // Stored before anything else because updateDayItems, called further down, reads
        // pickerMode to choose the day count.
        pickerMode = mode;
        
        // Visible wheels get width 0 plus a weight, so their LinearLayout parent shares the width
        // by weight: in mode 2 the week, hour and minute wheels each get a third, and the default
        // gives year 13 parts against 10, 10, 7 and 7 for the rest.
        switch (mode) {
            case 1: // every day
            case 8: // every workday
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                weekWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                hourOfDayWheel.setVisibility(View.VISIBLE);
                hourOfDayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(View.VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                break;
            case 2: // every week
            case 5: // every two weeks
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                weekWheel.setVisibility(View.VISIBLE);
                weekWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                dayWheel.setVisibility(View.GONE);
                hourOfDayWheel.setVisibility(View.VISIBLE);
                hourOfDayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(View.VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                break;
            case 3: // every month
            case 6: // every three months
            case 7: // every six months
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                weekWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                hourOfDayWheel.setVisibility(View.VISIBLE);
                hourOfDayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(View.VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                break;
            case 4: // every year
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.VISIBLE);
                monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                weekWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                hourOfDayWheel.setVisibility(View.VISIBLE);
                hourOfDayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                minuteWheel.setVisibility(View.VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                break;
            // Covers mode 0 and every value not listed above, showing all wheels except the
            // weekday.
            default:
                yearWheel.setVisibility(View.VISIBLE);
                yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 13));
                monthWheel.setVisibility(View.VISIBLE);
                monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10));
                weekWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.VISIBLE);
                dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10));
                hourOfDayWheel.setVisibility(View.VISIBLE);
                hourOfDayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7));
                minuteWheel.setVisibility(View.VISIBLE);
                minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7));
                break;
        }
        
        Calendar calendar = Calendar.getInstance();
        // A time of zero or less keeps the calendar at the current moment, so the picker opens at
        // now.
        if (userAlarmTime > 0) {
            calendar.setTimeInMillis(userAlarmTime);
        }
        
        // All six fields are read from the same Calendar, so they describe one instant even though
        // some wheels may be hidden.
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.week = calendar.get(Calendar.DAY_OF_WEEK);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        
        GravityCenterWheelAdapter yearWheelAdapter = new GravityCenterWheelAdapter(context);
        yearWheelAdapter.setItems(Arrays.asList(DatePickerData.yearStrings));
        yearWheel.setViewAdapter(yearWheelAdapter);
        // Uses the same 1970 offset that the year listener adds back.
        yearWheel.setCurrentItem(year - 1970);
        
        GravityCenterWheelAdapter monthWheelAdapter = new GravityCenterWheelAdapter(context);
        monthWheelAdapter.setItems(Arrays.asList(DatePickerData.monthNames));
        monthWheel.setViewAdapter(monthWheelAdapter);
        monthWheel.setCurrentItem(this.month);

        GravityCenterWheelAdapter weekWheelAdapter = new GravityCenterWheelAdapter(context);
        weekWheelAdapter.setItems(Arrays.asList(DatePickerData.weekNames));
        weekWheel.setViewAdapter(weekWheelAdapter);
        // DAY_OF_WEEK runs 1 to 7, so the index is 0 to 6.
        weekWheel.setCurrentItem(this.week - 1);
        
        // Runs after year and month are set because it reads both; it also clamps day and installs
        // the day adapter, so no separate day adapter is built here.
        updateDayItems();
        
        GravityCenterWheelAdapter hourOfDayWheelAdapter = new GravityCenterWheelAdapter(context);
        hourOfDayWheelAdapter.setItems(Arrays.asList(DatePickerData.hourStrings));
        hourOfDayWheel.setViewAdapter(hourOfDayWheelAdapter);
        hourOfDayWheel.setCurrentItem(hourOfDay);
        
        GravityCenterWheelAdapter minuteWheelAdapter = new GravityCenterWheelAdapter(context);
        minuteWheelAdapter.setItems(Arrays.asList(DatePickerData.minuteStrings));
        minuteWheel.setViewAdapter(minuteWheelAdapter);
        minuteWheel.setCurrentItem(this.minute);
    }

    /**
     * Updates the day wheel. In one-off mode sets max days according to selected month and year,
     * otherwise offers 28 days.
     */
    public final void updateDayItems() {
        // Starts at the current moment, but only its DATE field is read before it is overwritten
        // below.
        Calendar calendar = Calendar.getInstance();
        int orginDay = calendar.get(Calendar.DATE);
        
        // 28 is the shortest month length, so in the repeating modes any offered day exists in
        // every month and every year.
        int maxDays = 28;
        if (pickerMode == 0) {
            // DATE is set to 1 before YEAR and MONTH. If today were the 31st and the selected
            // month were April, the lenient Calendar would otherwise roll over to May 1 and report
            // May's 31 days.
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);// 月份从0开始
            maxDays = calendar.getActualMaximum(Calendar.DATE);// 获取本月总天数
        }
        // Keeps the selection in range: with day 31 and February 2023 chosen, maxDays is 28, so
        // day becomes 28 and the wheel moves to index 27; in the repeating modes a seeded day of
        // 30 also becomes 28.
        if (this.day > maxDays) {
            this.day = maxDays;
        }
        
        String[] itemArray = new String[maxDays];
        for (int index=1; index<=maxDays; index++) {
            // Each label is the day number followed by the same string resource, so item index i
            // shows day i + 1.
            itemArray[index-1] = index + BaseApplication.application.getString(R.string.trans_common_res_id_546);
        }
        
        // A new adapter replaces the old one on every call, so the day list always matches the
        // current maxDays.
        GravityCenterWheelAdapter adapter = new GravityCenterWheelAdapter(context);
        adapter.setItems(Arrays.asList(itemArray));
        dayWheel.setViewAdapter(adapter);
        dayWheel.setCurrentItem(this.day - 1);
    }

    /**
     * Starts from the current moment and overwrites only the fields the mode needs, so seconds and
     * milliseconds of now remain in the result. For the repeating modes a result earlier than now
     * is pushed one period ahead: in mode 1 at 10:30 with 09:00 selected, today 09:00 is past, so
     * tomorrow 09:00 is returned.
     */
    private long getFirstReminderTime() {
        long firstReminerTime = 0;
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        switch (pickerMode) {
            case 1: // every day
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 2: // every week
                // Setting DAY_OF_WEEK moves within the current calendar week, so the result can
                // lie earlier this week; adding one WEEK_OF_MONTH then moves it forward seven
                // days.
                calendar.set(Calendar.DAY_OF_WEEK, week);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 3: // every month
                // Day is at most 28 in this mode, so it exists in the current month and still
                // exists after adding months.
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.MONTH, 1);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 5: // every two weeks
                calendar.set(Calendar.DAY_OF_WEEK, week);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    // Two weeks are added instead of one, so a weekday already past this week is
                    // scheduled fourteen days later.
                    calendar.add(Calendar.WEEK_OF_MONTH, 2);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 6: // every three months
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.MONTH, 3);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 7: // every six months
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.MONTH, 6);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 4: // every year
                // Both month and day are set on the current year; a date already past moves to the
                // same date next year.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                if (firstReminerTime < currentTime) {
                    calendar.add(Calendar.YEAR, 1);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            case 8: { // every workday
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                
                firstReminerTime = calendar.getTimeInMillis();
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // move forward until the time is not in the past and not on a weekend
                while (firstReminerTime < currentTime || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    firstReminerTime = calendar.getTimeInMillis();
                }
                
                break;
            }
            // Used for mode 0 and any unlisted mode: the absolute date is built from year, month,
            // day, hour and minute, ignoring week, and is not moved forward, so a past time is
            // returned as it is.
            default:
                calendar.set(year, month, day, hourOfDay, minute);
                firstReminerTime = calendar.getTimeInMillis();
                break;
        }
        
        return firstReminerTime;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the six fields are restored, and the wheels are moved to them. The mode is not part
        // of the saved state.
        final SavedState ss = (SavedState) state;
        // The superclass state is restored first from the wrapped state it saved in
        // onSaveInstanceState.
        super.onRestoreInstanceState(ss.getSuperState());
        
        this.year = ss.getYear();
        this.month = ss.getMonth();
        this.week = ss.getWeek();
        this.day = ss.getDay();
        this.hourOfDay = ss.getHourOfDay();
        this.minute = ss.getMinute();
        // The wheels are moved to the restored fields; updateDayItems then rebuilds the day list
        // with the current pickerMode and may clamp day to it.
        yearWheel.setCurrentItem(year - 1970);
        monthWheel.setCurrentItem(this.month);
        weekWheel.setCurrentItem(this.week - 1);
        updateDayItems();
        hourOfDayWheel.setCurrentItem(hourOfDay);
        minuteWheel.setCurrentItem(this.minute);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The fields are passed in the order that SavedState writes them to the Parcel.
        return new SavedState(superState, year, month, week, day, hourOfDay, minute);
    }
    
    /**
     * Holds the six picker fields alongside the superclass state. writeToParcel and the Parcel
     * constructor must keep the same field order, so a change to one needs the same change to the
     * other.
     */
    public static class SavedState extends BaseSavedState {
        private final int mYear;
        private final int mMonth;
        private final int mWeek;
        private final int mDay;
        private final int mHourOfDay;
        private final int mMinute;

        /**
         * Constructor called from onSaveInstanceState()
         */
        public SavedState(Parcelable superState, int year, int month, int week, int day, int hour, int minute) {
            super(superState);
            mYear = year;
            mMonth = month;
            mWeek = week;
            mDay = day;
            mHourOfDay = hour;
            mMinute = minute;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: year, month, week, day, hour, minute.
            mYear = in.readInt();
            mMonth = in.readInt();
            mWeek = in.readInt();
            mDay = in.readInt();
            mHourOfDay = in.readInt();
            mMinute = in.readInt();
        }

        public int getYear() {
            return mYear;
        }
        
        public int getMonth() {
            return mMonth;
        }
        
        public int getWeek() {
            return mWeek;
        }
        
        public int getDay() {
            return mDay;
        }
        
        public int getHourOfDay() {
            return mHourOfDay;
        }
        
        public int getMinute() {
            return mMinute;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mWeek);
            dest.writeInt(mDay);
            dest.writeInt(mHourOfDay);
            dest.writeInt(mMinute);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel during
         * restoration.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    
    /**
     * Replaces any earlier listener; passing null stops the callbacks because each wheel listener
     * checks for null.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked whenever the value has been changed
     */
    public interface OnTimeChangedListener {

        /**
         * Called whenever the value has been changed
         * 
         * @param firstReminderTime the newly computed first reminder time in milliseconds
         */
        void onTimeChanged(long firstReminderTime);
    }

    /**
     * The wheel listeners read this each time they fire, so a listener set after construction
     * still gets every later change.
     */
    public OnTimeChangedListener getTimeChangedListener() {
        return timeChangedListener;
    }
}
