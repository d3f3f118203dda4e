/*
 * Shows a form where a monthly base salary and overtime multiples for work days, rest days and
 * holidays are entered, and the hourly rates derived from them are saved. onCreate binds the cells
 * and watchers, fills them from the latest stored SalaryConfig, then builds the digit keypad and
 * its animations. Tapping a cell records it in focusedTextView and slides the keypad up. Each
 * keypad result is written into that cell, and text watchers then refresh the derived hourly
 * rates. Saving checks the monthly figure, stores a new SalaryConfig, broadcasts the change and
 * closes the screen. While the keypad is open, scrollOffset records any scroll needed to keep a
 * lower row visible, so closing the keypad can undo it.
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.widget.GenericTextCell;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.ixterio.ui.btn.SuiMainButton;

import org.json.JSONException;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DigitInputCallbacks;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FormatUtils;
import unnamed.JsonObjectWrapper;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;
import unnamed.SalaryConfig;
import unnamed.SimpleTextWatcher;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * Every cell registers this activity as its click listener, so taps arrive in the overridden
 * onClick; the activity reference passed to the dimension helpers comes from the base class.
 */
public class SettingSalaryActivity extends BaseToolBarActivity {

    private ScrollView scrollView;
    private GenericTextCell salaryMonthCell;
    private GenericTextCell salaryHourCell;
    private LinearLayoutCompat container;
    private GenericTextCell multipleWorkDayCell;
    private GenericTextCell salaryHourWorkDayCell;
    private GenericTextCell multipleRestDayCell;
    private GenericTextCell salaryHourRestDayCell;
    private GenericTextCell multipleHolidayCell;
    private GenericTextCell salaryHourHolidayCell;
    private SuiMainButton saveButton;

    private FrameLayout panelFrame;
    private LinearLayout panelContainer;
    private NewDigitInputPanelV12 digitPanel;

    private Animation slideUpAnimation, slideDownAnimation;
    /**
     * The keypad layout fills the width and takes its own height inside panelContainer.
     */
    private LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Holds the record read at startup, or null if none exists; saveSalary builds its own local
     * SalaryConfig and leaves this field as it is.
     */
    private SalaryConfig salaryConfig;
    /**
     * Set when loading finishes and read in onDestroy to log how long the screen was open.
     */
    private long startTime;
    /**
     * Stays null until the first cell tap; the keypad's result callback writes into it, so onClick
     * must set it before showPanel runs.
     */
    private TextView focusedTextView;
    /**
     * Zero means not measured yet; after the first measurement or fallback it is cached for the
     * life of the activity.
     */
    private int panelHeight;
    /**
     * Zero or the negative distance the scroll view was moved down to clear the keypad;
     * resetScrollOffset reverses it and clears it.
     */
    private int scrollOffset;

    /**
     * The hourly rate is multiplied by this row's multiple without rounding first, e.g. 50 × 1.5 =
     * 75, shown with two decimals; non-numeric text would throw out of the watcher.
     */
    private TextWatcher workDayWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs whenever the work-day multiple changes, including edits from the digit panel
            // and loads from storage. An empty hourly text counts as 0.
            double sh = parseDouble(salaryHourCell.getContentTv().getText().toString());
            double w = parseDouble(multipleWorkDayCell.getContentTv().getText().toString());
            double wh = sh * w;
            salaryHourWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(wh));
        }
    };

    /**
     * Does the same for the rest-day row; both loading and keypad edits of the multiple cell fire
     * it.
     */
    private TextWatcher restDayWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            double sh = parseDouble(salaryHourCell.getContentTv().getText().toString());
            double w = parseDouble(multipleRestDayCell.getContentTv().getText().toString());
            double wh = sh * w;
            salaryHourRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(wh));
        }
    };

    private TextWatcher holidayWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            double sh = parseDouble(salaryHourCell.getContentTv().getText().toString());
            double w = parseDouble(multipleHolidayCell.getContentTv().getText().toString());
            double wh = sh * w;
            salaryHourHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(wh));
        }
    };

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    /**
     * Each multiple cell gets its default text before its watcher is attached, so the defaults
     * 1.5, 2.0 and 3.0 do not trigger a recalculation while the view is built.
     */
    private void initViews() {
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);

        scrollView = findViewById(R.id.scroll_view);
        salaryMonthCell = findViewById(R.id.salary_month);
        salaryHourCell = findViewById(R.id.salary_hour);
        container = findViewById(R.id.container);
        multipleWorkDayCell = findViewById(R.id.multiple_work_day);
        salaryHourWorkDayCell = findViewById(R.id.salary_hour_work_day);
        multipleRestDayCell = findViewById(R.id.multiple_rest_day);
        salaryHourRestDayCell = findViewById(R.id.salary_hour_rest_day);
        multipleHolidayCell = findViewById(R.id.multiple_holiday);
        salaryHourHolidayCell = findViewById(R.id.salary_hour_holiday);
        saveButton = findViewById(R.id.save_btn);

        panelFrame = findViewById(R.id.panel_fl);
        panelContainer = findViewById(R.id.panel_container_ly);

        salaryMonthCell.setTitle(getString(R.string.overtime_salary_money));
        salaryMonthCell.setIcon(R.drawable.icon_salary);
        // Only a hint is set here, so the monthly text is empty until typed or loaded, and the
        // save path's positive-number check fails until then.
        salaryMonthCell.getContentTv().setHint(FormatUtils.formatTwoDecimals(0.00));
        salaryMonthCell.setOnClickListener(this);

        salaryHourCell.setTitle(getString(R.string.overtime_salary_hour));
        salaryHourCell.setIcon(com.beltezo.trans.R.drawable.icon_account_currency_v12);
        salaryHourCell.getContentTv().setText(FormatUtils.formatTwoDecimals(0.00));
        salaryHourCell.setOnClickListener(this);

        multipleWorkDayCell.setTitle(getString(R.string.overtime_multiple));
        multipleWorkDayCell.setIcon(R.drawable.icon_multiple);
        multipleWorkDayCell.showTextIcon();
        multipleWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(1.5));
        multipleWorkDayCell.getContentTv().addTextChangedListener(workDayWatcher);
        multipleWorkDayCell.setOnClickListener(this);

        salaryHourWorkDayCell.setTitle(getString(R.string.overtime_salary_hour));
        salaryHourWorkDayCell.setIcon(com.beltezo.trans.R.drawable.icon_account_currency_v12);
        salaryHourWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(0.00));
        salaryHourWorkDayCell.setOnClickListener(this);

        multipleRestDayCell.setTitle(getString(R.string.overtime_multiple));
        multipleRestDayCell.setIcon(R.drawable.icon_multiple);
        multipleRestDayCell.showTextIcon();
        multipleRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(2.0));
        multipleRestDayCell.getContentTv().addTextChangedListener(restDayWatcher);
        multipleRestDayCell.setOnClickListener(this);

        salaryHourRestDayCell.setTitle(getString(R.string.overtime_salary_hour));
        salaryHourRestDayCell.setIcon(com.beltezo.trans.R.drawable.icon_account_currency_v12);
        salaryHourRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(0.00));
        salaryHourRestDayCell.setOnClickListener(this);

        multipleHolidayCell.setTitle(getString(R.string.overtime_multiple));
        multipleHolidayCell.setIcon(R.drawable.icon_multiple);
        multipleHolidayCell.showTextIcon();
        multipleHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(3.0));
        multipleHolidayCell.getContentTv().addTextChangedListener(holidayWatcher);
        multipleHolidayCell.setOnClickListener(this);

        salaryHourHolidayCell.setTitle(getString(R.string.overtime_salary_hour));
        salaryHourHolidayCell.setIcon(com.beltezo.trans.R.drawable.icon_account_currency_v12);
        salaryHourHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(0.00));
        salaryHourHolidayCell.setOnClickListener(this);

        //输入了月薪才显示其它部分，并按月薪重新计算时薪
        salaryMonthCell.getContentTv().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text reveals the rows and the save button; clearing the text hides
                // only the button and sets every derived rate to zero.
                if (s != null && s.length() > 0) {
                    container.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    try {
                        // If parsing fails, the error is logged and the hourly cells keep their
                        // previous values.
                        double salary = Double.valueOf(s.toString());
                        recalculateFromMonthly(salary);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "overtimebook", "SettingSalaryActivity", e);
                    }
                } else {
                    saveButton.setVisibility(View.GONE);
                    recalculateFromMonthly(0.0);
                }
            }
        });

        // Has the same effect as the toolbar menu item in onCustomMenuClick.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSalary();
                EventTracker6.logClickEvent("设置页_工资底薪_保存");
            }
        });
    }


    /**
     * @param monthSalary 底薪（月）
     */
    private void recalculateFromMonthly(double monthSalary) {
        // Divides the monthly pay by 174 hours and rounds to cents, e.g. 8700 / 174 = 50.00. The
        // default multiples then give 75.00 for work days, 100.00 for rest days and 150.00 for
        // holidays.
        double salaryHour = FormatUtils.roundTwoDecimals(monthSalary / 174.0);
        double multipleWork = parseDouble(multipleWorkDayCell.getContentTv().getText().toString());
        double multipleRest = parseDouble(multipleRestDayCell.getContentTv().getText().toString());
        double multipleHoliday = parseDouble(multipleHolidayCell.getContentTv().getText().toString());
        double salaryHourWork = FormatUtils.roundTwoDecimals(multipleWork * salaryHour);
        double salaryHourRest = FormatUtils.roundTwoDecimals(multipleRest * salaryHour);
        double salaryHourHoliday = FormatUtils.roundTwoDecimals(multipleHoliday * salaryHour);
        // No watcher listens on the hourly cell, so editing it directly does not refresh the three
        // per-day rates; only this method and the multiple watchers write them.
        salaryHourCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryHour));
        salaryHourWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryHourWork));
        salaryHourRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryHourRest));
        salaryHourHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryHourHoliday));
    }

    /**
     * Empty text reads as 0.0; any other non-numeric text throws NumberFormatException to the
     * caller.
     */
    private double parseDouble(String text) {
        return !text.isEmpty() ? Double.valueOf(text) : 0.0;
    }

    /**
     * Accepts zero and positive values and rejects empty or unparsable text. For example, "0"
     * passes, while "-1" and "abc" fail, and the "abc" failure is logged.
     */
    private boolean isPositiveNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            double val = Double.valueOf(text);
            return Double.compare(0, val) <= 0;
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "SettingSalaryActivity", e);
        }
        return false;
    }

    /**
     * Must run after initViews, because it needs panelContainer; the keypad is inflated without a
     * parent and then placed as the container's only child.
     */
    private void initDigitPanel() {
        FrameLayout v = (FrameLayout) LayoutInflater.from(this).inflate(com.beltezo.trans.R.layout.trans_digit_invest_panel, null);

        digitPanel = v.findViewById(com.beltezo.trans.R.id.cost_digit_keypad);
        digitPanel.hideTabLayout();
        // Limits keypad results to two decimal places, which matches the two-decimal formatting
        // used in every cell.
        digitPanel.setRoundLen(2);

        digitPanel.setAddEnable(false);//禁止输入加号
        digitPanel.setSubtractEnable(false);//禁止输入减号
        digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
            @Override
            public void onResultChanged(String result) {
                // Writing the result into the focused cell fires that cell's watchers, so changing
                // a multiple or the monthly pay updates the dependent rates as the user types.
                focusedTextView.setText(result);
            }

            @Override
            public void showMessage(CharSequence input) {
            }

            @Override
            public void onCalculatingChanged(boolean enabled) {
            }

            @Override
            public void onTabChanged(RadioGroup group, int checkedId, int index) {
            }

            // The operator, key and input-start callbacks are passed to the shared
            // DigitInputCallbacks helpers together with this listener.
            @Override
            public void onOperatorClicked(int code, String value) {
                DigitInputCallbacks.onDigitAppended(this, code, value);
            }

            @Override
            public void onKeyClicked(int code, String value) {
                DigitInputCallbacks.onDigitReplaced(this, code, value);
            }

            @Override
            public void onInputStarted() {
                DigitInputCallbacks.onDigitCleared(this);
            }

            @Override
            public void onFinish(String result) {
                // Pressing finish on the keypad only closes it; values are already in the cells
                // because each result was written as it changed.
                hidePanel();
            }
        });

        // Clearing the container first ensures only one keypad is attached if this method runs
        // again.
        panelContainer.removeAllViews();
        panelContainer.addView(v, panelLayoutParams);
    }

    /**
     * Both animations must be loaded before the first showPanel or hidePanel call; onCreate loads
     * them last, before any tap can happen.
     */
    private void loadAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideDownAnimation = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_down_out);
    }

    /**
     * The order of writes matters. Setting the monthly text fires its watcher, which fills the
     * hourly cells from month / 174. The stored hourly value then replaces it, and setting each
     * multiple fires its watcher. Finally the stored per-day rates overwrite all the computed
     * ones, so the screen shows exactly what was saved.
     */
    private void loadSalaryConfig() {
        salaryConfig = OvertimeRepository.getInstance().getLatestSalary();
        if (salaryConfig != null) {
            double multipleWorkDay = salaryConfig.getWorkMultiples();
            double multipleRestDay = salaryConfig.getOffMultiples();
            double multipleHoliday = salaryConfig.getHolidayMultiples();
            salaryMonthCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryConfig.getSalaryMonth()));
            salaryHourCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryConfig.getSalaryHour()));
            // A negative stored multiple leaves the default from initViews in place.
            if (multipleWorkDay >= 0) {
                multipleWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(multipleWorkDay));
            }
            if (multipleRestDay >= 0) {
                multipleRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(multipleRestDay));
            }
            if (multipleHoliday >= 0) {
                multipleHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(multipleHoliday));
            }
            salaryHourWorkDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryConfig.getWorkDay()));
            salaryHourRestDayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryConfig.getOffDay()));
            salaryHourHolidayCell.getContentTv().setText(FormatUtils.formatTwoDecimals(salaryConfig.getHoliday()));

            container.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }

        // Timing starts after loading, whether or not a record was found.
        startTime = System.currentTimeMillis();
    }

    /**
     * Only the monthly figure is checked here; the trimmed texts of the other cells are stored as
     * parsed by parseDouble.
     */
    private void saveSalary() {
        String salaryMonth = salaryMonthCell.getContentTv().getText().toString().trim();
        String salaryHour = salaryHourCell.getContentTv().getText().toString().trim();
        String multipleWorkDay = multipleWorkDayCell.getContentTv().getText().toString().trim();
        String multipleRestDay = multipleRestDayCell.getContentTv().getText().toString().trim();
        String multipleHoliday = multipleHolidayCell.getContentTv().getText().toString().trim();
        String workDay = salaryHourWorkDayCell.getContentTv().getText().toString().trim();
        String restDay = salaryHourRestDayCell.getContentTv().getText().toString().trim();
        String holiday = salaryHourHolidayCell.getContentTv().getText().toString().trim();

        // Only the monthly salary is validated. The other fields go through parseDouble, where
        // empty text counts as 0, and only JSONException is caught below.
        if (!isPositiveNumber(salaryMonth)) {
            ToastUtils.show(getString(R.string.overtime_salary_month_err_tip));
            return;
        }

        // This local variable shadows the field of the same name, so the record loaded at startup
        // is never altered.
        SalaryConfig salaryConfig = new SalaryConfig();
        salaryConfig.setSalaryMonth(Double.valueOf(salaryMonth));
        salaryConfig.setSalaryHour(parseDouble(salaryHour));
        salaryConfig.setWorkMultiples(parseDouble(multipleWorkDay));
        salaryConfig.setOffMultiples(parseDouble(multipleRestDay));
        salaryConfig.setHolidayMultiples(parseDouble(multipleHoliday));
        salaryConfig.setWorkDay(parseDouble(workDay));
        salaryConfig.setOffDay(parseDouble(restDay));
        salaryConfig.setHoliday(parseDouble(holiday));
        // Each save stamps the current time, so a later getLatestSalary call can pick this record
        // as the newest.
        salaryConfig.setEffectiveDate(System.currentTimeMillis());
        try {
            // Steps run in order: store the record, send the web event with the monthly text, post
            // the EventBus change, show a toast, then finish. A JSONException skips everything
            // after the point where it is thrown.
            OvertimeRepository.getInstance().saveSalary(salaryConfig);

            JsonObjectWrapper wrapper = new JsonObjectWrapper().addField("salary", salaryMonth);
            WebEventNotifier.getInstance().sendEvent("setSalary", wrapper.getObj());
            EventBus.post("overtime_salary_config_change");
            ToastUtils.show(BaseApplication.getString(R.string.overtime_save_succeed));
            // Returning RESULT_OK tells the caller the salary settings changed.
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (JSONException e) {
            LogHelper.logCaught("", "overtimebook", "SettingSalaryActivity", e);
            ToastUtils.show(BaseApplication.getString(R.string.overtime_save_failed));
        }
    }

    /**
     * Money cells are capped at 999999999.99 and multiples at 99.99. The rest-day and holiday rows
     * ask showPanel to adjust the scroll because they sit low enough for the keypad to cover them.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.salary_month) {
            focusedTextView = salaryMonthCell.getContentTv();
            digitPanel.setMaxNum(999999999.99);
            showPanel(v, false);
        } else if (v.getId() == R.id.salary_hour) {
            digitPanel.setMaxNum(999999999.99);
            focusedTextView = salaryHourCell.getContentTv();
            showPanel(v, false);
        } else if (v.getId() == R.id.multiple_work_day) {
            digitPanel.setMaxNum(99.99);
            focusedTextView = multipleWorkDayCell.getContentTv();
            showPanel(v, false);
            EventTracker6.logClickEvent("工资底薪_工作日加班倍数_修改");
        } else if (v.getId() == R.id.salary_hour_work_day) {
            digitPanel.setMaxNum(999999999.99);
            focusedTextView = salaryHourWorkDayCell.getContentTv();
            showPanel(v, false);
        } else if (v.getId() == R.id.multiple_rest_day) {
            digitPanel.setMaxNum(99.99);
            focusedTextView = multipleRestDayCell.getContentTv();
            showPanel(v, true);
            EventTracker6.logClickEvent("工资底薪_休息日加班倍数_修改");
        } else if (v.getId() == R.id.salary_hour_rest_day) {
            digitPanel.setMaxNum(999999999.99);
            focusedTextView = salaryHourRestDayCell.getContentTv();
            showPanel(v, true);
        } else if (v.getId() == R.id.multiple_holiday) {
            digitPanel.setMaxNum(99.99);
            focusedTextView = multipleHolidayCell.getContentTv();
            showPanel(v, true);
            EventTracker6.logClickEvent("工资底薪_节假日加班倍数_修改");
        } else if (v.getId() == R.id.salary_hour_holiday) {
            digitPanel.setMaxNum(999999999.99);
            focusedTextView = salaryHourHolidayCell.getContentTv();
            showPanel(v, true);
        }
    }

    private void showPanel(View v, boolean isAdjustScrollHeight) {
        // Seeds the keypad with the tapped cell's current text, so editing starts from the shown
        // value.
        digitPanel.restoreInput(focusedTextView.getText().toString(), true, true);
        panelFrame.setVisibility(View.VISIBLE);
        panelFrame.setAnimation(slideUpAnimation);
        panelFrame.startAnimation(slideUpAnimation);

        if (isAdjustScrollHeight) {
            // The height is measured only on the first scrolling request. Right after the frame
            // becomes visible it may not be laid out yet, so the height can read 0.
            if (panelHeight == 0) {
                panelHeight = panelFrame.getHeight();
                //获取不到panel高度时使用默认值
                if (panelHeight == 0) {
                    // 240 dp is used as the fallback height; at a density of 3 it equals 720 px.
                    panelHeight = ContextDimensionsKt.dimensionToPx(activity, 240.0f);
                }
            }
            adjustScrollForPanel(v);
        }
    }


    private void hidePanel() {
        // This check keeps a repeated finish from replaying the slide-down animation or undoing
        // the scroll twice.
        if (panelFrame.getVisibility() != View.GONE) {
            panelFrame.setVisibility(View.GONE);
            panelFrame.startAnimation(slideDownAnimation);
            //panel收起后scrollview复位
            resetScrollOffset();
        }
    }

    /**
     * 当panel收起时，如果布局有滚动需要恢复
     */
    public void resetScrollOffset() {
        // scrollOffset is negative after an adjustment, so scrolling by it moves the content back
        // by the amount that adjustForPanel added.
        if (scrollOffset != 0) {
            scrollBy(0, scrollOffset);
            scrollOffset = 0;
        }
    }

    /**
     * 判断当前viewY轴位置，当前panel是否被遮住，若被遮住，则向下滚动scrollView
     */
    public void adjustScrollForPanel(View v) {
        // Scrolls only when the row would be covered. It stores the negative delta and scrolls by
        // its positive value, which moves the content up by exactly the covered amount.
        if (panelHeight != 0) {
            int scroll = computeScrollDelta(v);
            if (scroll < 0) {
                scrollOffset = scroll;
                scrollBy(0, -scroll);
            }
        }
    }

    /**
     * view到panel顶部的剩余距离，负值表示被panel遮住
     */
    public int computeScrollDelta(View v) {
        // Subtracts the row's screen Y, a 58 dp toolbar allowance and the keypad height from the
        // screen's long side. For example, 2340 − 1900 − 174 − 720 = −454, so the view scrolls 454
        // px.
        int y = getViewScreenY(v);
        int toolbarHeight = ContextDimensionsKt.dimensionToPx(activity, 58.0f);
        return ContextDimensionsKt.getScreenLongSide(activity) - y - toolbarHeight - panelHeight;
    }

    /**
     * getLocationOnScreen fills x and y, and only the y value is used.
     */
    private int getViewScreenY(View v) {
        int[] a = new int[2];
        v.getLocationOnScreen(a);
        return a[1];
    }

    /**
     * The toolbar menu item saves through the same path as the save button, but logs its own event
     * name.
     */
    @Override
    public void onCustomMenuClick(ToastParams params) {
        super.onCustomMenuClick(params);
        saveSalary();
        EventTracker6.logClickEvent("设置页_工资底薪_右上角保存");
    }

    /**
     * Smooth scrolling means the reset in resetScrollOffset animates too; with no scroll view,
     * nothing happens.
     */
    public void scrollBy(int dx, int dy) {
        if (scrollView != null) {
            scrollView.smoothScrollBy(dx, dy);
        }
    }

    /**
     * initViews must come before loadSalaryConfig, since loading writes into the bound cells and
     * relies on their watchers. The keypad and animations only need to exist before the first tap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_salary);
        setBackTitle2(getString(R.string.overtime_setting_salary));
        initViews();
        loadSalaryConfig();
        initDigitPanel();
        loadAnimations();

        EventTracker6.logClickEvent("设置页_工资");
        EventTracker6.logClickEvent("设置页_工资底薪_预览");
    }

    /**
     * Logs the time since loading ended in seconds, e.g. 12500 ms becomes "12.5s".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        long during = System.currentTimeMillis() - startTime;
        EventTracker6.logClickWithExtra("设置页_工资底薪_预览_时长", during / 1000.0f + "s");
    }
}
