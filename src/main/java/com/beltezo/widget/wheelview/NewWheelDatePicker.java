/*
 * A date picker, with optional hour and minute, built from five WheelView columns inflated from
 * one layout and kept in sync with the int fields year, month, day, hourOfDay, minute, second and
 * millisecond. Each wheel's change listener writes the selected index into its field and reports
 * the full set of values to the OnDateChangedListener. Year and month changes also clamp the day
 * to the new month's length and call syncWheels, which rebuilds the day wheel's list and moves
 * every wheel back onto the fields. setDateTime, setDate and state restore go the other way, from
 * fields to wheels, through the same syncWheels.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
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
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;

@Deprecated
public class NewWheelDatePicker extends FrameLayout {
    private WheelView dayWheel;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private Context context;
    /**
     * The date fields follow java.util.Calendar: month is zero-based, matching the month wheel's
     * index, while day is one-based, so the day wheel shows index day - 1.
     */
    private int year;
    private int month;
    private int day;
    private int hourOfDay;
    private int minute;
    /**
     * second and millisecond have no wheel; they stay 0 unless setDateTime or
     * onRestoreInstanceState sets them, and are passed through unchanged to the listener and the
     * saved state.
     */
    private int second;
    private int millisecond;
    /**
     * Zero-based index of today's day of month, taken once when the views are built and handed to
     * every DayWheelAdapter as its currentDayIndex.
     */
    private int currentDay;
    /**
     * Read by initViews to choose the layout and by DayWheelAdapter on every item view, so it must
     * be set before initViews runs.
     */
    private boolean withTime;

    private OnDateChangedListener onDateChangedListener;
    /**
     * Text sizes in sp, applied through TypedValue.COMPLEX_UNIT_SP by DayWheelAdapter only.
     */
    private int largeTextSize;
    private int smallTextSize;
    private int normalTextSize;

    public NewWheelDatePicker(Context context) {
        this(context, false);
    }

    public NewWheelDatePicker(Context context, boolean withTime) {
        super(context);
        // The assignment has to come before initViews, because initViews decides from withTime
        // whether to hide the hour and minute wheels.
        this.withTime = withTime;
        initViews(context);
    }

    /**
     * The XML constructors never assign withTime, so it stays false and these pickers always show
     * only year, month and day.
     */
    public NewWheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWheelDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        largeTextSize = 18;
        smallTextSize = 13;
        normalTextSize = 18;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_new_date_picker, this, true);
        dayWheel = (WheelView) findViewById(R.id.day_wv);
        monthWheel = (WheelView) findViewById(R.id.month_wv);
        yearWheel = (WheelView) findViewById(R.id.year_wv);
        hourWheel = (WheelView) findViewById(R.id.hour_of_day_wv);
        minuteWheel = (WheelView) findViewById(R.id.minute_wv);

        // Weights split the row among the visible wheels: without time, year, month and day take
        // 9, 7 and 12 of 28 parts; with time, the five wheels take 13, 10, 10, 7 and 7 of 47.
        if(!withTime) {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
            yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 9.0f));
            monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.0f));
            dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 12.0f));
        } else {
            yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 13.0f));
            monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10.0f));
            dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10.0f));
            hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.0f));
            minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.0f));
        }

        // All five wheels wrap around, so scrolling past the last entry returns to the first, for
        // example December to January on the month wheel.
        dayWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        yearWheel.setCyclic(true);
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        yearWheel.setContentLeftAndRightPadding(2);
        monthWheel.setContentLeftAndRightPadding(2);
        dayWheel.setContentLeftAndRightPadding(2);
        hourWheel.setContentLeftAndRightPadding(2);
        minuteWheel.setContentLeftAndRightPadding(2);

        // The picker starts at the current date and time; the wheels are only moved onto these
        // values when syncWheels first runs.
        Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = currentDay + 1;
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        dayWheel.addChangingListener(new OnWheelChangedListener() {

            // The third argument is used as the selected index. Index 0 is day 1, so day = i2 + 1.
            // Nothing else changes here, so no resync is needed.
            public void onChanged(WheelView wheelView, int i, int i2) {
                day = i2 + 1;
                // 传递数据
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hourOfDay, minute, second, millisecond);

                }
            }
        });

        monthWheel.setViewAdapter(new TextWheelAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center, Arrays.asList(DatePickerData.monthNames)));
        monthWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheelView, int i, int i2) {
                // The month wheel index is stored as is, so it must match Calendar's zero-based
                // months; clamping runs before the listener, so the listener never sees a day the
                // new month lacks.
                month = i2;
                // 数据变化
                clampDayToMonth();
                // 传递数据
                if (onDateChangedListener != null) {

                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hourOfDay, minute, second, millisecond);

                }
                // Resyncing rebuilds the day list for the new month length, for example from 31
                // entries to 30, and puts the day wheel on the clamped day.
                syncWheels();
            }
        });

        yearWheel.setViewAdapter(new TextWheelAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center, Arrays.asList(DatePickerData.yearStrings)));
        yearWheel.addChangingListener(new OnWheelChangedListener() {


            public void onChanged(WheelView wheelView, int i, int i2) {
                // the year wheel starts at 1970
                year = i2 + 1970;
                // 数据变化
                clampDayToMonth();
                // 传递数据
                if (onDateChangedListener != null) {

                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hourOfDay, minute, second, millisecond);

                }
                syncWheels();
            }
        });

        hourWheel.setViewAdapter(new TextWheelAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center, Arrays.asList(DatePickerData.hourStrings)));
        hourWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheelView, int i, int i2) {
                // Hour and minute wheels use the index itself as the value, so entry 0 is hour 0
                // or minute 0, and their changes cannot affect the day list.
                hourOfDay = i2;
                if (onDateChangedListener != null) {

                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hourOfDay, minute, second, millisecond);

                }
            }
        });

        minuteWheel.setViewAdapter(new TextWheelAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center, Arrays.asList(DatePickerData.minuteStrings)));
        minuteWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheelView, int i, int i2) {
                minute = i2;
                if (onDateChangedListener != null) {

                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hourOfDay, minute, second, millisecond);
                }
            }
        });
    }

    public OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // The parcelable must be the SavedState made by onSaveInstanceState; anything else fails
        // the cast with a ClassCastException.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.year = savedState.getYear();
        this.month = savedState.getMonth();
        this.day = savedState.getDay();
        this.hourOfDay = savedState.getHourOfDay();
        this.minute = savedState.getMinute();
        this.second = savedState.getSecond();
        this.millisecond = savedState.getMillisecond();
        // The restored fields are pushed back onto the wheels; the listener is not called here.
        syncWheels();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // All seven fields are saved, including second and millisecond, which no wheel shows.
        return new SavedState(super.onSaveInstanceState(),
                year, month, day, hourOfDay, minute, second, millisecond);
    }
    public interface OnDateChangedListener {
        void onDateChanged(NewWheelDatePicker view, int year, int monthOfYear,
                           int dayOfMonth, int hourOfDay, int minute, int second, int millisecond);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    /**
     * Example: day 31 with month set to 1 (February) in a non-leap year gives an actual maximum of
     * 28, so day becomes 28; a day already within range is left as it is.
     */
    private void clampDayToMonth() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // keep today's day of month from rolling the calendar into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (this.day > days) {
            this.day = days;
        }
    }

    /**
     * month is zero-based and day one-based; the listener given here replaces any earlier one, and
     * it is not called for this change. The day is not clamped here, so the caller must pass a day
     * that exists in that month.
     */
    public void setDateTime(int year, int month, int day, int hourOfDay, int minute, int second, int millisecond,
            OnDateChangedListener listener) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
        this.onDateChangedListener = listener;
        syncWheels();
    }

    /**
     * Sets the date with hour, minute, second and millisecond all reset to 0.
     */
    public void setDate(int year, int month, int day, OnDateChangedListener listener){
        setDateTime(year, month, day, 0, 0, 0, 0, listener);
    }

    private void syncWheels(){
        // The day wheel is rebuilt first, so its list matches the current year and month before it
        // is placed on day - 1.
        updateDayWheel();
        yearWheel.setCurrentItem(year - 1970);
        monthWheel.setCurrentItem(month);
        hourWheel.setCurrentItem(hourOfDay);
        minuteWheel.setCurrentItem(minute);
    }

    private void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // A new adapter is made on every sync, because the number of days and their weekday names
        // change with year and month.
        final DayWheelAdapter adapter = new DayWheelAdapter(context, R.layout.add_trans_wheelview_item_day, currentDay);
        adapter.setItems(getDayList());
        dayWheel.setViewAdapter(adapter);
        dayWheel.setCurrentItem(day-1);
    }

    private List<DayItemVo> getDayList() {
        List<DayItemVo> result = new ArrayList<DayItemVo>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // maxNum is the length of the month, for example 30 for month index 3; the list has one
        // entry per day from 1 to maxNum, so list index equals day - 1.
        int maxNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxNum; ++i) {
            DayItemVo itemVo = new DayItemVo();
            itemVo.setDay(i);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, month);
            calendar1.set(Calendar.DAY_OF_MONTH, i);
            // A separate calendar is set for each day i so its weekday can be read;
            // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so weekNames is read at
            // index 0 to 6.
            int dayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK);
            itemVo.setWeek(DatePickerData.weekNames[dayOfWeek - 1]);
            result.add(itemVo);
        }
        return result;
    }

    /**
     * Parcelable state for the picker; the superclass state is written first and read first, then
     * the seven ints.
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final int mYear;
        private final int mMonth;
        private final int mDay;
        private final int mHourOfDay;
        private final int mMinute;
        private final int mSecond;
        private final int mMillisecond;

        /**
         * The fields must be read in the same order writeToParcel writes them, year through
         * millisecond, or the values come back into the wrong fields.
         */
        private SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
            mHourOfDay = in.readInt();
            mMinute = in.readInt();
            mSecond = in.readInt();
            mMillisecond = in.readInt();
        }

       private SavedState(Parcelable superState, int year, int month, int day, int hourOfDay, int minute, int second, int millisecond) {
            super(superState);
            mYear = year;
           mMonth = month;
           mDay = day;
           mHourOfDay = hourOfDay;
           mMinute = minute;
           mSecond = second;
           mMillisecond = millisecond;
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
        public void writeToParcel(Parcel dest, int flags) {
            // Write order matches the Parcel constructor's read order; adding a field means adding
            // it at the same position in both.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.mYear);
            dest.writeInt(this.mMonth);
            dest.writeInt(this.mDay);
            dest.writeInt(this.mHourOfDay);
            dest.writeInt(this.mMinute);
            dest.writeInt(this.mSecond);
            dest.writeInt(this.mMillisecond);
        }

    }

    /**
     * Wheel adapter over the DayItemVo list from getDayList; each item shows the day number with a
     * string resource after it and the weekday name, laid out in one of two ways depending on
     * withTime.
     */
    private class DayWheelAdapter extends ArrayWheelAdapter<DayItemVo> {
        private LayoutInflater inflater;
        private int resourceId;
        private int currentDayIndex;

        DayWheelAdapter(Context context, int resourceId, int currentDayIndex) {
            super(context, resourceId);
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.currentDayIndex = currentDayIndex;
        }

        /**
         * The label is the day number, then the string resource, then the weekday name. This is
         * the same text getItemView() splits across two views.
         */
        @Override
        public String getItemLabel(int index) {
            DayItemVo dayItemVo = (DayItemVo) getItem(index);
            return dayItemVo.getDay() + BaseApplication.application.getString(R.string.trans_common_res_id_369) + dayItemVo.getWeek();
        }

        @Override
        public int getItemsCount() {
            return getCount();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            // The view holder on the recycled view's tag spares findViewById calls; every visible
            // property is set again below, because a reused view still has the last item's text
            // and sizes.
            DayItemVo dayItemVo = (DayItemVo) getItem(index);
            DayViewHolder dayViewHolder;

            if(convertView == null) {
                dayViewHolder = new DayViewHolder();
                convertView = inflater.inflate(resourceId, null, false);
                dayViewHolder.container = (LinearLayout) convertView.findViewById(R.id.wheelview_item_day_ll);
                dayViewHolder.blankView = (TextView) convertView.findViewById(R.id.day_blank_tv);
                dayViewHolder.dayView = (TextView) convertView.findViewById(R.id.day_tv);
                dayViewHolder.weekView = (TextView) convertView.findViewById(R.id.week_tv);
                dayViewHolder.dayView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                dayViewHolder.weekView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

                convertView.setTag(dayViewHolder);
            } else {
                dayViewHolder = (DayViewHolder) convertView.getTag();
            }

            String day = dayItemVo.getDay() + BaseApplication.application.getString(R.string.trans_common_res_id_369);
            dayViewHolder.dayView.setText(day);
            dayViewHolder.weekView.setText(dayItemVo.getWeek());
            int color = Color.BLACK;
            dayViewHolder.dayView.setTextColor(color);
            // With time shown the day column is narrower, so the weekday goes under the day
            // number, at largeTextSize over smallTextSize, with no left margin.
            if(withTime){
                float shortTextSize = largeTextSize;
                dayViewHolder.dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, shortTextSize);
                dayViewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
                dayViewHolder.container.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 0;
                dayViewHolder.weekView.setLayoutParams(params);
            } else {
                // In the single-row layout the blank view is shown only for days 1 to 9, and day
                // and weekday both use normalTextSize.
                dayViewHolder.blankView.setVisibility(dayItemVo.getDay() < 10? View.VISIBLE : View.GONE);
                float normalTextSize = NewWheelDatePicker.this.normalTextSize;
                dayViewHolder.dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                dayViewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                dayViewHolder.container.setOrientation(LinearLayout.HORIZONTAL);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id is the one-based day number, not the list position, so entry 0 has id 1.
            DayItemVo dayItemVo = (DayItemVo) getItem(position);
            return dayItemVo.getDay();
        }

        private class DayViewHolder {
            LinearLayout container;
            TextView blankView;
            TextView dayView;
            TextView weekView;
        }
    }

    /**
     * Plain text adapter used for the month, year, hour and minute wheels; the items are set once
     * in the constructor and the id of each is its position.
     */
    private class TextWheelAdapter extends ArrayWheelAdapter<String> {
        private LayoutInflater inflater;
        private int resourceId;

        private TextWheelAdapter(Context context, int resourceId, List<String> list) {
            super(context, resourceId);
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setItems(list);

        }

        @Override
        public int getItemsCount() {
            return getCount();
        }

        @Override
        public String getItemLabel(int index) {
            return (String) getItem(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            String content = (String) getItem(index);
            TextViewHolder holder;
            if(convertView == null) {
                holder = new TextViewHolder();
                convertView = inflater.inflate(resourceId, null, false);
                holder.textView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (TextViewHolder)convertView.getTag();
            }

            holder.textView.setText(content);
            return convertView;
        }

        class TextViewHolder {
            TextView textView;
        }
    }


}
