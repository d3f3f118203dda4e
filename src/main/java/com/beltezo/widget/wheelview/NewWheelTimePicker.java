/*
 * Shows an hour wheel and a minute wheel and keeps the chosen time in the public hourOfDay and
 * minute fields. init inflates the layout, fills the shared static HOURS and MINUTES label arrays
 * from string resources, and gives each cyclic wheel a TimeTextAdapter and a change listener.
 * Scrolling a wheel writes its index into the matching field and reports both values to the
 * listener passed to setTime. setTime and state restore work the other way, moving the wheels to
 * the fields through updateWheelPositions, and SavedState carries the two ints across a save and
 * restore of instance state.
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
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import java.util.Calendar;

import com.beltezo.widget.wheelview.adapters.ArrayWheelAdapter;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;

public class NewWheelTimePicker extends FrameLayout {
	/**
	 * Static, so every picker instance shares one array and each init rewrites all entries; index
	 * i holds the label for value i, which is why a wheel index is used directly as the hour or
	 * minute.
	 */
	public static final String[] HOURS = new String[24];//小时显示文本
	public static final String[] MINUTES = new String[60];//分钟显示文本
	/**
	 * Doubles as the hour wheel's item index, so it is expected to stay within 0 to 23.
	 */
	public int hourOfDay;//当前小时
	public int minute;//当前分钟
	public int textSize;//当前字体大小
	public int itemHeight;//每行的高度
	public Context context;

	public OnTimeChangedListener timeChangedListener;//监听事件

	public WheelView hourOfDayWheel;
	public WheelView minuteWheel;


	public NewWheelTimePicker(Context context) {
		super(context);
		init(context);
	}

	public NewWheelTimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewWheelTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The fields are assigned first because updateWheelPositions reads them to position the
	 * wheels.
	 */
	public void setTime(int hourOfDay, int minute, OnTimeChangedListener timeChangedListener) {
		this.hourOfDay = hourOfDay;
		this.minute = minute;
		this.timeChangedListener = timeChangedListener;
		updateWheelPositions();
	}

	public final void init(Context context) {
		this.context = context;
		textSize = 19;
		// Fixed 45dp row height, applied to every label in configureTextView.
		itemHeight = ContextDimensionsKt.dipToPx(context, 45.0F);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this frame, so the findViewById calls below can find the
		// two wheels; it must run before them.
		inflater.inflate(R.layout.widget_new_time_picker, this, true);

		hourOfDayWheel = (WheelView) findViewById(R.id.hour_of_day_wv);
		minuteWheel = (WheelView) findViewById(R.id.minute_wv);

		hourOfDayWheel.setCyclic(true);
		minuteWheel.setCyclic(true);

		// The current clock time only becomes each adapter's currentValue, which highlights the
		// label for now; it does not set the wheel positions.
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		// Chooses the format string by whether the number is below 10, e.g. 7 uses the
		// less-than-10 string and 12 the other, and passes i as the format argument.
		for (int i = 0; i <= 23; i++) {
			if (i < 10) {
				HOURS[i] = BaseApplication.application.getString(R.string.NewWheelTimePicker_hour_less_than_10_text, i);
			} else {
				HOURS[i] = BaseApplication.application.getString(R.string.NewWheelTimePicker_hour_not_less_than_10_text, i);
			}
		}

		for (int i = 0; i <= 59; i++) {
			if (i < 10) {
				MINUTES[i] = BaseApplication.application.getString(R.string.NewWheelTimePicker_minute_less_than_10_text, i);
			} else {
				MINUTES[i] = BaseApplication.application.getString(R.string.NewWheelTimePicker_minute_not_less_than_10_text, i);
			}
		}

		//小时
		hourOfDayWheel.setViewAdapter(new TimeTextAdapter(this.context, HOURS, currentHour, 1));
		// The new index is taken as the hour because HOURS is indexed by hour; the stored minute
		// is reported alongside it.
		hourOfDayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				hourOfDay = newValue;
				if (timeChangedListener != null) {
					timeChangedListener.onTimeChanged(NewWheelTimePicker.this, hourOfDay, minute);
				}
			}
		});

		//分钟
		minuteWheel.setViewAdapter(new TimeTextAdapter(this.context, MINUTES, currentMinute, 2));
		// Mirrors the hour listener: the index becomes the minute and the stored hour is reported
		// with it.
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				minute = newValue;
				if (timeChangedListener != null) {
					timeChangedListener.onTimeChanged(NewWheelTimePicker.this, hourOfDay, minute);
				}
			}
		});
	}

	/**
	 * Values go straight to setCurrentItem as indexes, so callers must keep them in range.
	 */
	public final void updateWheelPositions() {
		hourOfDayWheel.setCurrentItem(hourOfDay);
		minuteWheel.setCurrentItem(minute);
	}

	/**
	 * Restores the fields and moves the wheels to them.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state was produced by onSaveInstanceState below.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		hourOfDay = ss.getHourOfDay();
		minute = ss.getMinute();
		updateWheelPositions();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new SavedState(superState, hourOfDay, minute);
	}

	/**
	 * Stores the hour and minute after the superclass state; the Parcel constructor must read them
	 * in the same order that writeToParcel writes them.
	 */
	public static class SavedState extends BaseSavedState {
		private final int mHourOfDay;
		private final int mMinute;

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel parcel) {
				return new SavedState(parcel);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		public SavedState(Parcelable superState, int hourOfDay, int minute) {
			super(superState);
			mHourOfDay = hourOfDay;
			mMinute = minute;
		}

		public SavedState(Parcel parcel) {
			super(parcel);
			mHourOfDay = parcel.readInt();
			mMinute = parcel.readInt();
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
			dest.writeInt(mHourOfDay);
			dest.writeInt(mMinute);
		}
	}

	/**
	 * Alignment 1, used for hours, right-aligns text with 20dp of right padding; alignment 2, used
	 * for minutes, left-aligns it with 20dp of left padding; any other value keeps the gravity and
	 * padding from the superclass.
	 */
	public class TimeTextAdapter extends ArrayWheelAdapter<String> {
		public int currentIndex;
		public int currentValue;
		public int alignment = 0;//对齐方式

		public TimeTextAdapter(Context context, String items[], int currentValue, int alignment) {
			super(context, items);
			this.currentValue = currentValue;
			this.alignment = alignment;
		}

		@Override
		public String getItemText(int index) {
			return items[index];
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			LogHelper.logDebug("NewWheelTimePicker", "getItem: index:" + index);
			// Recorded so that configureTextView compares against the last index passed to
			// getItemView.
			currentIndex = index;
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public void configureTextView(TextView view) {
			super.configureTextView(view);
			LogHelper.logDebug("NewWheelTimePicker", "currentItem:" + currentIndex + " currentValue:" + currentValue);

			// E.g. with currentValue 14, the label at index 14 gets the highlight colour and every
			// other label is black.
			if (currentIndex == currentValue) {
				view.setTextColor(NewWheelTimePicker.this.context.getResources().getColor(R.color.widget_wheel_datepicker_currentitem_textcolor));//当前选中的文字的颜色
			} else {
				view.setTextColor(Color.BLACK);
			}
			view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewWheelTimePicker.this.textSize);// 设置字体大小

			int cellHeight = NewWheelTimePicker.this.itemHeight;
			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight);
			view.setLayoutParams(lp);
			view.setLines(1);//设置1行显示
			if (alignment == 1) {
				view.setGravity(Gravity.RIGHT | Gravity.CENTER);
				view.setPadding(0, 0, ContextDimensionsKt.dipToPx(NewWheelTimePicker.this.context, 20.0F), 0);
			} else if (alignment == 2) {
				view.setGravity(Gravity.LEFT | Gravity.CENTER);
				view.setPadding(ContextDimensionsKt.dipToPx(NewWheelTimePicker.this.context, 20.0F), 0, 0, 0);
			}
		}

	}

	/**
	 * Fired by either wheel, always with both current values.
	 */
	public interface OnTimeChangedListener {
		public void onTimeChanged(NewWheelTimePicker view, int hourOfDay, int minute);
	}
}
