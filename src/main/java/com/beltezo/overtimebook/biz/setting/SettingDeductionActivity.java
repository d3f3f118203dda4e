/*
 * Shows whether the insurance, fund and tax deduction settings have been made, and opens the
 * detail screen for the one tapped. refreshStatus marks each cell "done" or "not done", depending
 * on whether its config string is empty, and uses a different color for each state. It runs in
 * onCreate and again whenever "overtime_deduction_config_change" is received, so edits made in the
 * detail screen show up on return. onClick passes the chosen item to
 * SettingDeductionDetailActivity as the integer extra "deduction_project".
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.OvertimeRepository;

/**
 * 设置-扣款
 */

public class SettingDeductionActivity extends BaseToolBarActivity {
    public GenericTextCell insuranceCell;
    public GenericTextCell fundCell;
    public GenericTextCell taxCell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_deduction);
        setBackTitle2(getString(R.string.overtime_setting_deduction));

        bindViews();
        refreshStatus();

        EventTracker6.logClickEvent("设置页_扣款");
    }

    public final void bindViews() {
        insuranceCell = (GenericTextCell) findViewById(R.id.insurance);
        fundCell = (GenericTextCell) findViewById(R.id.fund);
        taxCell = (GenericTextCell) findViewById(R.id.tax);
        insuranceCell.setOnClickListener(this);
        fundCell.setOnClickListener(this);
        taxCell.setOnClickListener(this);
    }

    /**
     * Reads all three keys fresh each time, so the result always reflects what is stored now.
     */
    public final void refreshStatus() {
        OvertimeRepository repository = OvertimeRepository.getInstance();
        String insurance = repository.getConfig("config_insurance");
        String fund = repository.getConfig("config_fund");
        String tax = repository.getConfig("config_tax");
        // A null or empty value counts as not set; any non-empty string counts as done, regardless
        // of its content.
        if (TextUtils.isEmpty(insurance)) {
            insuranceCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_not_done),
                    null, null, com.beltezo.widget.R.color.color_a, null, null, null);
        } else {
            insuranceCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_done),
                    null, null, com.zenlanix.lib.base.R.color.color_c, null, null, null);
        }
        if (TextUtils.isEmpty(fund)) {
            fundCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_not_done),
                    null, null, com.beltezo.widget.R.color.color_a, null, null, null);
        } else {
            fundCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_done),
                    null, null, com.zenlanix.lib.base.R.color.color_c, null, null, null);
        }
        if (TextUtils.isEmpty(tax)) {
            taxCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_not_done),
                    null, null, com.beltezo.widget.R.color.color_a, null, null, null);
        } else {
            taxCell.setSubText1(null, BaseApplication.getString(R.string.overtime_setting_done),
                    null, null, com.zenlanix.lib.base.R.color.color_c, null, null, null);
        }

        // The new sub-texts take effect only after each cell is refreshed.
        insuranceCell.refreshViews();
        fundCell.refreshViews();
        taxCell.refreshViews();
    }

    @Override
    public void onReceive2(String key, Bundle value) {
        // Triggered for the key listed in getSupportedKeys; the whole status is recomputed.
        refreshStatus();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"overtime_deduction_config_change"};
    }

    @Override
    public void onClick(View v) {
        // 0 is the default, so the insurance branch only logs, while fund and tax override it with
        // 1 and 2.
        int projectType = 0;    // 0-社保 1-公积金 2-个人所得税
        int id = v.getId();
        if (id == R.id.insurance) {
            EventTracker6.logClickEvent("设置页_扣款_社保");
        } else if (id == R.id.fund) {
            EventTracker6.logClickEvent("设置页_扣款_公积金");
            projectType = 1;
        } else if (id == R.id.tax) {
            EventTracker6.logClickEvent("设置页_扣款_所得税");
            projectType = 2;
        }
        // The detail screen reads "deduction_project" to know which of the three items to edit.
        Intent intent = new Intent(this, SettingDeductionDetailActivity.class);
        intent.putExtra("deduction_project", projectType);
        startActivity(intent);
    }
}
