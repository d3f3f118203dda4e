/*
 * Builds a reminder time picker from six cyclic wheels inflated from a layout, where the mode
 * passed to setMode decides which wheels are shown and how wide they are. The selected year,
 * month, weekday, day, hour and minute live in fields that the wheel listeners update. setMode,
 * refreshDays and onRestoreInstanceState push those fields back into the wheels. refreshDays
 * rebuilds the day wheel whenever year or month changes, because in mode 0 its length depends on
 * them. The inner adapter colours the item matching the current clock value and sizes its text by
 * mode, and SavedState carries the six fields across a state save.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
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

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePickerData;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;
import com.beltezo.widget.wheelview.adapters.ArrayWheelAdapter;

/**
 * 重复提醒时间选择器
 *
 */
public class NewWheelTransTemplatePicker extends FrameLayout {
	/**
	 * Repeat mode: 0 shows the full date wheels, and other values choose the layouts in setMode
	 * and the rules in getFirstReminderTime.
	 */
	private int mode = 0;
	private int textSizeLarge;
	private int textSizeSmall;
	private int itemHeight;

	private Context context;

	/**
	 * Selected values: year is a full year (wheel index plus 1970), month is zero-based as in
	 * Calendar.MONTH, day and week are one-based, and hourOfDay and minute equal their wheel
	 * indices.
	 */
	private int year;
	private int month;
	private int week;//1-7
	private int day;
	private int hourOfDay;
	private int minute;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView weekWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	public interface OnTimeChangedListener {
	}

	public NewWheelTransTemplatePicker(Context context) {
		this(context, 0, 0);
	}

	/**
	 * A startTime of zero or less selects the current time, because setMode only applies it when
	 * it is positive.
	 */
	public NewWheelTransTemplatePicker(Context context,int mode, long startTime) {
		super(context);

		this.mode = mode;
		init(context, startTime);
	}

	public NewWheelTransTemplatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * When inflated from XML, the picker always starts in mode 0 at the current time.
	 */
	public NewWheelTransTemplatePicker(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs, defStyle);
		mode = 0;
		init(context, 0);

	}

	/**
	 * The layout must be inflated and all six wheels found before setMode runs, since setMode sets
	 * the visibility and adapter of every wheel.
	 */
	private void init(Context context, long currTime) {
		this.context = context;
		textSizeLarge = 19;
		textSizeSmall = 16;
		// Row height for each wheel item, 45 converted to pixels by dimensionToPx;
		// configureTextView applies it to every item.
		itemHeight = (int) ContextDimensionsKt.dimensionToPx(context, 45f);

		int layoutId = R.layout.widget_new_trans_template_picker;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(layoutId, this, true);

		yearWheel = (WheelView) findViewById(R.id.year_wv);
		monthWheel = (WheelView) findViewById(R.id.month_wv);
		weekWheel = (WheelView) findViewById(R.id.week_wv);
		dayWheel = (WheelView) findViewById(R.id.day_wv);
		hourWheel = (WheelView) findViewById(R.id.hour_of_day_wv);
		minuteWheel = (WheelView) findViewById(R.id.minute_wv);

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

		yearWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 年份变化实际上从1970开始
				year = newValue + 1970;
				// Year and month changes rebuild the day wheel, since in mode 0 its length follows
				// the selected month, e.g. February 2024 gives 29 items.
				refreshDays();
				notifyTimeChanged();
			}
		});

		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month = newValue;
				refreshDays();
				notifyTimeChanged();
			}
		});

		weekWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel index 0 maps to week 1, which keeps week in the 1-7 range of
				// Calendar.DAY_OF_WEEK.
				week = newValue + 1;
				notifyTimeChanged();
			}
		});

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day = newValue + 1;
				notifyTimeChanged();
			}
		});

		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				hourOfDay = newValue;
				notifyTimeChanged();
			}
		});

		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				minute = newValue;
				notifyTimeChanged();
			}
		});


		setMode(mode, currTime);
	}

	/**
	 * Switches the layout for a mode and loads every wheel from startTime, or from now when
	 * startTime is not positive; it can be called again to change mode.
	 */
	public void setMode(int mode, long startTime) {
		this.mode = mode;
		// 重新布局各个组件大小
		switch (mode) {
			case 1: // 每天
			case 8: // 每个工作日
				yearWheel.setVisibility(View.GONE);
				monthWheel.setVisibility(View.GONE);
				weekWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.GONE);
				hourWheel.setVisibility(View.VISIBLE);
				// Zero width with weight 1 makes the visible wheels split the row evenly.
				hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				minuteWheel.setVisibility(View.VISIBLE);
				minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				break;
			case 2: // 每周
			case 5: // 每两周
				yearWheel.setVisibility(View.GONE);
				monthWheel.setVisibility(View.GONE);
				weekWheel.setVisibility(View.VISIBLE);
				weekWheel.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				dayWheel.setVisibility(View.GONE);
				hourWheel.setVisibility(View.VISIBLE);
				hourWheel.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				minuteWheel.setVisibility(View.VISIBLE);
				minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				break;
			case 3: // 每月
			case 6: // 每三个月
			case 7: // 每半年
				yearWheel.setVisibility(View.GONE);
				monthWheel.setVisibility(View.GONE);
				weekWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.VISIBLE);
				dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				hourWheel.setVisibility(View.VISIBLE);
				hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				minuteWheel.setVisibility(View.VISIBLE);
				minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				break;
			case 4: // 每年
				yearWheel.setVisibility(View.GONE);
				monthWheel.setVisibility(View.VISIBLE);
				monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				weekWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.VISIBLE);
				dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				hourWheel.setVisibility(View.VISIBLE);
				hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				minuteWheel.setVisibility(View.VISIBLE);
				minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				break;
			default:
				// Full date mode: weights 13, 10, 10, 7 and 7 out of 47 give the year wheel about
				// 28% of the row and each time wheel about 15%.
				yearWheel.setVisibility(View.VISIBLE);
				yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 13));
				monthWheel.setVisibility(View.VISIBLE);
				monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 10));
				weekWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.VISIBLE);
				dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 10));
				hourWheel.setVisibility(View.VISIBLE);
				hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 7));
				minuteWheel.setVisibility(View.VISIBLE);
				minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 7));
				break;

		}

		// 获取现在的时间
		final Calendar c = Calendar.getInstance();
		// These locals hold the clock time before startTime is applied and serve only as the
		// highlighted value in each adapter; the local day here is the weekday, not the date.
		int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_WEEK);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		if(startTime>0){
			c.setTimeInMillis(startTime);
		}
		// The selected fields come from startTime when it is positive, and otherwise equal the
		// locals above.
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH);
		this.week = c.get(Calendar.DAY_OF_WEEK);
		this.day = c.get(Calendar.DATE);
		this.hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		this.minute = c.get(Calendar.MINUTE);
		// 年
		yearWheel.setViewAdapter(new WheelDateAdapter(context,
				DatePickerData.yearStrings, year - 1970));
		// The year index is year minus 1970, e.g. 2000 selects item 30.
		yearWheel.setCurrentItem(this.year - 1970);
		// 月
		monthWheel.setViewAdapter(new WheelDateAdapter(context,
				DatePickerData.monthNames, month));
		monthWheel.setCurrentItem(this.month);
		// 星期
		weekWheel.setViewAdapter(new WheelDateAdapter(context,
				DatePickerData.weekNames, day-1));
		// week is 1-7, so subtracting one gives the 0-6 wheel index.
		weekWheel.setCurrentItem(this.week-1);

		// 日
		refreshDays();
		// 时
		hourWheel.setViewAdapter(new WheelDateAdapter(context,
				DatePickerData.hourStrings, hour));
		hourWheel.setCurrentItem(hourOfDay);
		// 分
		minuteWheel.setViewAdapter(new WheelDateAdapter(context,
				DatePickerData.minuteStrings, minute));
		minuteWheel.setCurrentItem(this.minute);

	}

	public OnTimeChangedListener getTimeChangedListener() {
		return null;
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
	}

	private void notifyTimeChanged() {
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState below.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// The fields are restored first, then the wheels are moved to show them.
		this.year = ss.getYear();
		this.month = ss.getMonth();
		this.week = ss.getWeek();
		this.day = ss.getDay();
		this.hourOfDay = ss.getHourOfDay();
		this.minute = ss.getMinute();
		yearWheel.setCurrentItem(this.year - 1970);
		monthWheel.setCurrentItem(this.month);
		weekWheel.setCurrentItem(this.week - 1);
		// refreshDays runs after year and month are restored, so the day list has the right length
		// before day is selected; it also clamps day to that length.
		refreshDays();
		hourWheel.setCurrentItem(this.hourOfDay);
		minuteWheel.setCurrentItem(this.minute);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Saves only the six selection fields, not the mode or the adapters.
		return new SavedState(superState, year, month, week, day, hourOfDay, minute);
	}

	public static class SavedState extends BaseSavedState {

		private final int mYear;
		private final int mMonth;
		private final int mWeek;
		private final int mDay;
		private final int mHourOfDay;
		private final int mMinute;

		public SavedState(Parcelable superState, int year, int month, int week,int day,
						  int hourOfDay, int minute) {
			super(superState);
			this.mYear = year;
			this.mMonth = month;
			this.mWeek = week;
			this.mDay = day;
			this.mHourOfDay = hourOfDay;
			this.mMinute = minute;
		}

		/**
		 * Fields must be read in the same order writeToParcel writes them.
		 */
		private SavedState(Parcel in) {
			super(in);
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

		public int getWeek(){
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
		 * Lets the framework rebuild a SavedState from a Parcel.
		 */
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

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
	 * Adapter for WheelDatePicker
	 *
	 */
	public class WheelDateAdapter extends ArrayWheelAdapter<String> {
		/**
		 * currentValue is the index to highlight; currentIndex is the index most recently passed
		 * to getItemView, and configureTextView compares the two.
		 */
		private int currentValue;
		private int currentIndex;

		/**
		 * Constructor
		 *
		 * @param context
		 * @param items
		 * @param current
		 *            the current item
		 */
		public WheelDateAdapter(Context context, String items[], int current) {
			super(context, items);

			this.currentValue = current;
		}

		@Override
		public String getItemText(int index) {
			return ((String[]) items)[index];
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {
			LogHelper.logDebug("WheelDatePicker", "getItem: index:" + index);
			// Records which index is being built, so configureTextView can tell whether it is the
			// highlighted one.
			this.currentIndex = index;
			return super.getItemView(index, convertView, parent);
		}

		@Override
		public void configureTextView(TextView item) {
			super.configureTextView(item);
			LogHelper.logDebug("WheelDatePicker", "currentItem:" + this.currentIndex);
			LogHelper.logDebug("WheelDatePicker", "currentValue:" + this.currentValue);
			// The highlighted item takes a colour resource, and every other item is opaque black.
			if(this.currentIndex == this.currentValue){
				item.setTextColor(NewWheelTransTemplatePicker.this.context.getResources().getColor(
						com.zenlanix.lib.base.R.color.widget_wheel_datepicker_currentitem_textcolor));
			} else{
				item.setTextColor(0xff000000);
			}

			// Mode 0 shows up to five wheels and uses 16sp; every other mode uses 19sp.
			if (NewWheelTransTemplatePicker.this.mode != 0){
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewWheelTransTemplatePicker.this.textSizeLarge);
			} else {
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewWheelTransTemplatePicker.this.textSizeSmall);
			}

			ViewGroup.LayoutParams lp = item.getLayoutParams();
			// Existing layout params are reused but forced to full width; the height is always set
			// to the fixed item height.
			if(lp == null){
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						NewWheelTransTemplatePicker.this.itemHeight);
			} else {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			lp.height = NewWheelTransTemplatePicker.this.itemHeight;
			item.setLayoutParams(lp);
			item.setLines(1);
			item.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 刷新日
	 */
	private void refreshDays() {
		// Get days of selected month
		int numberOfDays = 28;
		final Calendar c = Calendar.getInstance();
		final int today = c.get(Calendar.DATE);
		// Outside mode 0 the list stays at 28 days, so any chosen day exists in every month.
		if(mode == 0) {
			// The date is set to 1 before year and month, so a date like the 31st cannot roll a
			// February into March before getActualMaximum is read.
			c.set(Calendar.DATE, 1);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			numberOfDays = c.getActualMaximum(Calendar.DATE);
		}

		// Clamps the selection, e.g. day 31 becomes 28 after switching to February 2023 in mode 0,
		// and day 30 becomes 28 in any other mode.
		if (this.day > numberOfDays) {
			this.day = numberOfDays;
		}

		// Today's date, clamped the same way, is highlighted; the adapter takes it as a zero-based
		// index.
		int currentValue = today;
		if(today > numberOfDays){
			currentValue = numberOfDays;
		}

		String[] days = new String[numberOfDays];
		for (int i = 1; i <= numberOfDays; i++) {
			// Each label is the day number followed by a string resource suffix.
			days[i - 1] = String.valueOf(i)
					+ BaseApplication.application.getString(R.string.trans_common_res_id_546);
		}
		dayWheel.setViewAdapter(new WheelDateAdapter(context, days,
				currentValue-1));
		dayWheel.setCurrentItem(this.day - 1);
	}

	/**
	 * 根据提醒模式、提醒时间等信息，计算出第一次提醒的时间戳
	 */
	private long getFirstReminderTime(){
		long time = 0;

		Calendar c = Calendar.getInstance();
		long temp = c.getTimeInMillis();
		switch (mode) {
			case 0: //提醒
			default:
				// Mode 0 and unknown modes use the absolute selected date, even if it is already
				// in the past.
				c.set(year, month, day, hourOfDay, minute);
				time = c.getTimeInMillis();
				break;
			case 1: //每天
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				long hourMinuteDate = c.getTimeInMillis();
				// Example: at 10:00 with 09:30 selected, today's 09:30 has passed, so 09:30
				// tomorrow is returned.
				if(hourMinuteDate<temp){
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
				time = c.getTimeInMillis();
				break;
			case 2: //每周
				//每周 星期 时间
				c.set(Calendar.DAY_OF_WEEK, week);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				if(c.getTimeInMillis()<temp){
					c.add(Calendar.WEEK_OF_MONTH, 1);
				}
				time = c.getTimeInMillis();
				break;
			case 3: //每月
				//每月 日 时间
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);

				long currentMonth = c.getTimeInMillis();
				if(currentMonth<temp){
					c.add(Calendar.MONTH, 1);
				}
				time = c.getTimeInMillis();
				break;
			case 5: //每两周
				//两周 星期 时间
				c.set(Calendar.DAY_OF_WEEK, week);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				if(c.getTimeInMillis()<temp){
					// Two weeks are added, so a weekday already passed this week lands on the same
					// weekday two weeks later.
					c.add(Calendar.WEEK_OF_MONTH, 2);
				}
				time = c.getTimeInMillis();
				break;
			case 6: //每三个月
				//三个月 日 时间
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				if(c.getTimeInMillis()<temp){
					c.add(Calendar.MONTH, 3);
				}
				time = c.getTimeInMillis();
				break;
			case 7: //每半年
				//半年 日 时间
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				if(c.getTimeInMillis()<temp){
					c.add(Calendar.MONTH, 6);
				}
				time = c.getTimeInMillis();
				break;
			case 4: //每年
				//年 月 日 时间
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);

				long currentYear = c.getTimeInMillis();
				if(currentYear<temp){
					c.add(Calendar.YEAR, 1);
				}
				time = c.getTimeInMillis();
				break;
			case 8: //每个工作日，跳过周六和周日
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				long hourMinuteWorkDay = c.getTimeInMillis();
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
				// Steps one day at a time until the time is not in the past and the day is neither
				// Saturday (7) nor Sunday (1). For example, on Friday at 18:00 with 09:00
				// selected, it passes over Saturday and Sunday to Monday 09:00.
				while(hourMinuteWorkDay<temp || dayOfWeek == 7 || dayOfWeek==1){
					c.add(Calendar.DAY_OF_MONTH, 1);
					dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
					hourMinuteWorkDay = c.getTimeInMillis();
				}
				time = c.getTimeInMillis();
				break;
		}

		return time;
	}
}
