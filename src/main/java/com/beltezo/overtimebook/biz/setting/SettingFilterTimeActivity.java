/*
 * Shows a one-choice list of either years or periods and returns the tapped entry to the caller.
 * loadData picks the mode from the incoming extras, builds MenuItemConfig entries and marks the
 * current value as enabled. The click listener uses yearMode to choose the result extra: minCount
 * is returned as "time_year", or maxCount as "time_month". The back area finishes with no result.
 */
package com.beltezo.overtimebook.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.adapter.TimeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;
import unnamed.FormatUtils;
import unnamed.MenuItemConfig;
import unnamed.StatusBarUtils;

public class SettingFilterTimeActivity extends BaseToolBarActivity {

    public TimeAdapter adapter;
    /**
     * yearMode is set by loadData during onCreate and read by the click listener, so it is fixed
     * before any item can be tapped.
     */
    public boolean yearMode;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setDividerVisible(false);
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_filter_time);

        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.custom_toolbar));
        findViewById(R.id.back_ly).setOnClickListener(this);

        adapter = new TimeAdapter();
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(null);
        recyclerview.setAdapter(adapter);
        // The listener reads yearMode and the item when it is tapped, not when it is registered,
        // so setting it before loadData runs is fine.
        adapter.setListener(new TimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuItemConfig config = adapter.getItem(position);
                if (yearMode) {
                    Intent intent = new Intent();
                    // The entry fields mean different things in each mode: year entries hold the
                    // year in minCount, while month entries hold the month index in maxCount and
                    // the cycle in minCount.
                    intent.putExtra("time_year", config.getMinCount());
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("time_month", config.getMaxCount());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back_ly) {
            finish();
        }
    }

    public final void loadData() {
        Intent intent = getIntent();
        int initYear = intent.getIntExtra("time_year", 2019);
        // -1 marks a missing month or cycle extra.
        int initMonth = intent.getIntExtra("time_month", -1);
        int cycle = intent.getIntExtra("time_cycle", -1);
        List<MenuItemConfig> configList;
        // Without month and cycle extras the picker lists years
        if (initMonth == -1 && cycle == -1) {
            yearMode = true;
            configList = buildYearList(initYear);
        } else {
            yearMode = false;
            // The highlighted month is taken from the period's start time through
            // DateUtil.getMonth, not from initMonth directly, so it follows the month in which the
            // period begins.
            long start = FormatUtils.getPeriodStartMillis(initYear, initMonth, cycle);
            int month = DateUtil.getMonth(start);
            configList = buildMonthList(initYear, month, cycle);
        }
        adapter.setItems(configList);
    }

    public final List<MenuItemConfig> buildYearList(int initYear) {
        List<MenuItemConfig> yearList = new ArrayList<>();
        // The list is a fixed span of eleven years, 2018 to 2028 inclusive; an initYear outside
        // this span leaves no entry enabled.
        for (int year = 2018; year <= 2028; year++) {
            MenuItemConfig config = new MenuItemConfig();
            config.setSortOrder(year);
            config.setMinCount(year);
            config.setVisible(true);
            // The enabled flag marks the current selection rather than which entries can be
            // tapped.
            config.setEnabled(year == initYear);
            yearList.add(config);
        }
        return yearList;
    }

    public final List<MenuItemConfig> buildMonthList(int year, int month, int cycle) {
        List<MenuItemConfig> monthList = new ArrayList<>();
        // There are twelve entries with month indices 0 to 11, each titled with its own period
        // range computed for the given year and cycle.
        for (int i = 0; i < 12; i++) {
            MenuItemConfig config = new MenuItemConfig();
            config.setVisible(false);
            config.setMaxCount(i);
            config.setMinCount(cycle);
            config.setEnabled(i == month);
            config.setTitle(formatRange(year, i, cycle));
            monthList.add(config);
        }
        return monthList;
    }

    /**
     * Builds the same "start~end" text that SettingFilterActivity shows in its period cell, so the
     * picked entry and the cell read alike.
     */
    public final String formatRange(int year, int month, int cycle) {
        long start = FormatUtils.getPeriodStartMillis(year, month, cycle);
        long end = FormatUtils.getPeriodEndMillis(year, month, cycle);
        return DateUtil.formatChineseMonthDay(new Date(start)) + "~" + DateUtil.formatChineseMonthDay(new Date(end));
    }
}
