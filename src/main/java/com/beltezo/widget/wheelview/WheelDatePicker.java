/*
 * Shows a scrolling date picker of year, month and day wheels, with optional hour and minute
 * wheels, and keeps the chosen date in the public int fields. It reports each change to one
 * OnDateChangedListener. init inflates the layout, sizes the wheels and adds a change listener to
 * each. The year and month listeners clamp the day to the new month's length, then call
 * syncWheels, which rebuilds the day wheel from getDayList and moves every wheel to match the
 * fields. init never gives the day wheel an adapter; only updateDayWheel does, through syncWheels
 * from setDate, onRestoreInstanceState or a year or month change. Second and millisecond appear on
 * no wheel and are only stored, passed to the listener and saved.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.beltezo.model.invest.DayItemVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;

public class WheelDatePicker extends FrameLayout {

   /**
    * Full year; the year wheel index is year - 1970.
    */
   public int year;
   /**
    * Zero-based like Calendar.MONTH: it is used directly as the month wheel index and passed
    * straight to Calendar.set.
    */
   public int month;
   /**
    * One-based day of month; the day wheel index is day - 1.
    */
   public int day;
   public int hourOfDay;
   public int minute;
   public int second;
   public int millisecond;
   /**
    * Today's day of month, read once in init; the day adapter highlights index todayDay - 1
    * whatever year or month is shown.
    */
   public int todayDay;
   public Context context;
   public WheelView dayWheel;
   public WheelView monthWheel;
   public WheelView yearWheel;
   public WheelView hourWheel;
   public WheelView minuteWheel;
   public WheelDatePicker.OnDateChangedListener dateChangedListener;
   public int largeTextSize;
   public int weekTextSize;
   /**
    * Row heights in pixels, computed once in init: largeItemHeight is used when showTime is true,
    * smallItemHeight otherwise.
    */
   public int largeItemHeight;
   public int smallTextSize;
   public int smallItemHeight;
   /**
    * Fixed at construction. The AttributeSet constructors never set it, so a picker inflated from
    * XML stays date-only.
    */
   public boolean showTime;

   public WheelDatePicker(Context context) {
      this(context, false);
   }

   public WheelDatePicker(Context context, boolean showTime) {
      super(context);
      // Must be assigned before init, which reads it to hide or size the time wheels.
      this.showTime = showTime;
      this.init(context);
   }

   public WheelDatePicker(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public WheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init(context);
   }

   /**
    * Meant to run once per instance from a constructor, because it inflates widget_date_picker
    * into this view each time it is called. The current date read here only picks today's day and
    * which item each string adapter highlights. The selection fields stay 0 until setDate or a
    * restore sets them.
    */
   public final void init(Context context) {
      this.context = context;
      // Text sizes are in sp, because every setTextSize call below passes
      // COMPLEX_UNIT_SP.
      this.largeTextSize = 19;
      this.weekTextSize = 13;
      // 45 and 30 go through dimensionToPx so row heights are held in pixels, as the LayoutParams
      // below need.
      this.largeItemHeight = ContextDimensionsKt.dimensionToPx(context, 45.0F);
      this.smallTextSize = 22;
      this.smallItemHeight = ContextDimensionsKt.dimensionToPx(context, 30.0F);
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      // attachToRoot true makes the inflated wheels children of this FrameLayout, so findViewById
      // below can find them.
      inflater.inflate(R.layout.widget_date_picker, this, true);
      this.dayWheel = (WheelView)this.findViewById(R.id.day_wv);
      this.monthWheel = (WheelView)this.findViewById(R.id.month_wv);
      this.yearWheel = (WheelView)this.findViewById(R.id.year_wv);
      this.hourWheel = (WheelView)this.findViewById(R.id.hour_of_day_wv);
      this.minuteWheel = (WheelView)this.findViewById(R.id.minute_wv);
      LinearLayout.LayoutParams lp;
      if(!this.showTime) {
         // The hidden wheels take no space in the row.
         this.hourWheel.setVisibility(View.GONE);
         this.minuteWheel.setVisibility(View.GONE);
         // Width 0 with a weight makes the row split its width by weight: 9, 7 and 12 sum to 28,
         // so the day wheel gets 12/28, about 43 percent, leaving room for the weekday beside the
         // number.
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9.0F);
         this.yearWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F);
         this.monthWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12.0F);
         this.dayWheel.setLayoutParams(lp);
      } else {
         // 13, 10, 10, 7 and 7 sum to 47, so the year wheel gets about 28 percent and each time
         // wheel about 15 percent.
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 13.0F);
         this.yearWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F);
         this.monthWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0F);
         this.dayWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F);
         this.hourWheel.setLayoutParams(lp);
         lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.0F);
         this.minuteWheel.setLayoutParams(lp);
      }

      this.dayWheel.setCyclic(true);
      this.monthWheel.setCyclic(true);
      this.yearWheel.setCyclic(true);
      this.hourWheel.setCyclic(true);
      this.minuteWheel.setCyclic(true);
      this.yearWheel.setContentLeftAndRightPadding(2);
      this.monthWheel.setContentLeftAndRightPadding(2);
      this.dayWheel.setContentLeftAndRightPadding(2);
      this.hourWheel.setContentLeftAndRightPadding(2);
      this.minuteWheel.setContentLeftAndRightPadding(2);
      // Used only for the highlight indexes and todayDay; no wheel is moved to the current date
      // here.
      Calendar calendar = Calendar.getInstance();
      // MONTH is 0-based.
      this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
      int currentMinute = calendar.get(Calendar.MINUTE);
      // Wheel index 0 is day 1. A day change needs no clamp or resync, because the day wheel's
      // item count already matches the month.
      this.dayWheel.addChangingListener(new OnWheelChangedListener() {
         @Override
         public void onChanged(WheelView wheel, int oldValue, int newValue) {
            WheelDatePicker.this.day = newValue + 1;
            if(WheelDatePicker.this.dateChangedListener != null) {
               WheelDatePicker.this.dateChangedListener.onDateChanged(WheelDatePicker.this, WheelDatePicker.this.year, WheelDatePicker.this.month, WheelDatePicker.this.day, WheelDatePicker.this.hourOfDay, WheelDatePicker.this.minute, WheelDatePicker.this.second, WheelDatePicker.this.millisecond);
            }

         }
      });
      // currentMonth is only the index drawn in the highlight color; it does not select an item.
      this.monthWheel.setViewAdapter(new WheelDatePicker.StringWheelAdapter(this.context, DatePickerData.monthNames, currentMonth));
      this.monthWheel.addChangingListener(new OnWheelChangedListener() {
         @Override
         public void onChanged(WheelView wheel, int oldValue, int newValue) {
            WheelDatePicker.this.month = newValue;
            // Clamped before notifying so the listener never sees a day past the month's end: day
            // 31 with month moving from 2 to 3 (April) gives maxDay 30 and day 30.
            WheelDatePicker.this.clampDay();
            if(WheelDatePicker.this.dateChangedListener != null) {
               WheelDatePicker.this.dateChangedListener.onDateChanged(WheelDatePicker.this, WheelDatePicker.this.year, WheelDatePicker.this.month, WheelDatePicker.this.day, WheelDatePicker.this.hourOfDay, WheelDatePicker.this.minute, WheelDatePicker.this.second, WheelDatePicker.this.millisecond);
            }

            // Rebuilds the day wheel for the new month length and realigns every wheel with the
            // fields.
            WheelDatePicker.this.syncWheels();
         }
      });
      // Year wheel items start at 1970
      this.yearWheel.setViewAdapter(new WheelDatePicker.StringWheelAdapter(this.context, DatePickerData.yearStrings, currentYear - 1970));
      this.yearWheel.addChangingListener(new OnWheelChangedListener() {
         @Override
         public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Index 54 gives 2024. February is affected here: day 29 in 2024 becomes 28 when the
            // year moves to 2023 and clampDay runs.
            WheelDatePicker.this.year = newValue + 1970;
            WheelDatePicker.this.clampDay();
            if(WheelDatePicker.this.dateChangedListener != null) {
               WheelDatePicker.this.dateChangedListener.onDateChanged(WheelDatePicker.this, WheelDatePicker.this.year, WheelDatePicker.this.month, WheelDatePicker.this.day, WheelDatePicker.this.hourOfDay, WheelDatePicker.this.minute, WheelDatePicker.this.second, WheelDatePicker.this.millisecond);
            }

            WheelDatePicker.this.syncWheels();
         }
      });
      this.hourWheel.setViewAdapter(new WheelDatePicker.StringWheelAdapter(this.context, DatePickerData.hourStrings, currentHourOfDay));
      this.hourWheel.addChangingListener(new OnWheelChangedListener() {
         @Override
         public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The wheel index is used as hourOfDay directly; the minute listener below does the
            // same.
            WheelDatePicker.this.hourOfDay = newValue;
            if(WheelDatePicker.this.dateChangedListener != null) {
               WheelDatePicker.this.dateChangedListener.onDateChanged(WheelDatePicker.this, WheelDatePicker.this.year, WheelDatePicker.this.month, WheelDatePicker.this.day, WheelDatePicker.this.hourOfDay, WheelDatePicker.this.minute, WheelDatePicker.this.second, WheelDatePicker.this.millisecond);
            }

         }
      });
      this.minuteWheel.setViewAdapter(new WheelDatePicker.StringWheelAdapter(this.context, DatePickerData.minuteStrings, currentMinute));
      this.minuteWheel.addChangingListener(new OnWheelChangedListener() {
         @Override
         public void onChanged(WheelView wheel, int oldValue, int newValue) {
            WheelDatePicker.this.minute = newValue;
            if(WheelDatePicker.this.dateChangedListener != null) {
               WheelDatePicker.this.dateChangedListener.onDateChanged(WheelDatePicker.this, WheelDatePicker.this.year, WheelDatePicker.this.month, WheelDatePicker.this.day, WheelDatePicker.this.hourOfDay, WheelDatePicker.this.minute, WheelDatePicker.this.second, WheelDatePicker.this.millisecond);
            }

         }
      });
   }

   /**
    * Builds one item per day of the selected month, from 1 to the month's length, each paired with
    * its weekday name. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekNames is read at
    * indexes 0 to 6, starting with Sunday.
    */
   private List<DayItemVo> getDayList() {
      List<DayItemVo> list = new ArrayList<>();
      Calendar calendar = Calendar.getInstance();
      // day must already fit the month. Calendar.set is lenient, so day 31 with a 30-day month
      // resolves into the next month, and maxDay would then be that month's length.
      calendar.set(this.year, this.month, this.day);
      int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      for(int i = 1; i <= maxDay; i++) {
         DayItemVo itemVo = new DayItemVo();
         itemVo.setDay(i);
         Calendar dayCalendar = Calendar.getInstance();
         dayCalendar.set(this.year, this.month, i);
         int dayOfWeek = dayCalendar.get(Calendar.DAY_OF_WEEK);
         itemVo.setWeek(DatePickerData.weekNames[dayOfWeek - 1]);
         list.add(itemVo);
      }
      return list;
   }

   /**
    * Only lowers day, never raises it, and leaves the wheels untouched; callers follow it with
    * syncWheels to show the result. Example: year 2023, month 1, day 30 gives maxDay 28, so day
    * becomes 28.
    */
   public final void clampDay() {
      Calendar cl = Calendar.getInstance();
      cl.set(Calendar.YEAR, this.year);
      cl.set(Calendar.MONTH, this.month);
      // Avoid rolling over into the next month when today's day exceeds the selected month's length
      cl.set(Calendar.DAY_OF_MONTH, 1);
      int maxDay = cl.getActualMaximum(Calendar.DAY_OF_MONTH);
      if(this.day > maxDay) {
         this.day = maxDay;
      }

   }

   /**
    * The day wheel is rebuilt first so its item count fits the current month before it is moved to
    * day - 1. The other wheels then move to indexes derived from the fields, the year by
    * subtracting 1970.
    */
   public final void syncWheels() {
      this.updateDayWheel();
      this.yearWheel.setCurrentItem(this.year - 1970);
      this.monthWheel.setCurrentItem(this.month);
      this.hourWheel.setCurrentItem(this.hourOfDay);
      this.minuteWheel.setCurrentItem(this.minute);
   }

   /**
    * A new adapter is built on every call rather than updated, so the item count follows the month
    * length, from 28 to 31.
    */
   public final void updateDayWheel() {
      Calendar newCal = Calendar.getInstance();
      newCal.set(this.year, this.month, this.day);
      // todayDay - 1 turns today's day number into a list index. It ignores year and month, so if
      // today is the 15th, index 14 is highlighted in every month shown.
      WheelDatePicker.DayWheelAdapter dayWheelAdapter = new WheelDatePicker.DayWheelAdapter(this.context, R.layout.add_trans_wheelview_item_day, this.todayDay - 1);
      // Items must be set before setViewAdapter, because getItemsCount reads this list.
      dayWheelAdapter.setItems(this.getDayList());
      this.dayWheel.setViewAdapter(dayWheelAdapter);
      this.dayWheel.setCurrentItem(this.day - 1);
   }

   /**
    * month is zero-based and day one-based. Values are stored as given without clampDay, so
    * callers must pass a day that fits the month. The listener is replaced before syncWheels moves
    * the wheels.
    */
   public void setDate(int year, int month, int day, int hourOfDay, int minute, int second, int millisecond, WheelDatePicker.OnDateChangedListener onDateChangedListener) {
      this.year = year;
      this.month = month;
      this.day = day;
      this.hourOfDay = hourOfDay;
      this.minute = minute;
      this.second = second;
      this.millisecond = millisecond;
      this.dateChangedListener = onDateChangedListener;
      this.syncWheels();
   }

   public WheelDatePicker.OnDateChangedListener getOnDateChangedListener() {
      return this.dateChangedListener;
   }

   public void setOnDateChangedListener(WheelDatePicker.OnDateChangedListener dateChangedListener) {
      this.dateChangedListener = dateChangedListener;
   }

   @Override
   public void onRestoreInstanceState(Parcelable state) {
      // The state must be the SavedState built by onSaveInstanceState; any other Parcelable type
      // throws ClassCastException here.
      WheelDatePicker.SavedState ss = (WheelDatePicker.SavedState)state;
      super.onRestoreInstanceState(ss.getSuperState());
      // The fields are restored first, then syncWheels moves the wheels to match them.
      this.year = ss.getYear();
      this.month = ss.getMonth();
      this.day = ss.getDay();
      this.hourOfDay = ss.getHourOfDay();
      this.minute = ss.getMinute();
      this.second = ss.getSecond();
      this.millisecond = ss.getMillisecond();
      this.syncWheels();
   }

   @Override
   public Parcelable onSaveInstanceState() {
      Parcelable superState = super.onSaveInstanceState();
      // All seven fields are saved, including second and millisecond, which no wheel shows.
      return new WheelDatePicker.SavedState(superState, this.year, this.month, this.day, this.hourOfDay, this.minute, this.second, this.millisecond);
   }

   /**
    * After the superclass state, the parcel holds seven ints in the order year, month, day,
    * hourOfDay, minute, second, millisecond. writeToParcel and the Parcel constructor must keep
    * that same order, or the values are restored into the wrong fields.
    */
   public static class SavedState extends BaseSavedState {
      private final int mYear;
      private final int mMonth;
      private final int mDay;
      private final int mHourOfDay;
      private final int mMinute;
      private final int mSecond;
      private final int mMillisecond;
      /**
       * Parcelable needs this static CREATOR so the system can rebuild the state from a Parcel.
       */
      public static final Creator<WheelDatePicker.SavedState> CREATOR = new Creator<WheelDatePicker.SavedState>() {
         @Override
         public WheelDatePicker.SavedState createFromParcel(Parcel in) {
            return new WheelDatePicker.SavedState(in);
         }

         @Override
         public WheelDatePicker.SavedState[] newArray(int size) {
            return new WheelDatePicker.SavedState[size];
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

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         super.writeToParcel(dest, flags);
         dest.writeInt(this.mYear);
         dest.writeInt(this.mMonth);
         dest.writeInt(this.mDay);
         dest.writeInt(this.mHourOfDay);
         dest.writeInt(this.mMinute);
         dest.writeInt(this.mSecond);
         dest.writeInt(this.mMillisecond);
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

   }

   /**
    * Draws each day row as a day number plus weekday name, reusing row views through a holder kept
    * in the view tag, and colors the row at todayIndex.
    */
   public class DayWheelAdapter extends ArrayWheelAdapter<DayItemVo> {
      public LayoutInflater inflater;
      public int todayIndex;
      public int layoutRes;

      public DayWheelAdapter(Context context, int layout, int todayIndex) {
         super(context, layout);
         this.layoutRes = layout;
         this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
         this.todayIndex = todayIndex;
      }

      @Override
      public int getItemsCount() {
         return this.getItems().size();
      }

      @Override
      public View getItemView(int index, View convertView, ViewGroup parent) {
         DayItemVo wheelDayItem = (DayItemVo)this.getItem(index);
         WheelDatePicker.DayWheelAdapter.DayViewHolder holder;
         // A null convertView means a new row: it is inflated once and its child views are cached
         // in a holder tag. A recycled row gets its holder back from the tag and is only re-bound.
         if(convertView == null) {
            holder = new WheelDatePicker.DayWheelAdapter.DayViewHolder();
            convertView = this.inflater.inflate(this.layoutRes, null, false);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.wheelview_item_day_ll);
            holder.blankText = (TextView)convertView.findViewById(R.id.day_blank_tv);
            holder.dayText = (TextView)convertView.findViewById(R.id.day_tv);
            holder.weekText = (TextView)convertView.findViewById(R.id.week_tv);
            convertView.setTag(holder);
         } else {
            holder = (WheelDatePicker.DayWheelAdapter.DayViewHolder)convertView.getTag();
         }

         // The day label is the number followed by a suffix taken from a string resource.
         String dayValue = wheelDayItem.getDay() + BaseApplication.application.getString(R.string.trans_common_res_id_369);
         holder.dayText.setText(dayValue);
         holder.weekText.setText(wheelDayItem.getWeek());
         // Both branches set a color, so a recycled row never keeps the highlight from another
         // index.
         if(index == this.todayIndex) {
            holder.dayText.setTextColor(this.context.getResources().getColor(com.zenlanix.lib.base.R.color.widget_wheel_datepicker_currentitem_textcolor));
         } else {
            holder.dayText.setTextColor(Color.BLACK);
         }

         // Time mode stacks a 19 sp day over a 13 sp weekday in a largeItemHeight row.
         if(WheelDatePicker.this.showTime) {
            float textSize = (float)WheelDatePicker.this.largeTextSize;
            holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)WheelDatePicker.this.weekTextSize);
            // VERTICAL stacks the day above the weekday in time mode; HORIZONTAL in the
            // other branch puts them side by side.
            holder.layout.setOrientation(LinearLayout.VERTICAL);
            int height = WheelDatePicker.this.largeItemHeight;
            holder.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            LinearLayout.LayoutParams wparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wparams.leftMargin = 0;
            holder.weekText.setLayoutParams(wparams);
         } else {
            // The blank text is shown only for days 1–9.
            holder.blankText.setVisibility(wheelDayItem.getDay() < 10?View.VISIBLE:View.GONE);
            // Date-only mode puts both texts side by side at 22 sp in a smallItemHeight row.
            float textSizex = (float)WheelDatePicker.this.smallTextSize;
            holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizex);
            holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizex);
            holder.layout.setOrientation(LinearLayout.HORIZONTAL);
            int height = WheelDatePicker.this.smallItemHeight;
            holder.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
         }

         return convertView;
      }

      @Override
      public long getItemId(int position) {
         DayItemVo itemVo = (DayItemVo)this.getItem(position);
         return (long)itemVo.getDay();
      }

      public class DayViewHolder {
         public TextView dayText;
         public TextView blankText;
         public TextView weekText;
         public LinearLayout layout;
      }
   }

   /**
    * Renders year, month, hour and minute items from a String array and highlights the item whose
    * index equals the value given at construction. Example: the year adapter gets currentYear -
    * 1970, so in 2024 index 54 is drawn in the highlight color and every other item in black.
    */
   public class StringWheelAdapter extends com.beltezo.widget.wheelview.adapters.ArrayWheelAdapter<String> {
      public int currentIndex;
      public int currentValue;

      public StringWheelAdapter(Context context, String[] items, int current) {
         super(context, items);
         this.currentValue = current;
      }

      @Override
      public View getItemView(int index, View convertView, ViewGroup parent) {
         LogHelper.logDebug("WheelDatePicker", "getItem: index:" + index);
         // Recorded before delegating, because configureTextView has no index parameter and reads
         // this field to choose the color.
         this.currentIndex = index;
         return super.getItemView(index, convertView, parent);
      }

      @Override
      public String getItemText(int index) {
         return (String)((String[])this.items)[index];
      }

      @Override
      public void configureTextView(TextView view) {
         super.configureTextView(view);
         LogHelper.logDebug("WheelDatePicker", "currentItem:" + this.currentIndex);
         LogHelper.logDebug("WheelDatePicker", "currentValue:" + this.currentValue);
         // Both branches set a color, so a reused TextView does not keep the highlight from
         // another item.
         if(this.currentIndex == this.currentValue) {
            view.setTextColor(WheelDatePicker.this.context.getResources().getColor(com.zenlanix.lib.base.R.color.widget_wheel_datepicker_currentitem_textcolor));
         } else {
            view.setTextColor(Color.BLACK);
         }

         view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
         // Time mode uses 19 sp text in largeItemHeight rows; date-only mode uses 22 sp in
         // smallItemHeight rows, matching the day rows.
         if(WheelDatePicker.this.showTime) {
            float height = (float)WheelDatePicker.this.largeTextSize;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, height);
            int height1 = WheelDatePicker.this.largeItemHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1);
            view.setLayoutParams(params);
         } else {
            float height2 = (float)WheelDatePicker.this.smallTextSize;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, height2);
            int height3 = WheelDatePicker.this.smallItemHeight;
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height3);
            view.setLayoutParams(params1);
         }

         // A single centered line keeps each item inside the fixed row height set above.
         view.setLines(1);
         view.setGravity(Gravity.CENTER);
      }
   }

   /**
    * Receives the full selection after each wheel change, with month zero-based and day one-based.
    * For year and month changes it is called after clampDay but before syncWheels realigns the
    * wheels.
    */
   public interface OnDateChangedListener {
      void onDateChanged(WheelDatePicker picker, int year, int month, int day, int hourOfDay, int minute, int second, int millisecond);
   }
}
