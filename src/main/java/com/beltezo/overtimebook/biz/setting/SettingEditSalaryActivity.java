/*
 * Edits one amount of the OvertimeSalary passed in the "overtime_salary" extra. The
 * "overtime_salary_project" extra picks the amount: 1 is insurance, 2 fund, 3 tax, and any other
 * value the monthly salary. onCreate fills the cell with the current amount and opens the
 * keyboard. The menu action checks the input, and only if the amount changed writes it into
 * salary, saves it with saveMonthlySalary and posts "overtime_salary_change".
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.db.entity.OvertimeSalary;
import com.beltezo.overtimebook.widget.GenericEditTextCell;

import unnamed.BaseApplication;
import unnamed.DecimalInputFilter;
import unnamed.EventBus;
import unnamed.FormatUtils;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SettingEditSalaryActivity extends BaseToolBarActivity {
    public OvertimeSalary salary;
    public GenericEditTextCell salaryCell;
    public int salaryProject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edit_salary);
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        salaryCell = findViewById(R.id.salary_cell);
        salaryCell.setDesc(getString(R.string.overtime_salary_yuan));
        salaryCell.getContentEt().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        salaryCell.getContentEt().setFilters(new InputFilter[]{new DecimalInputFilter(9, 2)});
        // Without a salary object the screen finishes at once and no cell is filled.
        salary = getIntent().getParcelableExtra("overtime_salary");
        salaryProject = getIntent().getIntExtra("overtime_salary_project", 0);
        if (salary == null) {
            finish();
        } else {
            double preValue;
            if (salaryProject == 1) {
                preValue = salary.getInsurance();
                salaryCell.setTitle(getString(R.string.overtime_insurance));
            } else if (salaryProject == 2) {
                preValue = salary.getFund();
                salaryCell.setTitle(getString(R.string.overtime_fund));
            } else if (salaryProject == 3) {
                preValue = salary.getTax();
                salaryCell.setTitle(getString(R.string.overtime_tax));
            } else {
                preValue = salary.getSalary();
                salaryCell.setTitle(getString(R.string.overtime_salary_money));
            }
            // A zero amount shows only the "0.00" hint, so the field starts empty instead of
            // showing a zero.
            if (preValue == 0) {
                salaryCell.getContentEt().setHint("0.00");
            } else {
                salaryCell.getContentEt().setText(FormatUtils.formatTwoDecimals(preValue));
            }
            salaryCell.getContentEt().setSelection(salaryCell.getContentEt().length());
            //打开键盘
            salaryCell.getContentEt().postDelayed(new Runnable() {
                @Override
                public void run() {
                    salaryCell.getContentEt().requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(salaryCell.getContentEt(), 0);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams item) {
        String input = salaryCell.getContentEt().getText().toString().trim();
        double value;
        String errorTip;
        if (salaryProject == 1) {
            value = salary.getInsurance();
            errorTip = getString(R.string.overtime_salary_insurance_tip);
        } else if (salaryProject == 2) {
            value = salary.getFund();
            errorTip = getString(R.string.overtime_salary_fund_tip);
        } else if (salaryProject == 3) {
            value = salary.getTax();
            errorTip = getString(R.string.overtime_salary_tax_tip);
        } else {
            value = salary.getSalary();
            errorTip = getString(R.string.overtime_salary_month_err_tip);
        }
        if (!isNonZeroNumber(input)) {
            ToastUtils.show(errorTip);
        } else {
            // An unchanged amount skips the save and the event but still shows success and closes.
            // For example, stored 5000.0 and typed "5000.00" compare as equal.
            if (Double.compare(value, Double.valueOf(input)) != 0) {
                //修改的金额和保存的金额数字不一致
                if (salaryProject == 1) {
                    salary.setInsurance(Double.valueOf(input));
                } else if (salaryProject == 2) {
                    salary.setFund(Double.valueOf(input));
                } else if (salaryProject == 3) {
                    salary.setTax(Double.valueOf(input));
                } else {
                    salary.setSalary(Double.valueOf(input));
                }
                OvertimeRepository.getInstance().saveMonthlySalary(salary);
                EventBus.post("overtime_salary_change");
            }
            ToastUtils.show(BaseApplication.getString(R.string.overtime_save_succeed));
            finish();
        }
    }

    /**
     * Returns true only for non-empty text that parses as a float other than zero. A parse failure
     * is logged and gives false. The value saved above is parsed again as a double.
     */
    public final boolean isNonZeroNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean result = false;
        try {
            result = Float.compare(0.0f, Float.valueOf(str)) != 0;
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "SettingEditSalaryActivity", e);
        }
        return result;
    }
}
