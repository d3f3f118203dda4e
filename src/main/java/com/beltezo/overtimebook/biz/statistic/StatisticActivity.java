/*
 * Hosts three statistic pages (salary, overtime, absence) in a tabbed pager under a summary board
 * whose top-right corner shows the current settlement period as a date range. The period comes
 * from the current year and month plus a cycle read from config, and the same three values feed
 * the StatisticViewModel, whose summary pairs are pushed into the board. Tapping the range opens
 * SettingFilterActivity, and a changed year or month coming back refreshes both the view model and
 * the range text. Broadcast keys also refresh the view model, and the cycle-config key first
 * reloads the cycle. AppBar scrolling swaps the tab divider line for a shadow once the header is
 * scrolled away.
 */
package com.beltezo.overtimebook.biz.statistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.SettingFilterActivity;
import com.beltezo.overtimebook.biz.viewmodel.StatisticViewModel;
import com.beltezo.widget.CommonTopBoardLayout;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.FormatUtils;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;

public class StatisticActivity extends BaseToolBarActivity {
    private CommonTopBoardLayout topBoardLayout;
    private TextView cycleTv;
    private SuiTabLayout tabLayout;
    private InterceptViewPager viewPager;
    private View tabShadow;
    private View tabLine;
    /**
     * Set from Calendar in initData. month keeps Calendar's zero-based numbering (January is 0)
     * and is passed unchanged to the view model, FormatUtils and the filter intent.
     */
    private int year;
    private int month;
    private int cycle = 1; //结算周期
    private StatisticViewModel viewModel;
    private List<Fragment> fragments;
    /**
     * Measured height of the top board, set after layout. It stays 0 until then, so any AppBar
     * offset before that counts as collapsed and shows the shadow.
     */
    private int headerHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        setBackTitle2(getString(R.string.overtime_statistic));
        // initViews must run before initData: updateCycleText writes to cycleTv and the summary
        // observer writes to topBoardLayout, and both are assigned in initViews.
        initViews();
        initData();
        EventTracker6.logClickEvent("首页_底部导航_统计");
        EventTracker6.logView("加班统计_首页_浏览");
    }

    private void initViews() {
        // Inflated without a parent and then handed to the board as its top-right view; clicks on
        // its time_layout open the period filter.
        View cycleTimeView = LayoutInflater.from(activity).inflate(R.layout.statistic_cycle_time_layout, null);
        View time_layout = cycleTimeView.findViewById(R.id.time_layout);
        time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结算周期筛选
                openSettingFilter();
            }
        });
        cycleTv = cycleTimeView.findViewById(R.id.cycle_tv);

        topBoardLayout = findViewById(R.id.header_layout);
        //右上角时间选择
        topBoardLayout.setTopRightView(cycleTimeView);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabShadow = findViewById(R.id.tab_shadow);
        tabLine = findViewById(R.id.tab_line);
        tabLayout.setShouldExpand(false);
        tabLayout.setTextSize(ContextDimensionsKt.applyDimensionToPx(this, TypedValue.COMPLEX_UNIT_SP, 14));
        tabLayout.setAllCaps(false);
        tabLayout.setTextColorResource(com.beltezo.widget.R.color.color_b);
        tabLayout.setSelectedTextColorResource(com.zenlanix.lib.base.R.color.color_h);
        tabLayout.setIndicatorColorResource(com.zenlanix.lib.base.R.color.color_h);
        // The order of this list fixes the tab titles, because getPageTitle maps index 0, 1 and 2
        // to salary, overtime and absence.
        fragments = new ArrayList<>(4);
        fragments.add(new SalaryStatisticFragment());
        fragments.add(new OvertimeStatisticFragment());
        fragments.add(new AbsenceStatisticFragment());
        viewPager.setAdapter(new StatisticPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores a position outside the fragment list. Each fragment type logs its own
                // page-view event, and the first page logs the same event that onCreate logs for
                // the initial page.
                if (position < 0 || position >= fragments.size()) {
                    return;
                }
                Fragment fragment = fragments.get(position);
                if (fragment instanceof SalaryStatisticFragment) { //首页薪资统计
                    EventTracker6.logView("加班统计_首页_浏览");
                } else if (fragment instanceof OvertimeStatisticFragment) { //加班时长统计
                    EventTracker6.logView("加班统计_加班页_浏览");
                } else if (fragment instanceof AbsenceStatisticFragment){ //请假时长统计
                    EventTracker6.logView("加班统计_请假页_浏览");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The height is read in a posted runnable rather than directly, since the view has no
        // height before it is laid out.
        topBoardLayout.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = topBoardLayout.getHeight();
            }
        });
        //根据AppBar滚动偏移切换tab阴影与分割线
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with a 300px header, an offset of -120 keeps the divider line, while
                // -300 or beyond shows the shadow and hides the line.
                if (Math.abs(verticalOffset) >= headerHeight) {
                    tabShadow.setVisibility(View.VISIBLE);
                    tabLine.setVisibility(View.GONE);
                } else {
                    tabShadow.setVisibility(View.GONE);
                    tabLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // loadCycle runs first so that setDate and the range text use the configured cycle rather
        // than the default of 1.
        loadCycle();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        viewModel = new ViewModelProvider(this).get(StatisticViewModel.class);
        viewModel.setDate(year, month, cycle);
        viewModel.getSummaryData().observe(this, new Observer<ArrayList<Pair<String, String>>>() {
                    @Override
                    public void onChanged(@Nullable ArrayList<Pair<String, String>> summaryData) {
                        // Only non-null summaries reach the board; a null emission leaves the
                        // previous data on screen.
                        if (summaryData != null && topBoardLayout != null) {
                            topBoardLayout.setTopBoardData(summaryData);
                        }
                    }
                });

        updateCycleText(year, month, cycle);
    }

    private void loadCycle() {
        // A missing or empty config keeps the current cycle, which starts at 1. A non-numeric
        // value is logged and also keeps it.
        String str = OvertimeRepository.getInstance().getConfig("config_cycle");
        if (!TextUtils.isEmpty(str)) {
            try {
                cycle = Integer.valueOf(str);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "StatisticActivity", e);
            }
        }
    }

    private void openSettingFilter() {
        EventTracker6.logClickEvent("加班统计_首页_日期");
        Intent intent = new Intent(this, SettingFilterActivity.class);
        intent.putExtra("time_year", year);
        intent.putExtra("time_month", month);
        intent.putExtra("time_cycle", cycle);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 1) {
            // Missing extras fall back to the current values, which then compare equal and skip
            // the refresh. The cycle is not read back from the result, so it changes only through
            // loadCycle.
            int newYear = data.getIntExtra("time_year", year);
            int newMonth = data.getIntExtra("time_month", month);
            if (newYear != year || newMonth != month) {
                year = newYear;
                month = newMonth;
                if (viewModel != null) {
                    viewModel.update(year, month, cycle);
                }
                updateCycleText(year, month, cycle);
            }
        }
    }

    private void updateCycleText(int year, int month, int cycle) {
        // Both ends come from FormatUtils for the same year, month and cycle. Each is shown as a
        // two-digit month and day separated by a dot, and the two are joined by " ~ ".
        long from = FormatUtils.getPeriodStartMillis(year, month, cycle);
        long to = FormatUtils.getPeriodEndMillis(year, month, cycle);
        String fromStr = DateUtil.formatDate(from, "MM.dd");
        String toStr = DateUtil.formatDate(to, "MM.dd");
        cycleTv.setText(fromStr + " ~ " + toStr);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"overtime_salary_config_change", "overtime_deduction_config_change",
                "overtime_absence_config_change", "overtime_cycle_config_change",
                "overtime_salary_change", "overtime_transaction_update",
                "overtime_record_update", "syncFinish"};
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {
        // The cycle is reloaded before the shared refresh below, so the view model gets the new
        // cycle in the same pass.
        if ("overtime_cycle_config_change".equals(key)) {
            loadCycle();
            updateCycleText(year, month, cycle);
        }
        if (viewModel != null) {
            viewModel.update(year, month, cycle);
        }
    }

    private final class StatisticPagerAdapter extends FragmentPagerAdapter {

        /**
         * Hands out the fragments already built in initViews rather than creating one per
         * position.
         */
        StatisticPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list size, and any index past 1 gets the
            // absence title.
            int index = position % fragments.size();
            if (index == 0) {
                return BaseApplication.getString(R.string.overtime_salary);
            } else if (index == 1) {
                return BaseApplication.getString(R.string.overtime_overtime);
            } else {
                return BaseApplication.getString(R.string.overtime_absence);
            }
        }
    }
}
