/*
 * Lets the user set what share of the hourly wage counts for "affair" and "sick" absence hours,
 * entered as whole percentages and stored as fractions under the "config_absence" key. Every
 * resume calls loadConfig. If no latest salary can be read, loadConfig shows a dialog that either
 * routes to the salary settings screen or closes this one. Otherwise it labels both rows with the
 * formatted hourly wage and fills the two fields from the stored record. saveConfig validates both
 * fields, converts them to fractions, rejects any above 1, writes them as JSON, posts
 * "overtime_absence_config_change" and finishes.
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.vendor.router.MRouter;

import org.json.JSONException;

import unnamed.BaseApplication;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FormatUtils;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.OvertimeRepository;
import unnamed.SalaryConfig;
import unnamed.StatusRecord;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 设置-请假
 */

public class SettingAbsenceActivity extends BaseToolBarActivity {
    public TextView affairHourMoneyTv;
    public EditText affairProportionEt;
    public TextView sickHourMoneyTv;
    public EditText sickProportionEt;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_absence);
        setBackTitle2(getString(R.string.overtime_setting_absence));

        affairHourMoneyTv = (TextView) findViewById(R.id.affair_hour_money_tv);
        affairProportionEt = (EditText) findViewById(R.id.affair_proportion_et);
        sickHourMoneyTv = (TextView) findViewById(R.id.sick_hour_money_tv);
        sickProportionEt = (EditText) findViewById(R.id.sick_proportion_et);
        // Numeric input capped at three characters, so the largest typable entry is 999;
        // saveConfig rejects anything above 100 afterwards.
        affairProportionEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        affairProportionEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        sickProportionEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        sickProportionEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        findViewById(R.id.affair_container).setOnClickListener(this);
        findViewById(R.id.sick_container).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);

        EventTracker6.logClickEvent("设置页_请假");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the salary screen re-reads the wage,
        // and the dialog appears again if no salary has been saved yet.
        loadConfig();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.affair_container) {

        } else if (id == R.id.sick_container) {

        } else if (id == R.id.save_btn) {
            saveConfig();
        }
    }

    /**
     * 保存配置
     */
    public final void saveConfig() {
        String affairProportionStr = affairProportionEt.getText().toString().trim();
        String sickProportionStr = sickProportionEt.getText().toString().trim();

        // Both fields are checked for emptiness and parseability before any parsing below, so
        // Double.valueOf inside the try cannot fail on them.
        if (!isValidNumber(affairProportionStr)) {
            ToastUtils.show(getString(R.string.overtime_absence_affair_err_tip));
            return;
        }
        if (!isValidNumber(sickProportionStr)) {
            ToastUtils.show(getString(R.string.overtime_absence_sick_err_tip));
            return;
        }

        try {
            // Percent to fraction: "80" becomes about 0.8 and passes, while "120" becomes 1.2,
            // exceeds 1 and stops the save with a tip.
            double affairProportion = Double.valueOf(affairProportionStr) * 0.01;
            if (affairProportion > 1) {
                ToastUtils.show(BaseApplication.getString(R.string.overtime_absence_affair_proportion_over_tip));
                return;
            }
            double sickProportion = Double.valueOf(sickProportionStr) * 0.01;
            if (sickProportion > 1) {
                ToastUtils.show(BaseApplication.getString(R.string.overtime_absence_sick_proportion_over_tip));
                return;
            }

            EventTracker6.logClickEvent("设置页_请假_保存");

            StatusRecord status = new StatusRecord();
            // Rounding to two decimals removes the floating error left by multiplying by 0.01, so
            // 80 is stored as 0.8.
            status.setAffair(FormatUtils.roundTwoDecimals(affairProportion));
            status.setSick(FormatUtils.roundTwoDecimals(sickProportion));
            // The record is serialized to JSON and stored under the same key that loadConfig reads
            // back.
            OvertimeRepository.getInstance().putConfig("config_absence", JsonUtils3.toJsonString(status));

            ToastUtils.show(BaseApplication.getString(R.string.overtime_save_succeed));
            // Other screens subscribed to this key can refresh; it is posted only after the write
            // succeeded.
            EventBus.post("overtime_absence_config_change");
            finish();
        } catch (JSONException e) {
            LogHelper.logCaught("", "overtimebook", "SettingAbsenceActivity", e);
            ToastUtils.show(BaseApplication.getString(R.string.overtime_save_failed));
        }
    }

    /**
     * 验证数字的合法性
     *
     * @param content 内容
     * @return 是否合法
     */
    public final boolean isValidNumber(String content) {
        // Null or empty text is invalid; otherwise the text is valid exactly when Double.valueOf
        // can parse it.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        boolean result = true;
        try {
            Double.valueOf(content);
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "SettingAbsenceActivity", e);
            result = false;
        }

        return result;
    }

    /**
     * 加载配置
     */
    public final void loadConfig() {
        // 初始化时薪
        SalaryConfig config = null;
        try {
            // Any exception while reading the salary is logged and treated the same as having no
            // salary.
            config = OvertimeRepository.getInstance().getLatestSalary();
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "SettingAbsenceActivity", e);
        }
        if (config == null) {
            // Without a salary the fields are left untouched and only the dialog is shown.
            showSalarySetupDialog();
            return;
        }

        String hourWageStr = MoneyFormatUtil.formatTwoDecimal(config.getSalaryHour())
                + getString(R.string.overtime_salary_every_hour);
        // The trailing " ×" makes each row read as hourly wage times the percentage typed beside
        // it.
        affairHourMoneyTv.setText(hourWageStr + " ×");
        sickHourMoneyTv.setText(hourWageStr + " ×");

        // 初始化配置
        String absenceStr = OvertimeRepository.getInstance().getConfig("config_absence");
        StatusRecord absence = null;
        if (!TextUtils.isEmpty(absenceStr)) {
            try {
                // A parse failure is logged and leaves absence null, so corrupt data falls back to
                // the defaults below.
                absence = JsonUtils3.fromJsonClass(StatusRecord.class, absenceStr);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "SettingAbsenceActivity", e);
            }
        }
        if (absence == null) {
            // Defaults when nothing usable is stored: 100 percent for affair, 50 percent for sick.
            affairProportionEt.setText("100");
            sickProportionEt.setText("50");
        } else {
            // Stored fractions go back to percentages, e.g. 0.5 becomes "50".
            affairProportionEt.setText(FormatUtils.formatInteger(absence.getAffair() * 100));
            sickProportionEt.setText(FormatUtils.formatInteger(absence.getSick() * 100));
        }
        // Puts the cursor at the end of the affair field only.
        affairProportionEt.setSelection(affairProportionEt.length());
    }

    /**
     * 显示设置时薪的对话框
     */
    public final void showSalarySetupDialog() {
        // The positive button opens the salary screen without finishing this one, so onResume
        // reloads on return; the negative button finishes this screen.
        new TextContentDialog.TextContentDialogBuilder(this)
                .setTitle(BaseApplication.getString(com.zenlanix.lib.base.R.string.tips))
                .setContent(BaseApplication.getString(R.string.overtime_absence_setting_salary_tip))
                .setPositiveButton(BaseApplication.getString(
                        R.string.overtime_dialog_setting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventTracker6.logClickEvent("设置页_请假_弹窗_前往设置");
                                MRouter.get().build("/overtime/setting_salary").navigation(SettingAbsenceActivity.this.activity);
                            }
                        })
                .setNegativeButton(BaseApplication.getString(
                        com.zenlanix.lib.base.R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventTracker6.logClickEvent("设置页_请假_弹窗_取消");
                                finish();
                            }
                        })
                .create()
                .show();
    }
}
