/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a wheel time picker and
 * an OK button. The constructor stores the starting hour and minute, and onCreate gives them to
 * the picker together with a listener that forwards every change. The caller therefore receives
 * each intermediate time as the wheels move. The OK button only closes the dialog.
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
import com.beltezo.BaseApplication;
import com.beltezo.widget.dialog.alert.BaseDialog;
import com.beltezo.widget.wheelview.NewWheelTimePicker;

public class CustomTimePickerDialog extends BaseDialog {

    public Context context;
    public OnTimeSetListener listener;
    public Button okButton;
    public NewWheelTimePicker timePicker;

    public int hour;
    public int minute;

    public CustomTimePickerDialog(Context context, int hour, int minute, OnTimeSetListener listener) {
        super(context, com.zenlanix.lib.base.R.style.BaseTheme_CustomDatePickerDialog);
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, view ids and theme all come from the base library's resources.
        setContentView(com.zenlanix.lib.base.R.layout.custom_time_picker_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        okButton = (Button) findViewById(com.zenlanix.lib.base.R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only for an Activity that is not finishing; with any other context the
                // click has no effect.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dismiss();
                }
            }
        });
        timePicker = findViewById(com.zenlanix.lib.base.R.id.time_picker);
        NewWheelTimePicker.OnTimeChangedListener dataListener = new NewWheelTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(NewWheelTimePicker timePicker, int hour, int minute) {
                // The log text is built from two string resources read through the
                // application-wide BaseApplication.context, not through this dialog's context.
                TLog.debug("CustomTimePickerDialog", BaseApplication.context.getString(com.zenlanix.lib.base.R.string.CustomTimePickerDialog_res_id_0) + hour + BaseApplication.context.getString(com.zenlanix.lib.base.R.string.CustomTimePickerDialog_res_id_1) + minute);
                // Called with no null check, so the listener given to the constructor must be
                // non-null.
                listener.onTimeSet(hour, minute);
            }
        };
        // Sets the starting time and attaches the change listener in one call.
        timePicker.setTime(hour, minute, dataListener);
    }

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute);
    }
}
