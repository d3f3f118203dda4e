/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a wheel date picker and
 * an OK button. The starting date comes either from a millisecond timestamp split by DateUtils or
 * from explicit year, month and day values. It is kept in the public fields until onCreate hands
 * it to the picker. Every date change the wheel reports is forwarded straight to the caller's
 * OnDateSetListener, so the caller sees each intermediate date, not only the last one. The OK
 * button only closes the dialog and reports nothing itself.
 */
package com.beltezo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenlanix.tlog.TLog;
import com.beltezo.utils.DateUtils;
import com.beltezo.widget.dialog.alert.BaseDialog;
import com.beltezo.widget.wheelview.NewWheelDatePicker;

public class CustomDatePickerDialog extends BaseDialog {

    public Context context;
    public OnDateSetListener listener;
    public Button okButton;
    public NewWheelDatePicker datePicker;

    public int year;
    public int month;
    public int day;

    /**
     * Splits the timestamp into year, month and day through DateUtils. The fields are read only
     * later, in onCreate, so changing them before the dialog is created changes the starting date.
     */
    public CustomDatePickerDialog(Context context, long millis, OnDateSetListener listener) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_CustomDatePickerDialog);
        this.context = context;
        year = DateUtils.getYear(millis);
        month = DateUtils.getMonth(millis);
        day = DateUtils.getDayOfMonth(millis);
        this.listener = listener;
    }

    public CustomDatePickerDialog(Context context, int year, int month, int day, OnDateSetListener listener) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_CustomDatePickerDialog);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beltezo.trans.R.layout.custom_date_picker_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // MATCH_PARENT width together with bottom gravity makes the dialog span the screen's width
        // and sit at its bottom edge.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        okButton = (Button) findViewById(com.beltezo.trans.R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only when the owner is an Activity that is not finishing; with any
                // other kind of context the click does nothing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dismiss();
                }
            }
        });
        datePicker = (NewWheelDatePicker) findViewById(com.beltezo.trans.R.id.date_picker);
        NewWheelDatePicker.OnDateChangedListener dataListener = new NewWheelDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(NewWheelDatePicker datePicker, int year, int month, int day, int yearWheelIndex, int yearNewWheelIndex, int monthWheelIndex, int monthNewWheelIndex) {
                // Logs month plus one, so a month value of 0 is printed as 1.
                TLog.debug("CustomDatePickerDialog", year + "年 " + (month + 1) + "月  " + day + "日");
                // The listener is called without a null check, so it must be non-null by the first
                // wheel change.
                listener.onDateSet(year, month, day);
            }
        };
        // The change listener is attached in the same call that sets the starting date; the four
        // wheel-index arguments it receives are ignored.
        datePicker.setDate(year, month, day, dataListener);
    }

    /**
     * Receives year, month and day exactly as the picker reports them, once per wheel change.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }
}
