/*
 * Shows and edits the sync acceleration setting: a switch turns it on or off, and a row picks the
 * date from which it applies. The setting service supplies the state, with isLoaded deciding the
 * switch and getCurrencyCode holding the stored date text. Changes are written back through
 * setCurrencyCode as the date plus " 00:00:00", and clearCache is called when the switch is turned
 * off. syncDate holds the year-month-day form used for storage and for the picker, and
 * syncDateDisplay holds the text shown in the row title.
 */
package com.beltezo.biz.setting;

import com.beltezo.widget.CustomDatePickerDialog;
import unnamed.AccountBookView;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.SwitchRowItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;

public class SettingSyncAccelerationActivity extends BaseToolBarActivity {
    private SwitchRowItemView syncSwitch;
    private BaseRowItemView syncTimeRow;
    /**
     * 同步日期
     */
    private String syncDate;
    /**
     * 用于展示的同步日期
     */
    private String syncDateDisplay;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sync_acceleration_activity);

        syncSwitch = findViewById(R.id.sync_acceleration_sriv);
        syncTimeRow = findViewById(R.id.sync_acceleration_time_briv);
        syncSwitch.setOnClickListener(this);
        syncTimeRow.setOnClickListener(this);
        syncSwitch.setLineType(2);
        syncTimeRow.setLineType(2);

        setBackTitle2(getString(R.string.mymoney_common_res_id_596));
        AccountBookView settingService = ServiceRegistry.getDefault().getSettingService();
        boolean isSyncSpeed = settingService.isLoaded();
        if (isSyncSpeed) {
            syncSwitch.setChecked(true);
            syncSwitch.setTitle(getString(R.string.mymoney_common_res_id_597));
            syncTimeRow.setVisibility(View.VISIBLE);
            // The stored text is split at the first space to drop the time part. The date part is
            // parsed as yyyy-MM-dd only to build the display text, which stays null if parsing
            // fails.
            syncDate = settingService.getCurrencyCode().split(" ")[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(syncDate);
                syncDateDisplay = DateUtil.formatDate2(date, "yyyy年M月d日");
            } catch (ParseException e) {
                LogHelper.caught("", "MyMoney", "SettingSyncAccelerationActivity", e);
            }
        } else {
            syncSwitch.setChecked(false);
            syncSwitch.setTitle(getString(R.string.mymoney_common_res_id_598));
            syncTimeRow.setVisibility(View.INVISIBLE);

            // 默认选中时间不晚于可选择的最晚时间
            long oneYearBeforeTime = DateUtil.getLastYearStart();
            long timeTmp = ServiceRegistry.getDefault().getTransactionService().getLatestTransactionTime();
            if (timeTmp > 0) {
                if (oneYearBeforeTime > timeTmp) {
                    oneYearBeforeTime = timeTmp;
                }
            }
            syncDate = DateUtil.formatDate2(new Date(oneYearBeforeTime), "yyyy-M-d");
            syncDateDisplay = DateUtil.formatDate2(new Date(oneYearBeforeTime), "yyyy年M月d日");
        }
        updateTimeRowTitle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sync_acceleration_sriv) {
            // The switch state is flipped here by hand and then applied through enableAcceleration
            // or disableAcceleration.
            syncSwitch.setChecked(!syncSwitch.isChecked());
            if (syncSwitch.isChecked()) {
                enableAcceleration();
            } else {
                disableAcceleration();
            }
        } else if (v.getId() == R.id.sync_acceleration_time_briv) {
            // syncDate is split on '-' into year, month and day; the picker takes a zero-based
            // month, so a month part of 3 becomes 2.
            String[] s = syncDate.split("-");
            int y = Integer.parseInt(s[0]);
            int m = Integer.parseInt(s[1]) - 1;
            int d = Integer.parseInt(s[2]);
            CustomDatePickerDialog dp = new CustomDatePickerDialog(activity, y, m, d, new CustomDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                    LogHelper.d("SettingSyncAccelerationActivity", year + "年 " + (monthOfYear + 1) + "月  " + dayOfMonth + "日");
                    // The chosen day start is checked against the current book's end time first,
                    // then against the latest transaction time when that is positive; either
                    // failure shows a toast and keeps the old date.
                    long currentBookStartUtcTime = DateUtil.getDayStart(year, monthOfYear, dayOfMonth);
                    // 选中日期不能晚于当前账本的限定时间
                    if (currentBookStartUtcTime > AccountBookPeriodUtils.getEndTime(AccountBookManager.getInstance().getCurrentBook())) {
                        ToastUtils.show(getString(R.string.SettingSyncAccelerationActivity_res_id_6));
                        return;
                    }
                    long timeTmp = ServiceRegistry.getDefault().getTransactionService().getLatestTransactionTime();
                    if (timeTmp > 0) {
                        if (currentBookStartUtcTime > timeTmp) {
                            String timeStrTmp = DateUtil.formatDate2(new Date(timeTmp), "yyyy年M月d日");
                            ToastUtils.show(getString(R.string.SettingSyncAccelerationActivity_res_id_7) + timeStrTmp
                                    + getString(R.string.SettingSyncAccelerationActivity_res_id_8));
                            return;
                        }
                    }
                    // The date is stored without zero padding as year-(month+1)-day, which turns
                    // the picker's zero-based month back into a calendar month.
                    syncDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    syncDateDisplay = year + getString(R.string.mymoney_common_res_id_334) + (monthOfYear + 1) + getString(R.string.mymoney_common_res_id_335) +
                            dayOfMonth + getString(R.string.mymoney_common_res_id_336);
                    saveSyncDate();
                    updateTimeRowTitle();
                }
            });
            dp.show();
        }
    }

    /**
     * 更新切换加速时间的title
     */
    private void updateTimeRowTitle() {
        syncTimeRow.setTitle(getString(R.string.SettingSyncAccelerationActivity_res_id_12)
                + syncDateDisplay
                + getString(R.string.SettingSyncAccelerationActivity_res_id_13)
        );
    }

    /**
     * 保存同步时间
     */
    private void saveSyncDate() {
        // The date is saved with a midnight time part, the same form onCreate splits at the space.
        ServiceRegistry.getDefault().getSettingService().setCurrencyCode(syncDate + " 00:00:00");
    }

    /**
     * 关闭同步加速
     */
    private void disableAcceleration() {
        // Turning off calls clearCache and hides the date row; syncDate stays in memory for a
        // later turn-on.
        ServiceRegistry.getDefault().getSettingService().clearCache();
        syncTimeRow.setVisibility(View.INVISIBLE);
        syncSwitch.setTitle(getString(R.string.mymoney_common_res_id_598));
    }

    /**
     * 开启同步加速
     */
    private void enableAcceleration() {
        // Turning on saves the current syncDate immediately, so the default date takes effect even
        // if the user never opens the picker.
        ServiceRegistry.getDefault().getSettingService().setCurrencyCode(syncDate + " 00:00:00");
        syncTimeRow.setVisibility(View.VISIBLE);
        syncSwitch.setTitle(getString(R.string.mymoney_common_res_id_597));
    }
}
