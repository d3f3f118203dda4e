/*
 * Report settings screen with five cells: time range, chart type, display type, an
 * investment-account switch and second-chart sort order. The presenter loads a snapshot of the
 * settings in onCreate, and setupViews reads that snapshot for the switch's starting state.
 * Clicking a text cell opens its own setting activity, and onResume redraws the subtitles from
 * AccountBookPreferences so changes made there show up. On back, the snapshot is compared with the
 * current preferences, and one boolean flag per setting group goes back to ReportActivityV12 in
 * the result intent.
 */
package com.beltezo.biz.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.activity.SettingReportDisplayActivity;
import com.beltezo.biz.setting.activity.SettingReportTypeActivity;
import com.beltezo.biz.setting.activity.SettingTimeActivity;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AccountBookPreferences;
import unnamed.Presentable;
import unnamed.ReportSettingPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * 报表设置页面
 */
public class ReportSettingActivityV12 extends BaseToolBarActivity implements Presentable {
    /**
     * These cells are bound in setupViews and are null before it runs.
     */
    public GenericTextCell timeCell;
    public GenericTextCell chartTypeCell;
    public GenericTextCell showTypeCell;
    public GenericSwitchCell investAccountCell;
    public GenericTextCell secondChartSortCell;

    public ReportSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_setting_activity_v12);
        setBackTitle2(getString(R.string.ReportSettingActivity_res_id_0));

        // The presenter must exist and loadSettings must run before anything reads
        // presenter.reportSettings, such as setupViews and onBackPressed.
        presenter = new ReportSettingPresenter(this);
        presenter.loadSettings();
        presenter.refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which is how values changed in the child setting activities reach
        // these cells.
        refreshAll();
    }

    @Override
    public void setupViews() {
        timeCell = (GenericTextCell) findViewById(R.id.time_briv);
        chartTypeCell = (GenericTextCell) findViewById(R.id.chart_type_briv);
        showTypeCell = (GenericTextCell) findViewById(R.id.show_type_briv);
        investAccountCell = (GenericSwitchCell) findViewById(R.id.invest_account_sriv);
        secondChartSortCell = (GenericTextCell) findViewById(R.id.second_chart_sort_briv);
        // 统计时间
        timeCell.setPrimaryTitle(
                R.string.trans_common_res_id_536, null, null,
                null, null, null);
        timeCell.refreshViews();
        // 图表类型
        chartTypeCell.setPrimaryTitle(
                R.string.trans_common_res_id_537, null, null,
                null, null, null);
        chartTypeCell.refreshViews();
        // 统计类型
        showTypeCell.setPrimaryTitle(
                R.string.trans_common_res_id_538, null, null,
                null, null, null
        );
        showTypeCell.refreshViews();
        // 统计投资账户
        investAccountCell.setPrimaryTitle(
                R.string.ReportSettingActivity_res_id_5, null, null, null, null, null
        );
        // Starts from the snapshot value isLoaded(), which is the same value onBackPressed later
        // compares against the stored preference.
        investAccountCell.setChecked(presenter.reportSettings.isLoaded(), true);
        // Saves on every toggle instead of waiting for back, so the preference always matches the
        // switch.
        investAccountCell.setOnCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                saveInvestAccountSetting();
                return null;
            }
        });
        investAccountCell.refreshViews();
        // 二级图表排序
        secondChartSortCell.setPrimaryTitle(
                R.string.trans_common_res_id_539, null, null,
                null, null, null
        );
        secondChartSortCell.refreshViews();
    }

    @Override
    public void setListeners() {
        // The investment switch is not registered here because it uses its own checked-change
        // listener in setupViews.
        timeCell.setOnClickListener(this);
        chartTypeCell.setOnClickListener(this);
        showTypeCell.setOnClickListener(this);
        secondChartSortCell.setOnClickListener(this);
    }

    public final void refreshAll() {
        refreshTimeCell();
        refreshReportTypeCells();
        refreshSecondChartSortCell();
    }

    public final void refreshTimeCell() {
        String summary = presenter.getFilterSummary();
        // An empty summary leaves whatever subtitle the time cell already had.
        if (!TextUtils.isEmpty(summary)) {
            timeCell.updateSubText1(null, summary, null, null, null,
                    null, null, null);
            timeCell.refreshViews();
        }
    }

    public final void refreshReportTypeCells() {
        // When remember-last-type is on, the cell shows the fixed res_id_540 text instead of a
        // specific chart type.
        if (AccountBookPreferences.getDefault().isRememberLastDisplayType()) {
            chartTypeCell.updateSubText1(R.string.trans_common_res_id_540, null,
                    null, null, null, null, null, null);
        } else {
            String typeName = getString(R.string.trans_common_res_id_533);
            int displayRule = AccountBookPreferences.getDefault().getReportDisplayType();
            // Display type 2 picks res_id_534; every other value keeps res_id_533.
            if (displayRule == 2) {
                typeName = getString(R.string.trans_common_res_id_534);
            }
            chartTypeCell.updateSubText1(null, typeName, null, null, null, null,
                    null, null);
        }
        // Follows the same pattern as the chart cell. With remember-last on, the fixed text is
        // shown; otherwise ReportFilterVo turns the stored filter type into its title.
        if (AccountBookPreferences.getDefault().isRememberLastFilterType()) {
            showTypeCell.updateSubText1(R.string.trans_common_res_id_540, null,
                    null, null, null, null, null, null);
        } else {
            // 统计类型
            int showTypeRule = AccountBookPreferences.getDefault().getReportFilterType();
            String showTypeText = ReportFilterVo.getReprotTypeTitle(showTypeRule);
            showTypeCell.updateSubText1(null, showTypeText, null,
                    null, null, null, null, null);
        }
        // Both cells are redrawn once here, after either branch has updated their subtitles.
        chartTypeCell.refreshViews();
        showTypeCell.refreshViews();
    }

    public final void refreshSecondChartSortCell() {
        int sortingType = AccountBookPreferences.getDefault().getSecondChartSortingType();
        // Sort type 0 shows res_id_541; any other value shows res_id_542.
        String sortText = getString(sortingType == 0 ?
                R.string.trans_common_res_id_541 : R.string.trans_common_res_id_542);
        secondChartSortCell.updateSubText1(null, sortText, null, null, null, null,
                null, null);
        secondChartSortCell.refreshViews();
    }

    public final void saveInvestAccountSetting() {
        investAccountCell.refreshViews();
        // Reads the switch after it is redrawn and writes the value to preferences; back
        // navigation flags it if it differs from the snapshot.
        boolean isContainInvest = investAccountCell.isChecked();
        AccountBookPreferences.getDefault().setReportCountInvestmentAccount(isContainInvest);
    }

    @Override
    public void onClick(View view) {
        // Each text cell's view id maps to its setting activity. Unknown ids go to the base class,
        // for example the toolbar.
        int id = view.getId();
        if (id == R.id.time_briv) {
            launch2(SettingTimeActivity.class);
        } else if (id == R.id.chart_type_briv) {
            launch2(SettingReportDisplayActivity.class);
        } else if (id == R.id.show_type_briv) {
            launch2(SettingReportTypeActivity.class);
        } else if (id == R.id.second_chart_sort_briv) {
            launch2(SortingOfSecondChartActivity.class);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReportActivityV12.class);
        // 是否修改了统计时间
        boolean change = presenter.reportSettings.getLimit() !=
                presenter.getSelectedCount() || presenter.reportSettings.getOffset() != presenter
                .getFilterType();
        intent.putExtra("key_seted_default_statistical_date", change);
        // 是否更改了默认报表设置
        boolean changed = presenter.reportSettings.getCount() !=
                AccountBookPreferences.getDefault().getReportFilterType() ||
                presenter.reportSettings.getTotal() != AccountBookPreferences.getDefault().getReportDisplayType();
        intent.putExtra("key_seted_default_report", changed);
        // 是否修改了是否统计投资账户
        intent.putExtra("key_including_investment",
                presenter.reportSettings.isLoaded() != AccountBookPreferences.getDefault()
                        .isCountInvestmentAccount());
        // 是否更改了排序方式
        boolean change2 = presenter.reportSettings.getIndex() !=
                AccountBookPreferences.getDefault().getSecondChartSortingType();
        intent.putExtra("key_seted_sort_type", change2);
        // Always returns RESULT_OK. When nothing changed, all four flags are simply false.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String[] getSupportedKeys() {
        // Only the "updateAccount" event is subscribed; onReceive2 refreshes every cell when it
        // arrives.
        return new String[]{"updateAccount"};
    }

    @Override
    public void onReceive2(String key, Bundle values) {
        if ("updateAccount".equals(key)) {
            refreshAll();
        }
    }
}
