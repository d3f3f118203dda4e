/*
 * Lets the user turn automatic backup on or off and set its cycle, time of day and number of
 * copies kept, all stored through AppPreferences. onCreate loads those values into cycleIndex,
 * backupTime and countIndex and prepares one broadcast PendingIntent for the auto-backup action in
 * this package. Tapping a row opens a managed dialog through showDialog and onCreateDialog. The
 * cycle and time dialogs save their choice and reschedule a one-shot RTC_WAKEUP alarm, while the
 * count dialog only saves. Turning the switch off cancels the alarm, and the three rows are shown
 * only while backup is enabled.
 */
package com.beltezo.biz.setting.datasecurity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bookop.R;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.SwitchRowItemView;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.util.Calendar;

import unnamed.ActionConstants;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import com.beltezo.widget.CustomTimePickerDialog;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.PendingIntentFactory;
import unnamed.ToastUtils;

/**
 * 设置自动备份
 * 
 */
public class SettingAutoBackUpActivity extends BaseToolBarActivity {
	/**
	 * Built once when the class is initialized, from BaseApplication.application, so that field
	 * must be set before this class is first used. It is indexed by cycleIndex - 1, so stored
	 * cycles run from 1 to 7.
	 */
	public static final String[] cycleOptions = new String[] {
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_0), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_1), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_2),
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_3), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_4),
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_5), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_6) };
	/**
	 * Eight entries. Position 0 maps to a stored keep amount of 0 and any position k > 0 maps to k
	 * + 2, so stored values are 0 or 3 to 9.
	 */
	public static final String[] countOptions = new String[] {
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_7), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_8), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_9),
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_10), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_11), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_12),
			BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_13), BaseApplication.application.getString(R.string.SettingAutoBackUpActivity_res_id_14) };

	public SwitchRowItemView autoBackupSwitch;
	public BaseRowItemView cycleRow;
	public BaseRowItemView timeRow;
	public BaseRowItemView countRow;

	public PendingIntent pendingIntent;
	public AlarmManager alarmManager;

	/**
	 * Working copies of the three preferences; the dialogs change them, and scheduleAlarm and the
	 * dialog builders read them.
	 */
	public int cycleIndex;
	public String backupTime;
	public int countIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_auto_backup_activity);
		setBackTitle(getString(R.string.SettingAutoBackUpActivity_res_id_15));
		
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent actionIntent = new Intent(ActionConstants.autoBackupAction);
        actionIntent.setPackage(BaseApplication.application.getPackageName());
		// The same PendingIntent serves both scheduling and cancelling, so cancel in
		// onAutoBackupToggled removes exactly the alarm that scheduleAlarm set.
		pendingIntent = PendingIntentFactory.createBroadcast(activity, 0, actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
		
		autoBackupSwitch = findViewById(R.id.auto_backup_sriv);
		cycleRow = findViewById(R.id.backup_cycle_briv);
		timeRow = findViewById(R.id.backup_time_briv);
		countRow = findViewById(R.id.backup_count_briv);
		
		autoBackupSwitch.setTitle(getString(R.string.SettingAutoBackUpActivity_res_id_16));
		autoBackupSwitch.setLineType(1);
		
		cycleIndex = AppPreferences.getAutoBackupCycle();
		cycleRow.setTitle(getString(R.string.SettingAutoBackUpActivity_res_id_17));
		cycleRow.setSubTitle(getString(R.string.SettingAutoBackUpActivity_res_id_18));
		// The stored cycle is 1-based: a stored 3 shows cycleOptions[2].
		cycleRow.setDesc(cycleOptions[cycleIndex - 1]);
		cycleRow.setLineType(1);
		
		backupTime = AppPreferences.getAutoBackupTime();
		timeRow.setTitle(getString(R.string.SettingAutoBackUpActivity_res_id_19));
		timeRow.setSubTitle(getString(R.string.SettingAutoBackUpActivity_res_id_20));
		timeRow.setDesc(backupTime);
		timeRow.setLineType(1);
		
		countIndex = AppPreferences.getAutoBackupKeepAmount();
		countRow.setTitle(getString(R.string.SettingAutoBackUpActivity_res_id_21));
		countRow.setSubTitle(getString(R.string.SettingAutoBackUpActivity_res_id_22));
		// Inverse of CountClickListener's mapping: a stored 0 shows option 0, and a stored 5 shows
		// option 3.
		countRow.setDesc(countOptions[(countIndex != 0) ? (countIndex - 2) : 0]);
		countRow.setLineType(2);
		
		autoBackupSwitch.setOnClickListener(this);
		cycleRow.setOnClickListener(this);
		timeRow.setOnClickListener(this);
		countRow.setOnClickListener(this);
		
		autoBackupSwitch.setChecked(AppPreferences.isAutoBackupEnabled());
		// Row visibility follows the saved enabled flag, which setChecked has just mirrored.
		updateRowVisibility();
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Ids 2, 3 and 4 come from onClick via showDialog. The activity keeps each created dialog
		// and reuses it for later showDialog calls with the same id, so each builder runs once per
		// id while the activity lives.
		switch (id) {
			case 2: //备份时间
				return createTimeDialog();
			case 3: //备份周期
				return createCycleDialog();
			case 4: //保留备份个数
				return createCountDialog();
		}
		
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		
		if (vid == R.id.auto_backup_sriv) {
			onAutoBackupToggled();
		} else if (vid == R.id.backup_cycle_briv) {
			showDialog(3);
		} else if (vid == R.id.backup_time_briv) {
			showDialog(2);
		} else if (vid == R.id.backup_count_briv) {
			showDialog(4);
		} else {
			super.onClick(v);
		}
	}
	
	public final void onAutoBackupToggled() {
		// The row is a plain click target, so the switch is flipped here and its new state read
		// back.
		autoBackupSwitch.toggle();
		boolean bo = autoBackupSwitch.isChecked();
		// The preference is written before updateRowVisibility, which reads it rather than the
		// switch.
		AppPreferences.setAutoBackupEnabled(bo);
		updateRowVisibility();
		
		if (bo) {
			// With no saved time, enabling backup neither schedules an alarm nor shows a toast.
			if (!TextUtils.isEmpty(backupTime)) {
				scheduleAlarm();
				ToastUtils.showToast(getString(R.string.SettingAutoBackUpActivity_res_id_26));
			}
		} else {
			alarmManager.cancel(pendingIntent);
			ToastUtils.showToast(getString(R.string.SettingAutoBackUpActivity_res_id_27));
		}
	}
	
	public final void scheduleAlarm() {
		// getNextTimeAfter receives the HH:mm string, the cycle count and Calendar.DATE as its
		// unit, and its result is used as an absolute wall-clock time. AlarmManager.set fires once
		// and replaces any earlier alarm for the same PendingIntent.
		long nextTime = DateUtil.getNextTimeAfter(backupTime, cycleIndex, Calendar.DATE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
	}
	
	public final void updateRowVisibility() {
		if (AppPreferences.isAutoBackupEnabled()) {
			cycleRow.setVisibility(View.VISIBLE);
			timeRow.setVisibility(View.VISIBLE);
			countRow.setVisibility(View.VISIBLE);
		} else {
			cycleRow.setVisibility(View.GONE);
			timeRow.setVisibility(View.GONE);
			countRow.setVisibility(View.GONE);
		}
	}
	
	public final Dialog createTimeDialog() {
		// Index 0 gives the picker's starting hour and index 1 its minute; because the dialog is
		// reused, they reflect backupTime only as it was at first creation.
		int[] times = DateUtil.parseTimeOfDay(backupTime);
		Dialog dialog = new CustomTimePickerDialog(activity, times[0], times[1], new TimeSetListener());
		// The picker itself only updates backupTime; saving and rescheduling happen here on
		// dismiss. Dismiss also runs when the dialog closes without a new time, which re-saves the
		// unchanged value.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogy) {
				LogHelper.d("SettingAutoBackUpActivity", "CustomTimePickerDialog dismiss");
				AppPreferences.setAutoBackupTime(backupTime);
				scheduleAlarm();
				ToastUtils.showToast(getString(R.string.SettingAutoBackUpActivity_res_id_23));
			}
		});
		return dialog;
	}
	
	public final Dialog createCycleDialog() {
		AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(this);
		builder.setTitle2(getString(R.string.SettingAutoBackUpActivity_res_id_24));
		// The checked item is cycleIndex - 1, the inverse of CycleClickListener's mapping.
		builder.setSingleChoiceItems(cycleOptions, cycleIndex - 1, new CycleClickListener());
		return builder.create();
	}
	
	public final Dialog createCountDialog() {
		AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(this);
		builder.setTitle2(getString(R.string.SettingAutoBackUpActivity_res_id_25));
		builder.setSingleChoiceItems(countOptions, countIndex == 0 ? 0 : (countIndex - 2), new CountClickListener());
		return builder.create();
	}
	
	public class TimeSetListener implements CustomTimePickerDialog.OnTimeSetListener {
		@Override
		public void onTimeSet(int hourOfDay, int minute) {
			LogHelper.d("SettingAutoBackUpActivity", "时:" + hourOfDay + " 分:" + minute);
			
			StringBuilder sb = new StringBuilder();
			// Both parts are zero-padded to HH:mm: 9 and 5 give 09:05, while 14 and 30 give 14:30.
			if (hourOfDay < 10) {
				sb.append("0");
			}
			sb.append(hourOfDay);
			sb.append(":");
			if (minute < 10) {
				sb.append("0");
			}
			sb.append(minute);
			backupTime = sb.toString();
			
			timeRow.setDesc(backupTime);
		}
	}
	
	public class CycleClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dialog positions are 0-based and cycles 1-based, so picking the first option stores
			// 1. The alarm is rescheduled at once with the new cycle.
			cycleIndex = which + 1;
			AppPreferences.setAutoBackupCycle(cycleIndex);
			cycleRow.setDesc(cycleOptions[cycleIndex - 1]);
			scheduleAlarm();
			dialog.dismiss();
			ToastUtils.showToast(getString(R.string.SettingAutoBackUpActivity_res_id_30));
		}
	}
	
	public class CountClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Position 0 stores 0 and any other position k stores k + 2; position 3, for example,
			// stores 5. The row text is indexed by which directly, so it shows the tapped option.
			countIndex = which > 0 ? (which + 2) : 0;
			AppPreferences.setAutoBackupKeepAmount(countIndex);
			countRow.setDesc(countOptions[which]);
			dialog.dismiss();
			ToastUtils.showToast(getString(R.string.SettingAutoBackUpActivity_res_id_31));
		}
	}
}
