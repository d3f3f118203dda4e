/*
 * Shows a trend chart for a template and lets the user change the data item and the time period it
 * plots. onActivityCreated reads the arguments and finishes the host activity when neither a
 * cross-book flag nor any id was given. It then binds the views, blurs the header into the board
 * background and creates a TemplateConfigPresenter with this fragment as its callback, which
 * starts loading the template. onTemplateLoaded stores the TrendChart, and refreshTrendChart
 * builds eight date buckets with fixed amounts for the chosen period. The data and time rows open
 * pickers with request codes 1 and 2; an OK result updates the chart, redraws it and applies it
 * through the presenter.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.beltezo.biz.supertransactiontemplate.widget.SuperTransTopBoardPreviewLayout;
import com.beltezo.biz.supertransactiontemplate.widget.SuperTransTrendView;
import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.chart.TrendView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BlurUtil;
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
 * 超级账本趋势图设置
 */
public class SuperTransTrendSettingFragmentV12 extends BaseFragment implements View.OnClickListener,TemplateCallback {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onActivityCreated.
        return inflater.inflate(R.layout.super_trans_trend_setting_fragment_v12, container, false);
    }
    /**
     * Only one of these two is set, depending on which class the layout's trend_view really is;
     * refreshTrendChart draws into whichever is non-null.
     */
    public TrendView trendViewLegacy;
    public SuperTransTrendView trendView;

    /**
     * Read from the arguments, with -1 when a key is missing, and 0 (the field default) when there
     * are no arguments at all.
     */
    public int sourceType;
    public long templateId;
    public TextView dataTv;
    public TextView timeTv;
    public TemplateApplier presenter;
    /**
     * Set by refreshTrendChart, with catalog defaults when the chart's ids are unknown; onClick
     * ignores taps while either is null, that is, before the first load.
     */
    public DataItemCatalog.DataItem selectedData;
    public PeriodType.PeriodOptions selectedTime;
    public SuperTransTopBoardPreviewLayout topBoardLayout;
    public SkinImageView backgroundImage;
    /**
     * Null until onTemplateLoaded stores it; onActivityResult returns early while it is null.
     */
    public SuperTransTemplateConfig.TrendChart trendChart;

    /**
     * Stores the values under the keys that onActivityCreated reads back, so they survive fragment
     * recreation.
     */
    public static SuperTransTrendSettingFragmentV12 newInstance(int sourceType, long templateId, boolean isCrossBook) {
        Bundle args = new Bundle();
        args.putInt("source_type", sourceType);
        args.putLong("template_id", templateId);
        args.putBoolean("is_cross_book", isCrossBook);
        SuperTransTrendSettingFragmentV12 fragment = new SuperTransTrendSettingFragmentV12();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isCrossBook = false;
        if (getArguments() != null) {
            sourceType = getArguments().getInt("source_type", -1);
            templateId = getArguments().getLong("template_id", -1L);
            isCrossBook = getArguments().getBoolean("is_cross_book", false);
            // The activity is finished only when all three say nothing was chosen: not cross-book,
            // and both ids at -1. For example, sourceType 2 with templateId -1 still loads.
            if (!isCrossBook && sourceType == -1 && templateId == -1L) {
                getActivity().finish();
                return;
            }
        }
        // Tries the TrendView cast first; any exception, such as a ClassCastException, falls back
        // to SuperTransTrendView, so the layout may hold either type.
        try{
            trendViewLegacy = (TrendView) findView(R.id.trend_view);
            trendViewLegacy.setPreviewMode(true);
        } catch (Exception e) {
            trendView = (SuperTransTrendView) findView(R.id.trend_view);
            trendView.setPreviewMode(true);
        }

        // The left dot is disabled and the right one enabled, the reverse of the summary fragment.
        findView(R.id.dot_left).setEnabled(false);
        findView(R.id.dot_right).setEnabled(true);
        findView(R.id.data_ly).setOnClickListener(this);
        findView(R.id.time_ly).setOnClickListener(this);
        topBoardLayout = (SuperTransTopBoardPreviewLayout) findView(R.id.top_board_pl);
        backgroundImage = (SkinImageView) findView(R.id.header_matrix_background);

        dataTv = (TextView) findView(R.id.data_tv);
        timeTv = (TextView) findView(R.id.time_tv);
        // dataTv, timeTv and the chart are bound before the presenter starts loading, because a
        // loaded template writes into all three.
        initPresenter(isCrossBook);
        // 设置背景
        BitmapDrawable bitmapDrawable = (BitmapDrawable) backgroundImage.getDrawable();
        Bitmap blurredBitmap = BlurUtil.blur(BaseApplication.application, bitmapDrawable.getBitmap(), 20, true); // 高斯模糊
        Drawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
        topBoardLayout.setBackground(drawable);
    }

    /**
     * 初始化Presenter
     */
    public final void initPresenter(boolean isCrossBook){
        presenter = new TemplateConfigPresenter(this, isCrossBook);
        // Starts loading the template for templateId and sourceType; this fragment is the callback
        // the presenter holds.
        presenter.clearTemplate(templateId,sourceType);
    }

    /**
     * 保存进行数据项改变数据保存
     */
    public final void saveTrendChart(){
        // There is no null check here; its only callers, in onActivityResult, run after trendChart
        // has been checked.
        presenter.applyTemplate(templateId,sourceType,trendChart);
    }

    /**
     * Resolves the chart's group and item ids and its time id to catalog entries and updates both
     * labels. It then builds eight buckets, oldest first with the current period last, and hands
     * them to the chart with fixed amounts.
     */
    public final void refreshTrendChart(){
        if(trendChart == null){
            return;
        }
        selectedData = DataItemCatalog.findItem(trendChart.getGroupId(), trendChart.getItemId());
        if(selectedData == null){
            selectedData = DataItemCatalog.getDefaultItem();
        }
        selectedTime = PeriodType.fromType(trendChart.getTimeId());
        if(selectedTime == null){
            selectedTime = PeriodType.defaultOption();
        }
        dataTv.setText(selectedData.getLabel());
        timeTv.setText(selectedTime.getName());

        // Each branch adds one current bucket plus seven earlier ones, each inserted at index 0,
        // so the list ends with exactly eight entries in oldest-first order, as the amount loop
        // below needs.
        List<DateRangeAmount> dateRangeBarList = new ArrayList<DateRangeAmount>(8);
        // The month start day from the settings service sets where month and year cycles begin.
        int firstDayOfMonth = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
        long today = Calendar.getInstance().getTimeInMillis();
        switch (selectedTime.getType()) {
            // Type 1: today and the seven days before it, each running from day start to day end
            // and labelled month.day, for example 3.15.
            case 1:
                long todayStart = DateUtil.getTodayStart();
                long todayEnd = DateUtil.getTodayEnd();
                DateRangeAmount dateRangeAmount = new DateRangeAmount(new Date(todayStart), new Date(todayEnd));
                dateRangeAmount.setXCoordinate(DateUtil.formatDate(todayEnd, "M.d"));
                dateRangeBarList.add(0, dateRangeAmount);

                for (int i = 0; i < 7; i++) {
                    todayStart = DateUtil.getPreviousDay(todayStart);
                    todayEnd = DateUtil.getPreviousDay(todayEnd);
                    DateRangeAmount dra = new DateRangeAmount(new Date(todayStart), new Date(todayEnd));
                    dra.setXCoordinate(DateUtil.formatDate(todayEnd, "M.d"));
                    dateRangeBarList.add(0, dra);
                }
                break;
            // Type 5: the year cycle containing now, then seven earlier cycles, each shifted back
            // one year from the previous start and end and labelled with its start year plus a
            // suffix string.
            case 5:
                long yearCycleStart = DateUtils3.yearCycleStartMillis(firstDayOfMonth, today);
                long yearCycleEnd = DateUtils3.yearCycleEndMillis(firstDayOfMonth, today);
                // The current bucket ends at now rather than at the cycle end, while the earlier
                // buckets span their full cycles.
                DateRangeAmount dateRangeAmount2 = new DateRangeAmount(new Date(yearCycleStart), new Date(today));
                dateRangeAmount2.setXCoordinate(DateUtil.getYear(yearCycleStart) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                dateRangeBarList.add(0, dateRangeAmount2);

                for (int i = 0; i < 7; i++) {
                    Calendar ysc = Calendar.getInstance();
                    ysc.setTimeInMillis(yearCycleStart);
                    ysc.add(Calendar.YEAR, -1);
                    yearCycleStart = ysc.getTimeInMillis();

                    Calendar yec = Calendar.getInstance();
                    yec.setTimeInMillis(yearCycleEnd);
                    yec.add(Calendar.YEAR, -1);
                    yearCycleEnd = yec.getTimeInMillis();

                    DateRangeAmount dra = new DateRangeAmount(new Date(yearCycleStart), new Date(yearCycleEnd));
                    dra.setXCoordinate(DateUtil.getYear(yearCycleStart) + BaseApplication.application.getString(R.string.SelectTime_res_id_5));
                    dateRangeBarList.add(0, dra);
                }
                break;
            // Any other type, including the fallback option: the month cycle containing now plus
            // the seven earlier month cycles.
            default:
                long cycleStart = DateUtils3.cycleStartMillis(firstDayOfMonth, today);
                long cycleEnd = DateUtils3.cycleEndMillis(firstDayOfMonth, today);
                DateRangeAmount dateRangeAmount3 = new DateRangeAmount(new Date(cycleStart), new Date(today));
                // Java evaluates left to right, so getMonth plus 1 is added as a number before the
                // suffix is appended; a getMonth of 2 gives "3" followed by the suffix.
                dateRangeAmount3.setXCoordinate(DateUtil.getMonth(cycleStart) + 1 + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                dateRangeBarList.add(0, dateRangeAmount3);

                for (int i = 0; i < 7; i++) {
                    cycleStart = DateUtil.getPreviousMonth(new Date(cycleStart)).getTime();
                    // With a month start of 1, each earlier bucket ends at its calendar month end;
                    // otherwise its end moves back one month, keeping the custom start day as the
                    // boundary.
                    if (firstDayOfMonth == 1) {
                        cycleEnd = DateUtil.getMonthEnd(cycleStart);
                    } else {
                        cycleEnd = DateUtil.getPreviousMonth(new Date(cycleEnd)).getTime();
                    }

                    DateRangeAmount dra = new DateRangeAmount(new Date(cycleStart), new Date(cycleEnd));
                    dra.setXCoordinate(DateUtil.getMonth(cycleStart) + 1 + BaseApplication.application.getString(R.string.SelectTime_res_id_3));
                    dateRangeBarList.add(0, dra);
                }
        }
        // Fixed amounts rise from oldest to newest as 200, 200, 300, 300, 400, 420, 600, 600;
        // get(i) relies on the list holding exactly eight entries.
        for (int i = 0; i < 8; i++) {
            DateRangeAmount dra = dateRangeBarList.get(i);
            if(i == 0){
                dra.setAmount(BigDecimal.valueOf(200));
            }else if(i == 1){
                dra.setAmount(BigDecimal.valueOf(200));
            }else if(i == 2){
                dra.setAmount(BigDecimal.valueOf(300));
            }else if(i == 3){
                dra.setAmount(BigDecimal.valueOf(300));
            }else if(i == 4){
                dra.setAmount(BigDecimal.valueOf(400));
            }else if(i == 5){
                dra.setAmount(BigDecimal.valueOf(420));
            }else if(i == 6){
                dra.setAmount(BigDecimal.valueOf(600));
            }else if(i == 7){
                dra.setAmount(BigDecimal.valueOf(600));
            }
        }
        // onActivityCreated set exactly one of the two views, and both get the same label, decimal
        // setting and buckets.
        if(trendViewLegacy != null){
            trendViewLegacy.setLabel(selectedData.getLabel());
            if(selectedData.getGroup() == 3){ // 分组3不显示小数
                trendViewLegacy.setFormatDecimal(false);
            }else {
                trendViewLegacy.setFormatDecimal(true);
            }
            trendViewLegacy.setTendencyData(dateRangeBarList);
        }else if(trendView != null){
            trendView.setLabel(selectedData.getLabel());
            if(selectedData.getGroup() == 3){ // 分组3不显示小数
                trendView.setFormatDecimal(false);
            }else {
                trendView.setFormatDecimal(true);
            }
            trendView.setTendencyData(dateRangeBarList);
        }


    }

    @Override
    public void onTemplateError(Long aLong, Integer integer, Throwable e) {
        // The error details are not used; the host activity is finished.
        getActivity().finish(); // 加载失败直接使页面销毁
    }

    @Override
    public void onTemplateLoaded(SuperTransTemplateConfig templateConfig) {
        // Keeps only the trend chart part of the loaded config and redraws it.
        trendChart = templateConfig.getTrendChart();
        refreshTrendChart();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Taps are ignored until refreshTrendChart has run at least once, since the extras come
        // from the current selection.
        if(selectedData == null || selectedTime == null){
            return;
        }
        if(v.getId() == R.id.data_ly){
            intent = new Intent(mContext, SuperEditTopSelectActivity.class);
            intent.putExtra("title", getString(R.string.SuperEditTopActivity_res_id_7));
            intent.putExtra("group", selectedData.getGroup());
            intent.putExtra("item", selectedData.getSubType());
            int from = 1;
            // The request code 1 is also sent as the "from" extra.
            intent.putExtra("from", from);
            startActivityForResult(intent,from);
        }else if(v.getId() == R.id.time_ly){
            intent = new Intent(mContext, SuperTransTrendTimeSelectActivity.class);
            // The current period type goes out under "timeSelect", the same key onActivityResult
            // reads the choice from.
            intent.putExtra("timeSelect", selectedTime.getType());
            startActivityForResult(intent, 2);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){ // 编辑成功
            if(trendChart == null){
                return;
            }
            if(requestCode == 1){
                int idGroup = data.getIntExtra("group", 1);
                int idData = data.getIntExtra("item", 1);
                trendChart.setGroupId(idGroup);
                trendChart.setItemId(idData);
                refreshTrendChart();
                saveTrendChart();
                EventTracker6.logClickWithExtra("编辑上面板_数据（趋势图）",selectedData.getLabel());
            }else if(requestCode == 2){
                // A missing extra gives type 0; if PeriodType.fromType returns null for it,
                // refreshTrendChart falls back to the default option.
                int timeType = data.getIntExtra("timeSelect", 0);
                trendChart.setTimeId(timeType);
                refreshTrendChart();
                saveTrendChart();
                EventTracker6.logClickWithExtra("编辑上面板_时间（趋势图）",selectedTime.getName());
            }
        }else {
            // A cancelled or failed pick is still tracked, but without a label, and the chart is
            // left unchanged.
            if(requestCode == 1){
                EventTracker6.logClickEvent("编辑上面板_数据（趋势图）");
            }else if(requestCode == 2){
                EventTracker6.logClickEvent("编辑上面板_时间（趋势图）");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disposed only if initPresenter created it; an early finish in
        // onActivityCreated skips creating it.
        if(presenter != null){
            presenter.dispose();
        }
    }
}
