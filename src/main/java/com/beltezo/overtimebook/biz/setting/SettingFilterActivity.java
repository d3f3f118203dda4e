/*
 * Shows a dimmed filter panel with a year cell and a period cell, both seeded from the
 * "time_year", "time_month" and "time_cycle" extras. Tapping a cell opens
 * SettingFilterTimeActivity with request code 1 for the year or 2 for the month. onActivityResult
 * then stores the picked value in year or month and rewrites that cell's text. saveFilter compares
 * year and month with initYear and initMonth and returns them to the caller only when one of them
 * changed. A tap released left of touchEdgeWidth closes the panel without saving.
 */
package com.beltezo.overtimebook.biz.setting;

import unnamed.ContextDimensionsKt;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.widget.v12.SuperInputCell;

import java.util.Date;

import unnamed.DateUtil;
import unnamed.FormatUtils;
import unnamed.StatusBarUtils;

public class SettingFilterActivity extends BaseToolBarActivity {

    /**
     * initYear and initMonth keep the launch values so saveFilter can detect a change, while year
     * and month track the current picks; cycle is only read from the intent and passed on to the
     * picker and the period calculations.
     */
    public int initYear, initMonth, cycle, year, month;

    // Touches left of this edge close the panel
    public int touchEdgeWidth;

    public SuperInputCell yearCell, monthCell;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setDividerVisible(false);
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed with its back area finishes without setting a result, so the result code
        // is not RESULT_OK and the current selection is left as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // If the extra is missing, the year falls back to the launch year rather than to
                // the last pick.
                year = data.getIntExtra("time_year", initYear);
                yearCell.setInputText(year + getString(R.string.overtime_filter_time_year_label));
            } else if (requestCode == 2) {
                month = data.getIntExtra("time_month", initMonth);
                // The period bounds use the current year field, so a year picked earlier shifts
                // the range that is shown for the new month.
                long start = FormatUtils.getPeriodStartMillis(year, month, cycle);
                long end = FormatUtils.getPeriodEndMillis(year, month, cycle);
                monthCell.setInputText(DateUtil.formatChineseMonthDay(new Date(start)) + "~" + DateUtil.formatChineseMonthDay(new Date(end)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.year_cell) {
            Intent intent = new Intent(this, SettingFilterTimeActivity.class);
            // Only the year is sent, so the picker finds no month or cycle extras and lists years.
            intent.putExtra("time_year", year);
            startActivityForResult(intent, 1);
        } else if (vId == R.id.month_cell) {
            Intent intent = new Intent(this, SettingFilterTimeActivity.class);
            // Sending month and cycle puts the picker into month mode, with the current period
            // highlighted.
            intent.putExtra("time_year", year);
            intent.putExtra("time_month", month);
            intent.putExtra("time_cycle", cycle);
            startActivityForResult(intent, 2);
        } else if (vId == R.id.save_iv) {
            saveFilter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_filter);

        applyDimWindow();
        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.custom_toolbar));
        // The 72-unit edge width is converted to pixels by dimensionToPx, so the strip scales with
        // screen density.
        touchEdgeWidth = ContextDimensionsKt.dimensionToPx(this, 72.0f);

        Intent intent = getIntent();
        // Each extra has a fallback for a caller that omits it: the year falls back to 2019, the
        // month to 0 and the cycle to 1.
        initYear = intent.getIntExtra("time_year", 2019);
        initMonth = intent.getIntExtra("time_month", 0);
        cycle = intent.getIntExtra("time_cycle", 1);
        year = initYear;
        month = initMonth;
        long start = FormatUtils.getPeriodStartMillis(initYear, initMonth, cycle);
        long end = FormatUtils.getPeriodEndMillis(initYear, initMonth, cycle);
        yearCell = findViewById(R.id.year_cell);
        monthCell = findViewById(R.id.month_cell);
        yearCell.setTitle(getString(R.string.overtime_filter_time_year));
        yearCell.setIcon(com.beltezo.trans.R.drawable.icon_time_v12);
        yearCell.setInputText(initYear + getString(R.string.overtime_filter_time_year_label));
        monthCell.setTitle(getString(R.string.overtime_filter_time_month));
        monthCell.setIcon(com.beltezo.trans.R.drawable.icon_time2_v12);
        // The period text is formatted as "start~end" from the two bounds computed above, matching
        // the item titles in the picker.
        monthCell.setInputText(DateUtil.formatChineseMonthDay(new Date(start)) + "~" + DateUtil.formatChineseMonthDay(new Date(end)));
        yearCell.setOnClickListener(this);
        monthCell.setOnClickListener(this);
        findViewById(R.id.save_iv).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        // A press inside the strip is reported as handled; the panel closes only on the matching
        // release.
        if (action == MotionEvent.ACTION_DOWN) {
            if (x < touchEdgeWidth) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The release position is checked on its own, so a press that starts at x=300 and is
            // released at x=100 still closes the panel when touchEdgeWidth is 144 px.
            if (x < touchEdgeWidth) {
                finish();
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public final void applyDimWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A dimAmount of 0.5 only takes effect together with FLAG_DIM_BEHIND, which darkens
        // whatever is behind this window to half strength.
        params.dimAmount = 0.5f; // 暗度
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public final void saveFilter(){
        // When nothing changed, the activity finishes without calling setResult, so the caller
        // receives a cancel instead of RESULT_OK.
        if(initYear == year && initMonth == month){
            finish();
        }else {
            initYear = year;
            initMonth = month;
            Intent intent = new Intent();
            intent.putExtra("time_year", initYear);
            intent.putExtra("time_month", initMonth);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
