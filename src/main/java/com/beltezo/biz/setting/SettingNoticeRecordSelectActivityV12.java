/*
 * Lets the user choose how often and at what time a reminder to record transactions fires, and
 * optionally add that reminder to the system calendar. onCreate loads the stored cycle index and
 * time from AppPreferences, corrects an out-of-range index and fills the three cells. A tap opens
 * the cycle or time dialog through showDialog and onCreateDialog, or starts the calendar
 * permission request. Each change ends in applyRemindSetting, which stores the settings and either
 * cancels or reschedules one exact alarm on the shared PendingIntent. remindCycleIndex and
 * transAddRemindTime are the in-memory state every handler reads, and retIntent carries the
 * enabled flag back when the screen finishes.
 */
package com.beltezo.biz.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.AddTransRemindReceiver;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.permissionx.PermissionScreenTips;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CalendarEventHelper;
import com.beltezo.widget.CustomTimePickerDialog;
import unnamed.DateUtil;
import unnamed.EventTracker2;
import unnamed.LogHelper;
import unnamed.EventBus;
import unnamed.PendingIntentFactory;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 记账提醒设置：提醒周期、提醒时间及添加到日历
 */
public class SettingNoticeRecordSelectActivityV12 extends BaseToolBarActivity {
    /**
     * Row that shows the chosen cycle label and opens the cycle dialog when tapped.
     */
    private GenericTextCell remindCycleGtc;
    private GenericTextCell timeCell;
    /**
     * Add-to-calendar row, kept visible only while the cycle index is non-zero.
     */
    private GenericTextCell remindCalendar;
    private AlarmManager alarmManager;
    /**
     * Broadcast to AddTransRemindReceiver, built once in onCreate. The same instance goes to both
     * setExact and cancel, so cancelling removes the alarm that was set earlier.
     */
    private PendingIntent pending;
    /**
     * Index into remindCycleArray. 0 means reminders are off, and any other value also serves as
     * the day interval of the calendar rule.
     */
    private int remindCycleIndex;
    /**
     * Returned by finish. The enable flag is put in it only when applyRemindSetting runs during
     * this visit.
     */
    private final Intent retIntent = new Intent();
    /**
     * Reminder time as text, zero-padded like 07:05 when it comes from the picker. The picker
     * changes it in memory, and only applyRemindSetting writes it to preferences.
     */
    private String transAddRemindTime;
    /**
     * Eight cycle labels, read from resources when the class loads, so BaseApplication.context
     * must already be set by then. A label's position is the cycle value that gets stored.
     */
    private final static String[] remindCycleArray = {BaseApplication.context.getString(R.string.SettingNoticeRecordSelectActivity_res_id_0), BaseApplication.context.getString(R.string.mymoney_common_res_id_569),
            BaseApplication.context.getString(R.string.mymoney_common_res_id_570), BaseApplication.context.getString(R.string.mymoney_common_res_id_571),
            BaseApplication.context.getString(R.string.mymoney_common_res_id_572), BaseApplication.context.getString(R.string.mymoney_common_res_id_573),
            BaseApplication.context.getString(R.string.mymoney_common_res_id_574), BaseApplication.context.getString(R.string.mymoney_common_res_id_575)};

    /**
     * Fixed key that links the calendar event added in requestCalendarReminder to the delete in
     * applyRemindSetting.
     */
    private static final String CALENDAR_EVENT_KEY = "135487982128";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notice_record_select_activity_v12);
        setBackTitle2(getString(R.string.mymoney_common_res_id_576));
        remindCycleGtc = (GenericTextCell) findViewById(R.id.remind_cycler_gtc);
        timeCell = (GenericTextCell) findViewById(R.id.remind_time_gtc);
        remindCalendar = (GenericTextCell) findViewById(R.id.remind_time_calendar);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        String action = "can_remind_next";

        Intent intent = new Intent(this, AddTransRemindReceiver.class);
        intent.putExtra(action, action);
        // FLAG_UPDATE_CURRENT with request code 0 keeps a single PendingIntent for this receiver
        // and updates its extras instead of creating a second one.
        pending = PendingIntentFactory.createBackgroundBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        transAddRemindTime = AppPreferences.getAddTransRemindTime();
        remindCycleIndex = AppPreferences.getAddTransRemindCycle();
        // A negative stored index falls back to 0 (off) without being saved. An index past the end
        // is clamped to the last label and saved, so a stored 9 becomes 7.
        if (remindCycleIndex < 0) {
            remindCycleIndex = 0;
        } else if (remindCycleIndex >= remindCycleArray.length) {
            remindCycleIndex = remindCycleArray.length - 1;
            AppPreferences.setAddTransRemindCycle(remindCycleIndex);
        }
        // 设置默认值， 并且开启设置
        if (!AppPreferences.hasAddTransRemindCycle()) {
            // Stores the index and runs applyRemindSetting, so the alarm, the calendar row and the
            // result flag all match the default.
            AppPreferences.setAddTransRemindCycle(remindCycleIndex);
            applyRemindSetting();
        }

        if (remindCycleIndex >= 0 && remindCycleIndex < remindCycleArray.length) {
            remindCycleGtc.updateSubText1(null, remindCycleArray[remindCycleIndex], null, null, null, null, null, null);
            remindCycleGtc.refreshViews();
        }

        // Shows the stored time only while reminders are enabled; otherwise a fixed resource
        // string takes its place.
        if (AppPreferences.isAddTransRemindEnabled()) {
            timeCell.updateSubText1(null, transAddRemindTime, null, null, null, null, null, null);
        } else {
            timeCell.updateSubText1(R.string.SettingNoticeRecordSelectActivity_res_id_13, null, null, null, null, null, null, null);
        }
        timeCell.refreshViews();
        remindCalendar.setOnClickListener(this);
        remindCycleGtc.setOnClickListener(this);
        timeCell.setOnClickListener(this);

        // The calendar row needs a repeat interval, so it is hidden for index 0.
        if (remindCycleIndex == 0) {
            remindCalendar.setVisibility(View.GONE);
        } else {
            remindCalendar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Always RESULT_OK, even when nothing changed. The caller can tell that a change happened
        // by the presence of extra_is_enable_remind.
        setResult(Activity.RESULT_OK, retIntent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.remind_cycler_gtc) {//提醒周期
            showDialog(1);
        } else if (id == R.id.remind_time_gtc) {//提醒时间
            showDialog(2);
        } else if (id == R.id.remind_time_calendar) {//添加到日历
            requestCalendarReminder();
        }
    }

    /**
     * Asks for calendar read and write access, showing the same tip screen for each. Once both are
     * granted, it writes a repeating event that starts at the next reminder time.
     */
    private void requestCalendarReminder() {
        final Drawable drawable = ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.ic_permission_common);
        final PermissionRequest2 request = new PermissionRequest2.Builder2()
                .setContext(this)
                .addPermissionWithTips(Manifest.permission.READ_CALENDAR,
                        new PermissionScreenTips(
                                DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                        ),
                        false
                )
                .addPermissionWithTips(Manifest.permission.WRITE_CALENDAR,
                        new PermissionScreenTips(
                                DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_title),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_calendar_desc)
                        ),
                        false
                )
                .setCallback(
                        new StringArrayCallback() {
                            @Override
                            public void onFailed(@NonNull String[] permissions) {
                                // When no rationale should be shown, for example after the user
                                // chose not to be asked again, a dialog offers to open this app's
                                // details page in system settings. The cancel button only closes
                                // the dialog.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_CALENDAR)) {
                                    new TextContentDialog.TextContentDialogBuilder(mContext)
                                            .setTitle(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_title))
                                            .setContent(getString(com.beltezo.trans.R.string.SettingNoticeRecordSelectActivity_res_calendar_tip4))
                                            .setPositiveButton(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_dialog_title), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                                    startActivity(intent);
                                                }
                                            })
                                            .setNegativeButton(BaseApplication.getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();
                                }
                            }

                            @Override
                            public void onSucceed(@NonNull String[] permissions) {
                                String title = getString(R.string.AddTransRemindReceiver_res_id_1);
                                String desc = getString(com.beltezo.trans.R.string.SettingNoticeRecordSelectActivity_res_calendar_desc);
                                // The cycle index doubles as the interval in days, so index 3
                                // gives FREQ=DAILY;INTERVAL=3. This row is hidden at index 0, so
                                // the UI never builds the rule with interval 0.
                                String rule = "FREQ=DAILY;INTERVAL=" + remindCycleIndex;
                                // Uses the same arguments as the alarm in applyRemindSetting, so
                                // the calendar event and the alarm start at the same moment.
                                long timeMillis = DateUtil.getNextTimeAfter(transAddRemindTime, 1, 5);

                                // The fixed key lets applyRemindSetting find and delete this event
                                // when reminders are switched off.
                                CalendarEventHelper.addCalendarEvent(mContext, CALENDAR_EVENT_KEY, title, desc, timeMillis, rule, true);

                                ToastUtils.show(getString(com.beltezo.trans.R.string.SettingNoticeRecordSelectActivity_res_calendar_tip1));
                            }
                        }
                ).build();
        PermissionHelper.requestPermissions(request);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Activity keeps managed dialogs per id, so onCreateDialog runs only the first time each
        // id is shown.
        switch (id) {
            case 1:
                return createCycleDialog();
            case 2:
                return createTimePickerDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * 创建选择提醒周期的对话框
     */
    private Dialog createCycleDialog() {
        AlertDialog2.Builder2 builder2 = new AlertDialog2.Builder2(this);
        builder2.setTitle2(getString(R.string.SettingNoticeRecordSelectActivity_res_id_14));
        // onCreate clamps the index, so the list is normally filled; with an index outside the
        // range the dialog would show a title only.
        if (remindCycleIndex >= 0 && remindCycleIndex < remindCycleArray.length) {
            builder2.setSingleChoiceItems(remindCycleArray, remindCycleIndex,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking the current entry only dismisses the dialog. A new entry is
                            // stored and applied first, then both cells are updated and
                            // settingNotifyRemind is posted.
                            if (which != remindCycleIndex) {
                                remindCycleIndex = which;
                                AppPreferences.setAddTransRemindCycle(remindCycleIndex);
                                applyRemindSetting();
                                EventTracker2.logClickWithExtra("设置记账周期", remindCycleArray[which]);

                                remindCycleGtc.updateSubText1(null, remindCycleArray[which], null, null, null, null, null, null);
                                // For the off choice, the time cell shows the off label instead of
                                // a time.
                                if (which == 0) {
                                    timeCell.updateSubText1(null, remindCycleArray[0], null, null, null, null, null, null);
                                } else {
                                    timeCell.updateSubText1(null, transAddRemindTime, null, null, null, null, null, null);
                                }
                                remindCycleGtc.refreshViews();
                                timeCell.refreshViews();
                                EventBus.post("settingNotifyRemind");
                            }
                            dialog.dismiss();
                        }

                    });
        }
        return builder2.create();
    }

    /**
     * 创建时间设置对话框
     */
    private Dialog createTimePickerDialog() {
        if (AppPreferences.isAddTransRemindEnabled()) {
            int[] time = DateUtil.parseTimeOfDay(transAddRemindTime);
            // The two parsed fields set the picker's starting hour and minute, in the same order
            // that onTimeSet receives them.
            Dialog dialog = new CustomTimePickerDialog(mContext, time[0], time[1], new RemindTimeListener());
            // onTimeSet changes transAddRemindTime only in memory. This dismiss handler is what
            // saves the time and reschedules the alarm, and only while reminders are on with a
            // non-zero cycle.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogHelper.logDebug("SettingNoticeRemindActivityV12", "CustomTimePickerDialog dismiss");
                    if (AppPreferences.isAddTransRemindEnabled() && remindCycleIndex != 0) {
                        applyRemindSetting();
                    }
                }
            });
            return dialog;
        }
        // While reminders are disabled no picker is built, and null is returned.
        return null;
    }

    /**
     * 开启或者取消 提醒功能
     */
    private void applyRemindSetting() {
        if (remindCycleIndex == 0) {
            // 周期为off，即关闭提醒功能
            AppPreferences.setAddTransRemindEnabled(false);
            // Cancels with the same PendingIntent that setExact used, which removes the pending
            // alarm.
            alarmManager.cancel(pending);

            remindCalendar.setVisibility(View.GONE);//隐藏按钮
            // Removes the event added from requestCalendarReminder, found by its fixed key.
            CalendarEventHelper.deleteEventByKey(mContext, CALENDAR_EVENT_KEY);
            retIntent.putExtra("extra_is_enable_remind", false);
        } else {
            remindCalendar.setVisibility(View.VISIBLE);
            // 开启添加流水提醒
            AppPreferences.setAddTransRemindEnabled(true);
            // 设置新的提醒时间并开启闹钟提醒
            AppPreferences.setAddTransRemindTime(transAddRemindTime);
            // 设置记账提醒设置时间
            AppPreferences.setAddTransRemindSetTime(System.currentTimeMillis());

            // 重新设置闹钟提醒
            long timeMillis = DateUtil.getNextTimeAfter(transAddRemindTime, 1, 5);
            // From Android 12, exact alarms need the user's permission. Without it, nothing is
            // scheduled on this call and the settings page for that permission opens, so the alarm
            // is only set by a later apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pending);
                } else {
                    ToastUtils.show("需要在系统设置中允许设置闹钟和提醒，功能才能正常使用");
                    startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                }
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pending);
            }

            // Set even when the exact alarm could not be scheduled above, because the flag
            // reflects the stored enabled state.
            retIntent.putExtra("extra_is_enable_remind", true);
        }
    }

    /**
     * Formats the picked time as zero-padded HH:mm, so 7 and 5 become 07:05 and 14 and 30 stay
     * 14:30. Picks are ignored while reminders are off or the cycle is 0.
     */
    private class RemindTimeListener implements CustomTimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(int hour, int minute) {
            LogHelper.logDebug("SettingNoticeRemindActivityV12", "时:" + hour + " 分:" + minute);
            if (AppPreferences.isAddTransRemindEnabled() && remindCycleIndex != 0) {
                LogHelper.logDebug("SettingNoticeRemindActivityV12", "transRemindTime " + hour + ":" + minute);
                StringBuilder builder = new StringBuilder();
                if (hour < 10) {
                    builder.append("0");
                }
                builder.append(hour).append(":");
                if (minute < 10) {
                    builder.append("0");
                }
                builder.append(minute);
                transAddRemindTime = builder.toString();
                timeCell.updateSubText1(null, transAddRemindTime, null, null, null, null, null, null);
                timeCell.refreshViews();
            }
        }
    }
}
