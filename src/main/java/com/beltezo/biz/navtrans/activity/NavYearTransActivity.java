/*
 * Shows one year's transaction list and offers a one-tap "show last year" entry. onCreate builds
 * the views in initViews, then creates and starts the presenter, which supplies the year
 * (getDuration), filter, count and paging state that the label and navigation methods read.
 * Whether the last-year entry is shown comes from refreshLastYearEntry and the shared static
 * NavYearTransState. The entry fades in on the first showTransGroups call and is switched off for
 * good once the user moves to the previous year.
 */
package com.beltezo.biz.navtrans.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltezo.biz.navtrans.base.BaseSuperTransActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.Calendar;
import java.util.Date;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.LayerContent;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.ItemCallback;
import unnamed.NavYearTransPresenter;
import unnamed.NavYearTransState;
import unnamed.ProgressDialog2;
import unnamed.TransFilterHolder;
import unnamed.TransViewConfig;
import unnamed.TransactionSectionAdapter;

public class NavYearTransActivity extends BaseSuperTransActivity implements ItemCallback {

    public LayerContent presenter;
    public TextView lastYearText;

    /**
     * Set only by refreshLastYearEntry; read later when the list first appears and when moving to
     * the previous year.
     */
    public boolean showLastYear = false;
    /**
     * Cleared on the first showTransGroups call, so the fade-in runs at most once per activity
     * instance.
     */
    public boolean firstShow = true;

    @Override
    public void showLoading() {
        // The dialog is built lazily and reused, so repeated loads only reset its message and show
        // it again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(activity);
        }
        loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
        loadingDialog.show();
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().toolbarConfigKey = "CurrentYearTransListPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Assigned after initViews, so the filter-toggle listener set there must not fire before
        // this line; it reads the field only when it runs.
        this.presenter = new NavYearTransPresenter(this);

        presenter.start();
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar){

    }

    @Override
    public void initViews() {
        super.initViews();

        lastYearText = findViewById(R.id.show_last_year_trans);

        refreshLastYearEntry();

        // The count grows once per screen that offers the entry, and refreshLastYearEntry requires
        // a count below 3. Counts 0, 1 and 2 pass, so the entry is offered on at most three
        // screens.
        if(showLastYear){
            NavYearTransState.increaseShowCount();
            lastYearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLayout.autoRefresh();
                }
            });
        }

        navAdapter.setFilterToggleListener(new SuperTransAdapter.OnFilterToggleListener() {
            @Override
            public void onFilterToggled(boolean isFilter) {
                presenter.setLoading(isFilter);
            }
        });
    }

    // The last-year entry is offered only while now lies within this year's account book period.
    public final void refreshLastYearEntry(){
        if(NavYearTransState.isShowLastYearEnabled() && NavYearTransState.getShowCount() < 3){
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            AccountBookVo vo = AccountBookManager.getInstance().getCurrentAccountBook();
            // Both period bounds use the current account book with January as the month argument.
            // If now falls in year Y's period, the text names Y - 1; otherwise the entry is
            // hidden.
            long start = AccountBookPeriodUtils.getYearStartTime(vo, year, Calendar.JANUARY);
            long end = AccountBookPeriodUtils.getYearEndTime(vo, year, Calendar.JANUARY);
            long current = calendar.getTimeInMillis();
            if (current >= start && current <= end) {
                showLastYear =  true;
                // Only the text is set here; the view becomes visible later, in showTransGroups.
                lastYearText.setText(getString(R.string.trans_show_last_year, year - 1));
            } else {
                showLastYear =  false;
                lastYearText.setVisibility(View.GONE);
            }

        }else{
            showLastYear =  false;
            lastYearText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTransGroups(TransactionSectionAdapter adapter, int type, TransViewConfig config) {
        super.showTransGroups(adapter, type, config);
        navAdapter.setPageIndexFlag(presenter.isPaused());


        if(firstShow){
            firstShow = false;
            if(showLastYear){
                lastYearText.setVisibility(View.VISIBLE);
                // Fades alpha from 0 to 1 over 1500 ms, once, on the first list display.
                ObjectAnimator.ofFloat(lastYearText, View.ALPHA, 0f, 1f).setDuration(1500).start();

            }
        }

    }

    @Override
    public LayerContent getTransConfig() {
        return presenter;
    }

    @Override
    public String getPeriodTitle() {
        // Derives the title from the year of the presenter's duration, with a fixed suffix string
        // appended.
        int year = DateUtil.getYear(presenter.getDuration());
        return year + this.getString(R.string.trans_common_res_id_197);
    }

    @Override
    public String getTypeLabel(boolean backHome) {
        // When backHome is true, the label uses the year after the presenter's year; when it is
        // false, it uses the year before.
        long duration = backHome ? DateUtil.getNextYear(new Date(presenter.getDuration())).getTime() : DateUtil.getPreviousYear(new Date(presenter.getDuration())).getTime();
        int year = DateUtil.getYear(duration);
        return year + this.getString(R.string.trans_common_res_id_197);
    }

    @Override
    public int getDisplayMode() {
        return 0;
    }

    @Override
    public int getPeriodType() {
        return 0;
    }

    @Override
    public boolean showTrendPage() {
        return presenter.isPaused();
    }

    @Override
    public void moveToNextPeriod() {
        EventTracker6.logClickEvent("\u6d41\u6c34_\u9009\u9879_\u4e0b\u4e00\u5e74");

        presenter.onNext();
    }

    @Override
    public void moveToPreviousPeriod() {
        EventTracker6.logClickEvent("\u6d41\u6c34_\u9009\u9879_\u4e0a\u4e00\u5e74");

        if(showLastYear){
            lastYearText.setVisibility(View.GONE);
            // Disables the entry in shared state, so every later refreshLastYearEntry call hides
            // it.
            NavYearTransState.setShowLastYearEnabled(false);
        }
        presenter.onStart();
    }

    @Override
    public void openMultiManagement() {
        // The filter is handed over through the singleton holder before the multi-edit activity
        // starts, and the presenter's count goes in the "trans_filter_type" extra.
        TransFilterHolder.getInstance().setFilter(presenter.getFilter());
        Intent intent = new Intent(activity, TransMultiEditActivity.class);
        intent.putExtra("trans_filter_type", presenter.getCount());
        startActivity(intent);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction", "updateTransaction", "deleteTransaction", "syncFinish", "editTransactionListTemplate"};
    }

    @Override
    public void loadData() {
        // Guards against both a null map and a missing key 7 before adding position 1 to that
        // key's set.
        if (expandedPositionsByType != null
                && expandedPositionsByType.get(7) != null)
            expandedPositionsByType.get(7).add(1);
    }
}
