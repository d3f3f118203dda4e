/*
 * Shows a date picker (year, month and day wheels, plus optional hour and minute wheels) and keeps
 * the chosen values in the int fields year, month, day, hour, minute, second and millisecond. The
 * setters write those fields and then call updateWheels, which rebuilds the day list for the
 * current year and month and moves every wheel to match. Each wheel's change listener writes its
 * own field back and reports all seven values to the DateChangedListener. Year and month changes
 * first clamp the day and then rebuild the wheels, so the day wheel always has the right length.
 * SavedState carries the same seven values across a view state save and restore.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.model.invest.DayItemVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.BaseApplication;
import unnamed.DatePartsUtils;
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.GravityCenterWheelAdapter;

/**
 * 封装日期控件、时间控件
 */
public class WheelDatePickerV12 extends FrameLayout {

    /**
     * Wheels are looked up from the inflated layout in initView, so they are null until then;
     * every update method assumes initView has run.
     */
    public WheelViewV12 dayWheel;
    public WheelViewV12 monthWheel;
    public WheelViewV12 yearWheel;
    public WheelViewV12 hourWheel;
    public WheelViewV12 minuteWheel;

    /**
     * Spacer views on either side of the wheels; they take width only when the time wheels are
     * hidden.
     */
    public View leftView;
    public View rightView;

    /**
     * Kept as a field so setYearRange can replace its items after initView has built the year
     * wheel.
     */
    public GravityCenterWheelAdapter yearAdapter;
    /**
     * Full calendar year; the year wheel index is year - minYear, e.g. 2024 with minYear 1970 is
     * index 54.
     */
    public int year;
    /**
     * Zero-based month as used by Calendar.MONTH; the month wheel index equals this value with no
     * offset.
     */
    public int month;
    /**
     * One-based, so the day wheel index is day - 1.
     */
    public int day;//月中的天
    public int hour;
    public int minute;
    /**
     * The wheels never change second and millisecond; they keep what setDateTime, setTimeMillis or
     * a restore last stored and are passed through to the listener.
     */
    public int second;
    /**
     * Offset between year and the year wheel index; setYearRange changes it along with the year
     * items.
     */
    public int minYear = 1970;//年份选择控件的最小值
    public int millisecond;
    public boolean showWeek = true;//是否显示星期数
    public boolean timeVisible;//是否显示时间（时、分）

    public DateChangedListener dateChangedListener;
    public Context context;
    public int textSizeNarrow;//显示时间时星期的字体大小
    public int textSizeWide;//不显示时间时星期的字体大小
    /**
     * Read once in initView; DayAdapter receives it as the zero-based todayIndex (today - 1).
     */
    public int today;//今天是本月的第几天

    public WheelDatePickerV12(Context context) {
        this(context, false);
    }

    /**
     * Sets timeVisible before initView so the first layout pass already hides or shows the hour
     * and minute wheels.
     */
    public WheelDatePickerV12(Context context, boolean timeVisible) {
        super(context);
        this.timeVisible = timeVisible;
        this.initView(context);
    }

    public WheelDatePickerV12(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute constructors leave timeVisible false, so the picker starts date-only until
     * setTimeVisible(true) is called.
     */
    public WheelDatePickerV12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * 设置是否显示时间（时、分）
     */
    public void setTimeVisible(boolean visible) {
        // Applies the same weights as initView. Date-only: spacers 1 each, year 2, month 1, day 2,
        // so the year gets 2 of 7 parts. With time: the spacers collapse to 0 and the wheels get
        // 13, 10, 10, 7 and 7 of 47 parts.
        this.timeVisible = visible;
        if (!this.timeVisible) {
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.leftView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.rightView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F));
        } else {
            this.hourWheel.setVisibility(View.VISIBLE);
            this.minuteWheel.setVisibility(View.VISIBLE);
            this.leftView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            this.rightView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 13.0F));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F));
            this.hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F));
            this.minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F));
        }
        // Rebuilds the day adapter because DayAdapter picks the week label size and layout from
        // timeVisible.
        this.updateWheels();
    }

    /**
     * 年月日更新时剪辑 日值
     */
    public final void clampDayToMonth() {
        // Only caps day at the month's length and never raises it. For example, 31 with month 1 of
        // 2023 becomes 28, and 31 with month 1 of 2024 becomes 29.
        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免当前日超出目标月份天数时跳到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        // getActualMaximum accounts for leap years, so February gives 28 or 29.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (this.day > maxDay) {
            this.day = maxDay;
        }

    }

    /**
     * 根据年和月更新日轮
     */
    public final void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.year, this.month, this.day);
        // A new adapter is built on every call so its item count follows the month's length and
        // the week labels follow year and month.
        WheelDatePickerV12.DayAdapter dayAdapter = new WheelDatePickerV12.DayAdapter(this.context, R.layout.add_trans_wheelview_item_day_v12, this.today - 1);
        dayAdapter.setItems(this.getDayList());
        this.dayWheel.setViewAdapter(dayAdapter);
        // Run after setViewAdapter so the index is applied to the new list; day is expected to be
        // within 1..month length here.
        this.dayWheel.setCurrentItem(this.day - 1);
    }

    /**
     * 更新日期控件
     */
    public final void updateWheels() {
        // The day wheel goes first because its adapter depends on year and month. The other wheels
        // only take an index.
        this.updateDayWheel();
        // If year is below minYear or above the last year item, this index falls outside the year
        // list.
        this.yearWheel.setCurrentItem(this.year - this.minYear);
        this.monthWheel.setCurrentItem(this.month);
        this.hourWheel.setCurrentItem(this.hour);
        this.minuteWheel.setCurrentItem(this.minute);
    }

    /**
     * get 日期改变监听器
     *
     * @return 日期改变监听器
     */
    public WheelDatePickerV12.DateChangedListener getOnDateChangedListener() {
        return this.dateChangedListener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the SavedState built by onSaveInstanceState; any other Parcelable fails this
        // cast.
        WheelDatePickerV12.SavedState savedState = (WheelDatePickerV12.SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The fields are restored first, then the wheels are moved to show these values.
        this.year = savedState.getYear();
        this.month = savedState.getMonth();
        this.day = savedState.getDay();
        this.hour = savedState.getHourOfDay();
        this.minute = savedState.getMinute();
        this.second = savedState.getSecond();
        this.millisecond = savedState.getMillisecond();
        this.updateWheels();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The argument order must match the SavedState constructor: year, month, day, hour,
        // minute, second, millisecond.
        return new WheelDatePickerV12.SavedState(superState, this.year, this.month, this.day, this.hour, this.minute, this.second, this.millisecond);
    }

    /**
     * set 日期改变监听器
     */
    public void setOnDateChangedListener(WheelDatePickerV12.DateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * set 是否显示周几
     */
    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
        // Rebuilding is needed because getItemView reads showWeek when it binds each day row.
        this.updateWheels();
    }

    /**
     * Stores all fields and the listener, then moves the wheels. No range check or clamp is done,
     * so callers must pass a valid zero-based month and a day that exists in that month.
     */
    public void setDateTime(int year1, int month1, int day1, int hour1, int minute1, int second1, int millisecond, WheelDatePickerV12.DateChangedListener listener) {
        this.year = year1;
        this.month = month1;
        this.day = day1;
        this.hour = hour1;
        this.minute = minute1;
        this.second = second1;
        this.millisecond = millisecond;
        this.dateChangedListener = listener;
        this.updateWheels();
    }

    public void setDate(int year1, int month1, int day1, WheelDatePickerV12.DateChangedListener listener) {
        // Date only: hour, minute, second and millisecond are reset to 0.
        this.setDateTime(year1, month1, day1, 0, 0, 0, 0, listener);
    }

    /**
     * Takes every field from the split of millis and then refreshes the wheels; the listener is
     * neither changed nor called.
     */
    public void setTimeMillis(long millis) {
        DatePartsUtils.DateParts dateFields = DatePartsUtils.fromMillis(millis);
        this.year = dateFields.getYear();
        this.month = dateFields.getMonth();
        this.day = dateFields.getDay();
        this.hour = dateFields.getHourOfDay();
        this.minute = dateFields.getMinute();
        this.second = dateFields.getSecond();
        this.millisecond = dateFields.getMillisecond();
        this.updateWheels();
    }

    /**
     * 初期化
     *
     * @param context 上下文
     */
    public final void initView(Context context) {
        // Sets up the whole picker: inflates the layout, applies the width weights for
        // timeVisible, and attaches an adapter and a change listener to each wheel. The day
        // wheel's adapter is created later, in updateDayWheel.
        this.context = context;
        // Week label sizes in sp: 17 when the row has only date wheels, 11 when the time wheels
        // share it.
        this.textSizeWide = 17;
        this.textSizeNarrow = 11;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the wheels become children of this FrameLayout and findViewById
        // on this finds them.
        inflater.inflate(R.layout.widget_date_picker_v12, this, true);
        this.dayWheel = (WheelViewV12) this.findViewById(R.id.day_wv);
        this.monthWheel = (WheelViewV12) this.findViewById(R.id.month_wv);
        this.yearWheel = (WheelViewV12) this.findViewById(R.id.year_wv);
        this.hourWheel = (WheelViewV12) this.findViewById(R.id.hour_of_day_wv);
        this.minuteWheel = (WheelViewV12) this.findViewById(R.id.minute_wv);
        this.leftView = this.findViewById(R.id.date_picker_left_view);
        this.rightView = this.findViewById(R.id.date_picker_right_view);
        // Repeats the weights of setTimeVisible; in the time branch the hour and minute wheels
        // keep the visibility they have in the layout.
        if (!this.timeVisible) {
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.leftView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.rightView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F));
        } else {
            this.leftView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            this.rightView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 13.0F));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F));
            this.hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F));
            this.minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F));
        }

        // 设定循环选择
        this.dayWheel.setCyclic(true);
        this.monthWheel.setCyclic(true);
        this.yearWheel.setCyclic(true);
        this.hourWheel.setCyclic(true);
        this.minuteWheel.setCyclic(true);

        //设置内边距
        this.yearWheel.setContentLeftAndRightPadding(2);
        this.monthWheel.setContentLeftAndRightPadding(2);
        this.dayWheel.setContentLeftAndRightPadding(2);
        this.hourWheel.setContentLeftAndRightPadding(2);
        this.minuteWheel.setContentLeftAndRightPadding(2);

        this.today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // 初始化日轮并添加改变监听
        this.dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the zero-based wheel index to a one-based day. No rebuild is needed
                // because the list length depends only on year and month.
                day = newValue + 1;
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(WheelDatePickerV12.this, year, month, day, hour, minute, second, millisecond);
                }

            }
        });
        // 初始化月轮并添加改变监听
        GravityCenterWheelAdapter monthAdapter = new GravityCenterWheelAdapter(this.context);
        monthAdapter.setItems(Arrays.asList(DatePickerData.monthNames));
        this.monthWheel.setViewAdapter(monthAdapter);
        this.monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The month wheel index is used directly as the zero-based Calendar month.
                month = newValue;
                // Clamps before the listener fires, so a move from Jan 31 to February reports day
                // 28 or 29 and never an invalid date.
                clampDayToMonth();
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(WheelDatePickerV12.this, year, month, day, hour, minute, second, millisecond);
                }

                // Runs after the listener so the day wheel is rebuilt with the new month's length
                // and moved to the possibly clamped day.
                updateWheels();
            }
        });
        // 初始化年轮并添加改变监听
        yearAdapter = new GravityCenterWheelAdapter(this.context);
        // Starts with the default list from DatePickerData; its first item must be the year equal
        // to minYear (1970 by default) for the index offset to hold.
        yearAdapter.setItems(Arrays.asList(DatePickerData.yearStrings));
        this.yearWheel.setViewAdapter(yearAdapter);
        this.yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Adds minYear to the index, e.g. index 30 with minYear 1970 gives 1990.
                year = newValue + minYear;
                // Needed for Feb 29: moving from a leap year to a normal year clamps the day to
                // 28.
                clampDayToMonth();
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(WheelDatePickerV12.this, year, month, day, hour, minute, second, millisecond);
                }

                updateWheels();
            }
        });
        // 初始化时轮并添加改变监听
        GravityCenterWheelAdapter hourAdapter = new GravityCenterWheelAdapter(this.context);
        hourAdapter.setItems(Arrays.asList(DatePickerData.hourStrings));
        this.hourWheel.setViewAdapter(hourAdapter);
        this.hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index and hour are the same, so the hour wheel items are expected to start at 0.
                hour = newValue;
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(WheelDatePickerV12.this, year, month, day, hour, minute, second, millisecond);
                }

            }
        });
        // 初始化分轮并添加改变监听
        GravityCenterWheelAdapter minuteAdapter = new GravityCenterWheelAdapter(this.context);
        minuteAdapter.setItems(Arrays.asList(DatePickerData.minuteStrings));
        this.minuteWheel.setViewAdapter(minuteAdapter);
        this.minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // As with hour, the wheel index is the minute value.
                minute = newValue;
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(WheelDatePickerV12.this, year, month, day, hour, minute, second, millisecond);
                }

            }
        });
    }

    /**
     * 设置 年 的取值范围
     *
     * @param min 最小值
     * @param max 最大值
     */
    public void setYearRange(int min, int max) {
        // Ignores a reversed range (max < min) and calls made before initView has created
        // yearAdapter. The current year is not clamped into the new range.
        if (max >= min && this.yearAdapter != null) {
            List yearList = new ArrayList();

            // Builds one label per year, inclusive on both ends, e.g. min 2000 and max 2030 give
            // 31 items with indices 0..30.
            for (int yearValue = min; yearValue <= max; ++yearValue) {
                yearList.add(yearValue + "\u5e74");
            }

            // minYear is updated with the items so that the year - minYear index in updateWheels
            // points at the right label.
            this.minYear = min;
            this.yearAdapter.setItems(yearList);
            this.updateWheels();
        }

    }

    /**
     * 返回月中的天的List
     */
    private List<DayItemVo> getDayList() {
        // Builds one entry per day from 1 to the last day of year/month, each with its day number
        // and week name. For example, month 1 of 2024 gives 29 entries.
        ArrayList<DayItemVo> dayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.year, this.month, this.day);
        // The item count here sets how many entries the day wheel shows.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int dayOfMonth = 1; dayOfMonth <= maxDay; ++dayOfMonth) {
            DayItemVo dayItem = new DayItemVo();
            dayItem.setDay(dayOfMonth);
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.set(this.year, this.month, dayOfMonth);
            int dayOfWeek = dayCalendar.get(Calendar.DAY_OF_WEEK);
            // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7, so subtracting 1 gives a 0..6 index
            // into weekNames.
            dayItem.setWeek(DatePickerData.weekNames[dayOfWeek - 1]);
            dayList.add(dayItem);
        }

        return dayList;
    }

    /**
     * 日期改变监听器
     */
    public interface DateChangedListener {
        /**
         * Receives all seven values after every wheel change, with month zero-based and day
         * one-based.
         */
        void onDateChanged(WheelDatePickerV12 picker, int year, int month, int day, int hourOfDay, int minute, int second, int millisecond);
    }

    /**
     * Inner class so getItemView can read the picker's timeVisible and showWeek when it binds each
     * row.
     */
    public class DayAdapter extends ArrayWheelAdapter<DayItemVo> {
        public int todayIndex;
        public int layoutId;
        public LayoutInflater inflater;

        public DayAdapter(Context context, int layoutId, int todayIndex) {
            super(context, layoutId);
            this.layoutId = layoutId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.todayIndex = todayIndex;
        }

        @Override
        public long getItemId(int index) {
            // The item id is the day of the month, which is unique within one month's list.
            return (long) ((DayItemVo) this.getItem(index)).getDay();
        }

        @Override
        public String getItemText(int index) {
            DayItemVo dayItem = (DayItemVo) this.getItem(index);
            // Text is the day number, then a resource string, then the week name.
            return dayItem.getDay() + BaseApplication.application.getString(R.string.trans_common_res_id_369) + dayItem.getWeek();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            DayItemVo dayItem = (DayItemVo) this.getItem(index);
            WheelDatePickerV12.DayAdapter.ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder in the view's tag avoids repeated
            // findViewById calls on recycled rows.
            if (convertView == null) {
                holder = new WheelDatePickerV12.DayAdapter.ViewHolder();
                convertView = this.inflater.inflate(this.layoutId, (ViewGroup) null, false);
                holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.wheelview_item_day_ll);
                holder.dayText = (TextView) convertView.findViewById(R.id.day_tv);
                holder.weekText = (TextView) convertView.findViewById(R.id.week_tv);
                holder.dayText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                holder.weekText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                convertView.setTag(holder);
            } else {
                holder = (WheelDatePickerV12.DayAdapter.ViewHolder) convertView.getTag();
            }

            // Text, colors, size and orientation are set on every bind because a recycled row may
            // still carry values from an earlier bind.
            String dayString = dayItem.getDay() + BaseApplication.application.getString(R.string.trans_common_res_id_369);
            holder.dayText.setText(dayString);
            holder.weekText.setText(dayItem.getWeek());
            holder.dayText.setTextColor(this.getContext().getResources().getColor(com.beltezo.widget.R.color.color_on_surface_312F2C));
            if (WheelDatePickerV12.this.timeVisible) {
                // The narrow size, 11 sp, is used when hour
                // and minute share the row.
                holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) WheelDatePickerV12.this.textSizeNarrow);
                holder.weekText.setTextColor(this.getContext().getResources().getColor(com.beltezo.widget.R.color.color_on_surface_80));
                // VERTICAL puts the week under the day number. The margin is
                // reset for that stacked layout.
                holder.dayLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                weekParams.leftMargin = 0;
                holder.weekText.setLayoutParams(weekParams);
            } else {
                holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) WheelDatePickerV12.this.textSizeWide);
                holder.weekText.setTextColor(this.getContext().getResources().getColor(com.beltezo.widget.R.color.color_on_surface_312F2C));
                // HORIZONTAL puts the week beside the day number.
                holder.dayLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            // showWeek only sets visibility here; the day list still holds week names either way.
            if (WheelDatePickerV12.this.showWeek) {
                holder.weekText.setVisibility(View.VISIBLE);
            } else {
                holder.weekText.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getItemsCount() {
            // The count comes from the list given to setItems, so it changes with each month's
            // length.
            return this.getItems().size();
        }

        public class ViewHolder {
            public LinearLayout dayLayout;
            public TextView dayText;
            public TextView weekText;
        }
    }

    /**
     * Stores the seven date and time ints along with the parent View state so a restored picker
     * shows the same selection.
     */
    public static class SavedState extends View.BaseSavedState {
        private final int mDay;
        private final int mHourOfDay;
        private final int mMillisecond;
        private final int mMinute;
        private final int mMonth;
        private final int mSecond;
        private final int mYear;

        /**
         * Required by the Parcelable contract; createFromParcel reads the values back through the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<WheelDatePickerV12.SavedState> CREATOR = new Parcelable.Creator<WheelDatePickerV12.SavedState>() {
            @Override
            public WheelDatePickerV12.SavedState createFromParcel(Parcel parcel) {
                return new WheelDatePickerV12.SavedState(parcel);
            }

            @Override
            public WheelDatePickerV12.SavedState[] newArray(int size) {
                return new WheelDatePickerV12.SavedState[size];
            }
        };

        public SavedState(Parcelable superState, int year, int month, int day, int hourOfDay, int minute, int second, int millisecond) {
            super(superState);
            this.mYear = year;
            this.mMonth = month;
            this.mDay = day;
            this.mHourOfDay = hourOfDay;
            this.mMinute = minute;
            this.mSecond = second;
            this.mMillisecond = millisecond;
        }

        /**
         * Reads the ints in the order writeToParcel writes them. Adding a field means changing
         * both methods in the same position.
         */
        public SavedState(Parcel in) {
            super(in);
            this.mYear = in.readInt();
            this.mMonth = in.readInt();
            this.mDay = in.readInt();
            this.mHourOfDay = in.readInt();
            this.mMinute = in.readInt();
            this.mSecond = in.readInt();
            this.mMillisecond = in.readInt();
        }

        public int getYear() {
            return this.mYear;
        }

        public int getMonth() {
            return this.mMonth;
        }

        public int getDay() {
            return this.mDay;
        }

        public int getHourOfDay() {
            return this.mHourOfDay;
        }

        public int getMinute() {
            return this.mMinute;
        }

        public int getSecond() {
            return this.mSecond;
        }

        public int getMillisecond() {
            return this.mMillisecond;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Writes the parent state first, because the Parcel constructor reads it first through
            // super(in).
            super.writeToParcel(out, flags);
            out.writeInt(this.mYear);
            out.writeInt(this.mMonth);
            out.writeInt(this.mDay);
            out.writeInt(this.mHourOfDay);
            out.writeInt(this.mMinute);
            out.writeInt(this.mSecond);
            out.writeInt(this.mMillisecond);
        }
    }
}
