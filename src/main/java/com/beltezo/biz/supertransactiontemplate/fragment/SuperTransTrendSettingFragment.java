/*
 * Edits the trend-chart part of a transaction-page template and shows a live preview of it. On
 * activity creation it reads the template id and source type from its arguments and asks a
 * presenter to load the template config. The loaded TrendChart is kept in trendChart.
 * refreshTrendChart resolves it into dataSelection and timeSelection, fills the two text views and
 * rebuilds the chart's eight date ranges. Tapping the data or time row opens a selection activity
 * for a result; onActivityResult writes the choice into trendChart, refreshes, saves through the
 * presenter and logs the click. Taps do nothing until the first refresh has set both selections.
 */
package com.beltezo.biz.supertransactiontemplate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.supertrans.presenter.TemplateConfigPresenter;
import com.beltezo.biz.supertransactiontemplate.activity.SuperEditTopSelectActivity;
import com.beltezo.biz.supertransactiontemplate.activity.SuperTransTrendTimeSelectActivity;
import com.beltezo.biz.supertransactiontemplate.widget.SuperTransTrendView;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.chart.TrendView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.DataItemCatalog;
import unnamed.DateRangeAmount;
import unnamed.DateUtil;
import unnamed.DateUtils3;
import unnamed.EventTracker6;
import unnamed.PeriodType;
import unnamed.ServiceRegistry;
import unnamed.TemplateApplier;
import unnamed.TemplateCallback;

/**
 * 流水页模板趋势图部分设置
 */
public class SuperTransTrendSettingFragment extends BaseFragment implements View.OnClickListener, TemplateCallback {

    /**
     * Filled from the arguments written by newInstance; each is -1 when its argument is absent.
     */
    public int sourceType;
    public long templateId;
    public TemplateApplier presenter;

    public TextView dataText;
    public TextView timeText;

    /**
     * Null until onTemplateLoaded runs; onActivityResult and refreshTrendChart return early while
     * it is null.
     */
    public SuperTransTemplateConfig.TrendChart trendChart;
    /**
     * Both selections are re-resolved from trendChart's ids on every refresh, falling back to
     * catalog defaults, so they are never null once a refresh has completed.
     */
    public DataItemCatalog.DataItem dataSelection;
    public PeriodType.PeriodOptions timeSelection;

    public TrendView trendView;
    public SuperTransTrendView pageTrendView;

    /**
     * The argument keys must match the ones read in onActivityCreated.
     */
    public static SuperTransTrendSettingFragment newInstance(int sourceType, long templateId) {
        Bundle args = new Bundle();
        args.putInt("source_type", sourceType);
        args.putLong("template_id", templateId);
        SuperTransTrendSettingFragment fragment = new SuperTransTrendSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.super_trans_trend_setting_fragment_v12, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sourceType = getArguments().getInt("source_type", -1);
        templateId = getArguments().getLong("template_id", -1);
        // The host activity is finished only when both values are missing; if just one is missing,
        // loading goes ahead with -1 for it.
        if (sourceType == -1 && templateId == -1) {
            getActivity().finish();
            return;
        }
        trendView = (TrendView) findView(R.id.trend_view);
        //上面板编辑流水页模型下固定设置为预览模式
        trendView.setPreviewMode(true);
        //上面板编辑页下，指示器固定显示为趋势图页的状态
        findView(R.id.dot_left).setEnabled(false);
        findView(R.id.dot_right).setEnabled(true);
        // The data and time rows share this fragment as click listener; onClick tells them apart
        // by view id.
        findView(R.id.data_ly).setOnClickListener(this);
        findView(R.id.time_ly).setOnClickListener(this);
        dataText = (TextView) findView(R.id.data_tv);
        timeText = (TextView) findView(R.id.time_tv);
        // Started only after the views are bound, because the load result ends in
        // refreshTrendChart, which writes to dataText and timeText.
        loadTemplateConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves trendChart unchanged and only logs the plain click
        // event for that request code.
        if (resultCode == Activity.RESULT_OK) {
            if (trendChart == null) {
                return;
            }
            if (requestCode == 1) { //数据
                // Request code 1 is the one onClick uses for the data picker; a missing extra
                // falls back to group 1, item 1.
                int group = data.getIntExtra("group", 1);
                int item = data.getIntExtra("item", 1);
                trendChart.setGroupId(group);
                trendChart.setItemId(item);

                // Refreshing first re-resolves dataSelection from the new ids, so the save sends
                // the updated chart and the logged label is the newly picked item rather than the
                // old one.
                refreshTrendChart();
                saveTemplateConfig();
                EventTracker6.logClickWithExtra("编辑上面板_数据（趋势图）", dataSelection.getLabel());
            } else if (requestCode == 2) { //时间
                // Request code 2 matches the time picker started in onClick; a missing extra gives
                // time id 0, which refreshTrendChart maps to the default option if PeriodType has
                // no match.
                int type = data.getIntExtra("timeSelect", 0);
                trendChart.setTimeId(type);

                refreshTrendChart();
                saveTemplateConfig();
                EventTracker6.logClickWithExtra("编辑上面板_时间（趋势图）", timeSelection.getLabel());
            }
        } else {
            if (requestCode == 1) {
                EventTracker6.logClickEvent("编辑上面板_数据（趋势图）");
            } else if (requestCode == 2) {
                EventTracker6.logClickEvent("编辑上面板_时间（趋势图）");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that arrive before a config has loaded are ignored, since there is no selection yet.
        if (dataSelection == null || timeSelection == null) {
            return;
        }
        if (id == R.id.data_ly) {
            Intent dataIntent = new Intent(hostActivity, SuperEditTopSelectActivity.class);
            // The picker receives the current group and sub-type so it can open on the present
            // selection; "from" is always 1 here.
            dataIntent.putExtra("title", getString(R.string.SuperEditTopActivity_res_id_7));
            dataIntent.putExtra("group", dataSelection.getGroup());
            dataIntent.putExtra("item", dataSelection.getSubType());
            dataIntent.putExtra("from", 1);
            startActivityForResult(dataIntent, 1);
        } else if (id == R.id.time_ly) {
            Intent timeIntent = new Intent(hostActivity, SuperTransTrendTimeSelectActivity.class);
            timeIntent.putExtra("timeSelect", timeSelection.getType());
            startActivityForResult(timeIntent, 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment finished before loadTemplateConfig ran.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    public final void loadTemplateConfig() {
        // The presenter receives this fragment as its TemplateCallback, so the load outcome comes
        // back through onTemplateLoaded or onTemplateError. Calling this again replaces the
        // previous presenter without disposing it.
        presenter = new TemplateConfigPresenter(this, false);
        presenter.clearTemplate(templateId, sourceType);
    }

    public final void saveTemplateConfig() {
        // The whole trendChart is passed each time, so every save carries both the data ids and
        // the time id.
        presenter.applyTemplate(templateId, sourceType, trendChart);
    }

    @Override
    public void onTemplateError(Long templateId, Integer sourceId, Throwable throwable) {
        // Any load or save error closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onTemplateLoaded(SuperTransTemplateConfig templateConfig) {
        trendChart = templateConfig.getTrendChart();

        refreshTrendChart();
    }

    public final void refreshTrendChart() {
        if (trendChart == null) {
            return;
        }

        // Ids that are not in the catalog fall back to its default item, so a stale config still
        // shows a valid selection.
        dataSelection = DataItemCatalog.findItem(trendChart.getGroupId(), trendChart.getItemId());
        if (dataSelection == null) {
            dataSelection = DataItemCatalog.getDefaultItem();
        }

        timeSelection = PeriodType.findOption(trendChart.getTimeId());
        if (timeSelection == null) {
            timeSelection = PeriodType.defaultOption();
        }

        dataText.setText(dataSelection.getLabel());
        timeText.setText(timeSelection.getLabel());

        // Eight ranges are built: the current period plus seven earlier ones. Each is inserted at
        // index 0, so the finished list runs from the oldest period to the current one.
        List<DateRangeAmount> dataArray = new ArrayList<DateRangeAmount>(8);
        int startDay = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
        long now = Calendar.getInstance().getTimeInMillis();
        switch (timeSelection.getType()) {
            // Daily: the first range is the whole of today. Each loop step moves both ends back
            // one day, so the list ends up covering day D-7 through D, each labelled with its end
            // date in "M.d" form.
            case 1: //天
                long start = DateUtil.getTodayStart();
                long end = DateUtil.getTodayEnd();
                DateRangeAmount dateBean = new DateRangeAmount(new Date(start), new Date(end));
                dateBean.setXCoordinate(DateUtil.formatDate(end, "M.d"));
                dataArray.add(0, dateBean);
                for (int i = 0; i < 7; i++) {
                    Date date = new Date(start);
                    start = DateUtil.getPreviousDay(date.getTime());

                    date = new Date(end);
                    end = DateUtil.getPreviousDay(date.getTime());

                    dateBean = new DateRangeAmount(new Date(start), new Date(end));
                    dateBean.setXCoordinate(DateUtil.formatDate(end, "M.d"));
                    dataArray.add(0, dateBean);
                }
                break;
            // Monthly is the fallback for any type other than 1 and 5. The current range is cut
            // off at now, not at the cycle end. Earlier starts step back one month each. With
            // startDay 1 each end is recomputed as its month's end, so short and long months stay
            // exact. Otherwise the previous end is moved back one month.
            default: //默认月
                long mStart = DateUtils3.cycleStartMillis(startDay, now);
                long mEnd = DateUtils3.cycleEndMillis(startDay, now);
                DateRangeAmount mDt = new DateRangeAmount(new Date(mStart), new Date(now));
                // The x label is the start month as a number plus one, followed by a unit string;
                // a cycle starting in month index 0 is labelled 1.
                mDt.setXCoordinate(DateUtil.getMonth(mStart) + 1
                        + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                dataArray.add(0, mDt);
                for (int i = 0; i < 7; i++) {
                    Date date = new Date(mStart);
                    mStart = DateUtil.getPreviousMonth(date).getTime();

                    if (startDay == 1) {
                        mEnd = DateUtil.getMonthEnd(mStart);
                    } else {
                        date = new Date(mEnd);
                        mEnd = DateUtil.getPreviousMonth(date).getTime();
                    }

                    mDt = new DateRangeAmount(new Date(mStart), new Date(mEnd));
                    mDt.setXCoordinate(DateUtil.getMonth(mStart) + 1
                            + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                    dataArray.add(0, mDt);
                }
                break;
            // Yearly works like the monthly case. The current range runs from the year-cycle start
            // to now. Each earlier range shifts both ends back one calendar year, and the label is
            // the start year plus a unit string.
            case 5: //年
                long yStart = DateUtils3.yearCycleStartMillis(startDay, now);
                long yEnd = DateUtils3.yearCycleEndMillis(startDay, now);
                DateRangeAmount dt = new DateRangeAmount(new Date(yStart), new Date(now));
                dt.setXCoordinate(DateUtil.getYear(yStart) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                dataArray.add(0, dt);
                for (int i = 0; i < 7; i++) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(yStart);
                    c.add(Calendar.YEAR, -1);
                    yStart = c.getTimeInMillis();

                    c = Calendar.getInstance();
                    c.setTimeInMillis(yEnd);
                    c.add(Calendar.YEAR, -1);
                    yEnd = c.getTimeInMillis();

                    dt = new DateRangeAmount(new Date(yStart), new Date(yEnd));
                    dt.setXCoordinate(DateUtil.getYear(yStart) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                    dataArray.add(0, dt);
                }
                break;
        }

        //测试数据
        for (int i = 0; i < 8; i++) {
            DateRangeAmount dt = dataArray.get(i);

            if (i == 0) {
                dt.setAmount(BigDecimal.valueOf(200));
            } else if (i == 1) {
                dt.setAmount(BigDecimal.valueOf(200));
            } else if (i == 2) {
                dt.setAmount(BigDecimal.valueOf(300));
            } else if (i == 3) {
                dt.setAmount(BigDecimal.valueOf(300));
            } else if (i == 4) {
                dt.setAmount(BigDecimal.valueOf(400));
            } else if (i == 5) {
                dt.setAmount(BigDecimal.valueOf(420));
            } else if (i == 6) {
                dt.setAmount(BigDecimal.valueOf(600));
            } else if (i == 7) {
                dt.setAmount(BigDecimal.valueOf(600));
            }
        }

        // trendView is used when present; pageTrendView is used only when trendView is null. Group
        // 3 turns decimal formatting off; every other group turns it on.
        if (trendView != null) {
            trendView.setLabel(dataSelection.getLabel());

            if (dataSelection.getGroup() == 3) {
                trendView.setFormatDecimal(false);
            } else {
                trendView.setFormatDecimal(true);
            }

            trendView.setTendencyData(dataArray);
        } else if (pageTrendView != null) {
            pageTrendView.setLabel(dataSelection.getLabel());

            if (dataSelection.getGroup() == 3) {
                pageTrendView.setFormatDecimal(false);
            } else {
                pageTrendView.setFormatDecimal(true);
            }

            pageTrendView.setTendencyData(dataArray);
        }
    }

}
