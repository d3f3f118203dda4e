/*
 * Edits one payroll deduction setting, chosen by the "deduction_project" intent extra: 1 is the
 * fund config, 2 the tax config, and any other value the insurance config. onCreate calls
 * initViews, which binds the views and reads that extra, and then loadSavedConfig, which reads the
 * project's stored JSON from OvertimeRepository into deductionType, fixedMoney and fixedProportion
 * and shows the matching input cell. Tapping the type cell opens a wheel panel, and each wheel
 * change calls applyDeductionType to switch between the proportion cell and the money cell. Save
 * checks the visible input, writes a new config as JSON under the same key, posts
 * "overtime_deduction_config_change" and finishes.
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.widget.GenericEditTextCell;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.ui.btn.SuiMainButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.AutoRecordConfig;
import unnamed.AutoRecordSettings;
import unnamed.BaseApplication;
import unnamed.DecimalInputFilter;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FormatUtils;
import unnamed.IconListAdapter;
import unnamed.JsonUtils;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;
import unnamed.RecordRule;
import unnamed.ToastUtils;

/**
 * 扣款详情页
 */
public class SettingDeductionDetailActivity extends BaseToolBarActivity {
    public GenericSwitchCell autoSwitchCell;
    public GenericTextCell typeCell;
    public GenericEditTextCell proportionCell;
    public GenericEditTextCell moneyCell;
    public FrameLayout proportionContainer;
    public SuiMainButton saveButton;
    public FrameLayout panelLayout;
    public FrameLayout containerLayout;
    public Button tabOkButton;
    /**
     * Stays null until the first showWheelPanel call, which inflates the wheel layout once and
     * keeps it in containerLayout for later openings.
     */
    public View wheelLayoutView;
    public WheelViewV12 wheelView;
    /**
     * Holds two items, fixed proportion at position 0 and fixed money at position 1, matching
     * DEDUCTION_WAY_PROPORTION and DEDUCTION_WAY_MONEY, so a wheel position is used directly as a
     * deduction type.
     */
    public IconListAdapter wheelAdapter;
    public Animation slideUpAnimation;
    /**
     * Used by onClick to hide the keyboard of whichever amount input is active before the wheel
     * panel opens.
     */
    public InputMethodManager inputMethodManager;
    //扣款方式
    public int deductionType = DEDUCTION_WAY_PROPORTION;
    //扣款项目
    public int deductionProject;
    //固定金额
    public double fixedMoney = 0;
    //固定比例
    public double fixedProportion = 0;
    //固定比例
    private static final int DEDUCTION_WAY_PROPORTION = 0;
    //固定金额
    private static final int DEDUCTION_WAY_MONEY = 1;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }


    /**
     * Handles clicks from the three views registered in initViews: the type cell, the save button
     * and the panel's OK button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.type) {
            // The keyboard is closed for each active input, so the picker panel does not open
            // while a soft keyboard is still up.
            if (inputMethodManager.isActive(proportionCell.getContentEt())) {
                inputMethodManager.hideSoftInputFromWindow(proportionCell.getContentEt().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS, null);
            }
            if (inputMethodManager.isActive(moneyCell.getContentEt())) {
                inputMethodManager.hideSoftInputFromWindow(moneyCell.getContentEt().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS, null);
            }
            //弹出固定金额和比例的选择器（固定金额认定为绝对值：￥；固定比例认定称相对值：%）
            showWheelPanel();
        } else if (id == R.id.save_btn) {
            //保存
            saveConfig();
        } else if (id == R.id.tab_ok_btn) {
            //关闭选择器
            hidePanel();
        }
    }

    /**
     * Order matters: initViews reads deductionProject and binds the cells, and loadSavedConfig
     * needs both to pick the config key and fill the fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_deduction_detail);
        initViews();
        loadSavedConfig();
    }

    public final void initViews() {
        autoSwitchCell = findViewById(R.id.auto);
        typeCell = findViewById(R.id.type);
        proportionCell = findViewById(R.id.proportion);
        moneyCell = findViewById(R.id.money);
        proportionContainer = findViewById(R.id.proportion_container);
        saveButton = findViewById(R.id.save_btn);
        panelLayout = findViewById(R.id.panel_fl);
        containerLayout = findViewById(R.id.container_fl);
        tabOkButton = findViewById(R.id.tab_ok_btn);

        // The proportion is a whole percent typed as digits only, and the length filter caps it at
        // three characters, so at most 999; saveConfig then rejects anything above 100.
        proportionCell.getContentEt().setInputType(InputType.TYPE_CLASS_NUMBER);
        proportionCell.getContentEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Touching an input closes the wheel panel. Returning false lets the edit text still
        // handle the touch, so it keeps focus and cursor behaviour.
        proportionCell.getContentEt().setOnTouchListener((v, event) -> {
            hidePanel();
            return false;
        });

        // The money input allows a decimal point, unlike the proportion input.
        moneyCell.getContentEt().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyCell.getContentEt().setFilters(new InputFilter[]{new DecimalInputFilter(9, 2)});
        moneyCell.getContentEt().setOnTouchListener((v, event) -> {
            hidePanel();
            return false;
        });

        proportionCell.setTitle(getString(R.string.overtime_deduction_proportion));
        proportionCell.setDesc("%");
        proportionCell.getContentEt().setHint(getString(R.string.overtime_deduction_proportion_tip));
        moneyCell.setTitle(getString(R.string.overtime_deduction_money));
        moneyCell.setDesc(getString(R.string.overtime_salary_yuan));
        moneyCell.getContentEt().setHint("0.00");

        typeCell.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);

        // A missing extra gives 0, which falls to the insurance branch here and in loadSavedConfig
        // and saveConfig.
        deductionProject = getIntent().getIntExtra("deduction_project", 0);
        if (deductionProject == 1) {
            setBackTitle2(getString(R.string.overtime_setting_fund));
        } else if (deductionProject == 2) {
            setBackTitle2(getString(R.string.overtime_setting_tax));
        } else {
            setBackTitle2(getString(R.string.overtime_setting_insurance));
        }

        // The item order must stay proportion then money, because wheel positions are passed
        // unchanged to applyDeductionType.
        List<IconListAdapter.IconItem> items = new ArrayList<>(2);
        items.add(new IconListAdapter.IconItem(getString(R.string.overtime_setting_fixed_proportion)));
        items.add(new IconListAdapter.IconItem(getString(R.string.overtime_setting_fixed_money)));
        wheelAdapter = new IconListAdapter(this, R.layout.wheel_view_simple_item_layout);
        wheelAdapter.setItems(items);

        // One animation instance is loaded here and restarted on the panel each time
        // showWheelPanel runs.
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns true only for non-empty text that parses as a double other than zero. For example
     * "0.00" gives false, and "abc" is logged and gives false.
     */
    public final boolean isNonZeroNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return Double.compare(0, Double.valueOf(str)) != 0;
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
            return false;
        }
    }

    /**
     * Called from the wheel's change listener with the new position. Any value other than
     * DEDUCTION_WAY_MONEY is treated as a proportion, and the stored type follows what the wheel
     * shows.
     */
    public final void applyDeductionType(int type) {
        deductionType = type;
        if (type == DEDUCTION_WAY_MONEY) {
            proportionCell.setVisibility(View.GONE);
            moneyCell.setVisibility(View.VISIBLE);
            typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_money), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
            // With a zero stored amount only the hint is set, so any text the user already typed
            // in this cell stays.
            if (fixedMoney == 0) {
                moneyCell.getContentEt().setHint("0.00");
            } else {
                moneyCell.getContentEt().setText(FormatUtils.formatTwoDecimals(fixedMoney));
            }
            // Moves the cursor to the end of the shown text so that typing continues after it.
            moneyCell.getContentEt().setSelection(moneyCell.getContentEt().length());
        } else {
            moneyCell.setVisibility(View.GONE);
            proportionCell.setVisibility(View.VISIBLE);
            typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_proportion), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
            if (fixedProportion == 0) {
                proportionCell.getContentEt().setHint(getString(R.string.overtime_deduction_proportion_tip));
            } else {
                // fixedProportion is kept as a fraction and shown as a percent, for example 0.08
                // is multiplied to 8 before FormatUtils.formatInteger formats it.
                proportionCell.getContentEt().setText(FormatUtils.formatInteger(fixedProportion * 100));
            }
            proportionCell.getContentEt().setSelection(proportionCell.getContentEt().length());
        }
        // Redraws the type cell after updateSubText1 has changed its sub text.
        typeCell.refreshViews();
    }

    /**
     * Only hides the panel and its OK button. The wheel view stays in the container and is shown
     * again by showWheelPanel.
     */
    public final void hidePanel() {
        tabOkButton.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
    }

    /**
     * Has three branches keyed by deductionProject, each reading its own config key and class. The
     * switch visibility rules and the switch listener below are shared by all of them.
     */
    public final void loadSavedConfig() {
        if (deductionProject == 1) {
            typeCell.setVisibility(View.VISIBLE);
            // An empty string or a parse failure leaves config null. The screen then shows
            // proportion mode with auto record off, and deductionType keeps its initial proportion
            // value.
            String configFund = OvertimeRepository.getInstance().getConfig("config_fund");
            AutoRecordConfig config = null;
            if (!TextUtils.isEmpty(configFund)) {
                try {
                    config = JsonUtils.fromJsonClass(AutoRecordConfig.class, configFund);
                } catch (Exception e) {
                    LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                }
            }

            if (config == null) {
                moneyCell.setVisibility(View.GONE);
                proportionCell.setVisibility(View.VISIBLE);
                autoSwitchCell.setChecked(false, false);
                typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_proportion), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
            } else {
                // The loaded type, amounts and switch state replace the field defaults, and
                // saveConfig later reads deductionType to decide which input to check.
                deductionType = config.getType();
                fixedMoney = config.getMoney();
                fixedProportion = config.getProportion();
                autoSwitchCell.setChecked(config.isAutoRecord(), false);
                if (config.getType() == DEDUCTION_WAY_MONEY) {
                    proportionCell.setVisibility(View.GONE);
                    moneyCell.setVisibility(View.VISIBLE);
                    typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_money), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
                    moneyCell.getContentEt().setText(FormatUtils.formatTwoDecimals(fixedMoney));
                } else {
                    moneyCell.setVisibility(View.GONE);
                    proportionCell.setVisibility(View.VISIBLE);
                    typeCell.updateSubText1(R.string.overtime_setting_fixed_proportion, null, false, false, com.beltezo.widget.R.color.color_b, null, null, null);
                    // Shows the stored fraction as a whole percent, for example 0.15 becomes 15
                    // before formatting.
                    proportionCell.getContentEt().setText(FormatUtils.formatInteger(fixedProportion * 100));
                }
            }
            typeCell.refreshViews();
        } else if (deductionProject == 2) {
            // The tax project has no type choice: only the money cell is shown, and deductionType
            // is not read from storage.
            typeCell.setVisibility(View.GONE);
            proportionCell.setVisibility(View.GONE);
            moneyCell.setVisibility(View.VISIBLE);
            String configTax = OvertimeRepository.getInstance().getConfig("config_tax");
            AutoRecordSettings settings = null;
            if (!TextUtils.isEmpty(configTax)) {
                try {
                    settings = JsonUtils.fromJsonClass(AutoRecordSettings.class, configTax);
                } catch (Exception e) {
                    LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                }
            }
            if (settings == null) {
                autoSwitchCell.setChecked(false, false);
            } else {
                // Only the amount and the auto record flag come from the tax settings.
                fixedMoney = settings.getMoney();
                autoSwitchCell.setChecked(settings.getAutoRecord(), false);
                moneyCell.getContentEt().setText(FormatUtils.formatTwoDecimals(fixedMoney));
            }
            typeCell.refreshViews();
        } else {
            typeCell.setVisibility(View.VISIBLE);
            String configInsurance = OvertimeRepository.getInstance().getConfig("config_insurance");
            RecordRule config = null;
            if (!TextUtils.isEmpty(configInsurance)) {
                try {
                    config = JsonUtils.fromJsonClass(RecordRule.class, configInsurance);
                } catch (Exception e) {
                    LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                }
            }

            if (config == null) {
                moneyCell.setVisibility(View.GONE);
                proportionCell.setVisibility(View.VISIBLE);
                autoSwitchCell.setChecked(false, false);
                typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_proportion), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
            } else {
                // Mirrors the fund branch, but reads the insurance key and the RecordRule class.
                deductionType = config.getType();
                fixedMoney = config.getMoney();
                fixedProportion = config.getProportion();
                autoSwitchCell.setChecked(config.isAutoRecord(), false);
                if (config.getType() == DEDUCTION_WAY_MONEY) {
                    proportionCell.setVisibility(View.GONE);
                    moneyCell.setVisibility(View.VISIBLE);
                    typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_money), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
                    moneyCell.getContentEt().setText(FormatUtils.formatTwoDecimals(fixedMoney));
                } else {
                    moneyCell.setVisibility(View.GONE);
                    proportionCell.setVisibility(View.VISIBLE);
                    typeCell.updateSubText1(null, getString(R.string.overtime_setting_fixed_proportion), false, false, com.beltezo.widget.R.color.color_b, null, null, null);
                    proportionCell.getContentEt().setText(FormatUtils.formatInteger(fixedProportion * 100));
                }
            }
            typeCell.refreshViews();
        }
        // The initial visibility follows the switch: when off, the type cell and
        // proportionContainer are hidden, and the tax project never shows the type cell.
        if (autoSwitchCell.isChecked()) {
            if (deductionProject == 2) {
                typeCell.setVisibility(View.GONE);
            } else {
                typeCell.setVisibility(View.VISIBLE);
            }
            proportionContainer.setVisibility(View.VISIBLE);
        } else {
            typeCell.setVisibility(View.GONE);
            proportionContainer.setVisibility(View.GONE);
        }
        // Applies the same visibility rule on each toggle. It is registered after the setChecked
        // calls above, so the initial state is applied by the block before it.
        autoSwitchCell.setOnCheckedChangeListener((isChecked) -> {
            if (isChecked) {
                if (deductionProject == 2) {
                    typeCell.setVisibility(View.GONE);
                } else {
                    typeCell.setVisibility(View.VISIBLE);
                }
                proportionContainer.setVisibility(View.VISIBLE);
            } else {
                typeCell.setVisibility(View.GONE);
                proportionContainer.setVisibility(View.GONE);
            }
            //这里最后什么都不需要返回，只为适配invoke返回类型
            return null;
        });

        // Puts the proportion cursor at the end of any prefilled text.
        proportionCell.getContentEt().setSelection(proportionCell.getContentEt().length());
    }

    /**
     * Reads both inputs but checks only the one for the current project and type. Each branch
     * builds a new config object, stores it as JSON and posts a change event. Any failed check
     * shows a toast and returns without saving.
     */
    public final void saveConfig() {
        // 获取输入的内容
        String newProportionString = proportionCell.getContentEt().getText().toString().trim();
        String newMoneyString = moneyCell.getContentEt().getText().toString().trim();
        // 校验并保存
        if (deductionProject == 1) {
            if (deductionType == DEDUCTION_WAY_MONEY) {
                if (!isNonZeroNumber(newMoneyString)) {
                    ToastUtils.show(getString(R.string.overtime_deduction_money_err_tip));
                    return;
                }
            } else {
                if (!isNonZeroNumber(newProportionString)) {
                    ToastUtils.show(getString(R.string.overtime_deduction_proportion_err_tip));
                    return;
                }
                // The percent is turned into a fraction for the limit check, for example "150"
                // gives 1.5 and is rejected, while "100" gives 1.0 and passes.
                if (Double.valueOf(newProportionString) * 0.01 > 1) {
                    ToastUtils.show(BaseApplication.getString(R.string.overtime_absence_proportion_over_tip));
                    return;
                }
            }
            // A new object is built on each save, and only the field for the chosen type is set.
            // The other amount keeps AutoRecordConfig's default rather than the earlier stored
            // value.
            AutoRecordConfig config = new AutoRecordConfig();
            config.setAutoRecord(autoSwitchCell.isChecked());
            config.setType(deductionType);
            if (deductionType == DEDUCTION_WAY_MONEY) {
                config.setMoney(FormatUtils.roundTwoDecimals(Double.valueOf(newMoneyString)));
            } else {
                // Stored as a fraction rounded to two decimals, for example "12" becomes 0.12.
                config.setProportion(FormatUtils.roundTwoDecimals(Double.valueOf(newProportionString) * 0.01));
            }
            // An exception while serialising or storing shows the failure toast and keeps the
            // screen open. The change event and finish happen only after putConfig returns.
            try {
                //埋点
                EventTracker6.logClickEvent("设置页_扣款_公积金_保存");
                OvertimeRepository.getInstance().putConfig("config_fund", JsonUtils.toJsonString(config));
                ToastUtils.show(getString(R.string.overtime_save_succeed));
                EventBus.post("overtime_deduction_config_change");
                finish();
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                ToastUtils.show(getString(R.string.overtime_save_failed));
            }
        } else if (deductionProject == 2) {
            // Tax always checks the money input, whatever deductionType holds.
            if (!isNonZeroNumber(newMoneyString)) {
                ToastUtils.show(getString(R.string.overtime_deduction_money_err_tip));
                return;
            }
            // 保存设置
            AutoRecordSettings settings = new AutoRecordSettings();
            settings.setAutoRecord(autoSwitchCell.isChecked());
            settings.setMoney(FormatUtils.roundTwoDecimals(Double.valueOf(newMoneyString)));
            try {
                //埋点
                EventTracker6.logClickEvent("设置页_扣款_所得税_保存");
                OvertimeRepository.getInstance().putConfig("config_tax", JsonUtils.toJsonString(settings));
                ToastUtils.show(getString(R.string.overtime_save_succeed));
                EventBus.post("overtime_deduction_config_change");
                finish();
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                ToastUtils.show(getString(R.string.overtime_save_failed));
            }
        } else {
            // Insurance uses the same checks as the fund branch, but stores a RecordRule under the
            // insurance key.
            if (deductionType == DEDUCTION_WAY_MONEY) {
                if (!isNonZeroNumber(newMoneyString)) {
                    ToastUtils.show(getString(R.string.overtime_deduction_money_err_tip));
                    return;
                }
            } else {
                if (!isNonZeroNumber(newProportionString)) {
                    ToastUtils.show(getString(R.string.overtime_deduction_proportion_err_tip));
                    return;
                }
                if (Double.valueOf(newProportionString) * 0.01 > 1) {
                    ToastUtils.show(BaseApplication.getString(R.string.overtime_absence_proportion_over_tip));
                    return;
                }
            }
            RecordRule recordRule = new RecordRule();
            recordRule.setAutoRecord(autoSwitchCell.isChecked());
            recordRule.setType(deductionType);

            if (deductionType == DEDUCTION_WAY_MONEY) {
                recordRule.setMoney(FormatUtils.roundTwoDecimals(Double.valueOf(newMoneyString)));
            } else {
                // For example, a typed "25" is saved as 0.25.
                recordRule.setProportion(FormatUtils.roundTwoDecimals(Double.valueOf(newProportionString) * 0.01));
            }
            try {
                //埋点
                EventTracker6.logClickEvent("设置页_扣款_社保_保存");
                OvertimeRepository.getInstance().putConfig("config_insurance", JsonUtils.toJsonString(recordRule));
                ToastUtils.show(getString(R.string.overtime_save_succeed));
                EventBus.post("overtime_deduction_config_change");
                finish();
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "SettingDeductionDetailActivity", e);
                ToastUtils.show(getString(R.string.overtime_save_failed));
            }
        }
    }

    /**
     * Inflates the wheel on first use and attaches it to containerLayout, then sets the wheel to
     * the current type and slides the panel up.
     */
    public final void showWheelPanel() {
        if (wheelLayoutView == null) {
            wheelLayoutView = LayoutInflater.from(this).inflate(R.layout.wheel_view_single_layout, null);
            wheelView = wheelLayoutView.findViewById(R.id.wheel_view);
            wheelView.setViewAdapter(wheelAdapter);
            // Every wheel change applies the type at once; the OK button only hides the panel and
            // does not confirm the choice.
            wheelView.addChangingListener((wheelView, oldValue, newValue) -> {
                applyDeductionType(newValue);
            });
            containerLayout.addView(wheelLayoutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Syncs the wheel with deductionType, which may have come from storage, before the panel
        // is shown.
        wheelView.setCurrentItem(deductionType, false);
        tabOkButton.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(slideUpAnimation);
    }
}
