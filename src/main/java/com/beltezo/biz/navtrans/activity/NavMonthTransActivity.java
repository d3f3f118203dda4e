/*
 * Screen for the current month's transactions, built on BaseSuperTransActivity. onCreate sets up
 * views and then creates a SuperTransPresenter, which this class also returns as its
 * TransFilterController. Moving to the next or previous period calls the presenter and sets
 * scrollToTopPending, which showTransGroups consumes to scroll up once the new data arrives. The
 * loading dialog appears only before the first result. Titles are built as year + text + month +
 * text from the presenter's duration. Multi-edit hands the current filter to the TransFilterHolder
 * singleton before opening TransMultiEditActivity.
 */
package com.beltezo.biz.navtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.beltezo.biz.budget.BudgetMainV12Activity;
import com.beltezo.biz.navtrans.base.BaseSuperTransActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.Date;

import unnamed.AdTriggerCallback;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.TransFilterHolder;
import unnamed.ProgressDialog2;
import unnamed.SuperTransPresenter;
import unnamed.TransactionListener;
import unnamed.TransactionSectionAdapter;
import unnamed.TransFilterController;
import unnamed.TransViewConfig;

/**
 * 本月流水
 */
public class NavMonthTransActivity extends BaseSuperTransActivity implements AdTriggerCallback {


    public TransactionListener presenter;
    /**
     * Cleared by the first showTransGroups, and from then on showLoading shows nothing.
     */
    public boolean isFirstLoad = true;
    /**
     * Set by period moves and cleared after one smooth scroll to position 0.
     */
    public boolean scrollToTopPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs before the presenter exists, so the listeners it registers must not fire
        // before onCreate returns, because they read presenter.
        initViews();

        presenter = new SuperTransPresenter(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard using the decor view's window token each time the screen
        // resumes.
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, swiped rows close at once (0 delay) and any pending collapse runs.
        clearSelectionState();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "syncFinish",
                "addBudgetItem",
                "deleteBudgetItem",
                "updateBudgetItem",
                "editTransactionListTemplate"
        };
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public final void clearSelectionState() {
        swipeManager.closeSwipedItems(0L);
        navAdapter.runPendingCollapse();
    }

    @Override
    public void initViews() {
        super.initViews();
        navAdapter.setGroupClickListener(new SuperTransAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick() {
                // A group click logs an event and opens the budget screen.
                EventTracker6.logClickEvent("本月流水_预算");
                launch2(BudgetMainV12Activity.class);
            }
        });

        navAdapter.setFilterToggleListener(new SuperTransAdapter.OnFilterToggleListener() {
            @Override
            public void onFilterToggled(boolean closeTrend) {
                // The toggle flag is passed straight to presenter.setLoading.
                NavMonthTransActivity.this.presenter.setLoading(closeTrend);
            }
        });
    }

    @Override
    public void showTransGroups(TransactionSectionAdapter transactionSectionAdapter, int size, TransViewConfig viewConfig) {
        super.showTransGroups(transactionSectionAdapter, size, viewConfig);
        // The adapter's page flag follows presenter.isPaused on every refresh.
        navAdapter.setPageIndexFlag(presenter.isPaused());
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        if (scrollToTopPending) {
            scrollToTopPending = false;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public TransFilterController getTransConfig() {
        return presenter;
    }

    @Override
    public String getPeriodTitle() {
        // DateUtil.getMonth's result is shifted by one for display, so a returned 2 appears as 3.
        return DateUtil.getYear(presenter.getDuration()) + getString(R.string.trans_common_res_id_197)
                + (DateUtil.getMonth(presenter.getDuration()) + 1)
                + getString(com.beltezo.book.R.string.trans_common_res_id_132);
    }

    @Override
    public String getTypeLabel(boolean isNext) {
        // The label is for the month after or before the presenter's current duration, formatted
        // like the period title.
        long time = isNext ? DateUtil.getNextMonth(new Date(presenter.getDuration())).getTime()
                : DateUtil.getPreviousMonth(new Date(presenter.getDuration())).getTime();
        return DateUtil.getYear(time) + getString(R.string.trans_common_res_id_197)
                + (DateUtil.getMonth(time) + 1)
                + getString(com.beltezo.book.R.string.trans_common_res_id_132);
    }

    @Override
    public void loadData() {
        // Adds position 1 to the set stored under key 8 when both the map and that entry exist;
        // otherwise does nothing.
        if (expandedPositionsByType != null && expandedPositionsByType.get(8) != null) {
            expandedPositionsByType.get(8).add(1);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created only once and only before the first data arrives.
        if (isFirstLoad && loadingDialog == null) {
            loadingDialog = new ProgressDialog2(activity);
            loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
            loadingDialog.show();
        }
    }

    @Override
    public void moveToNextPeriod() {
        scrollToTopPending = true;
        presenter.onNext();
    }

    /**
     * The previous-period move calls presenter.onStart.
     */
    @Override
    public void moveToPreviousPeriod() {
        scrollToTopPending = true;
        presenter.onStart();
    }

    @Override
    public boolean showTrendPage() {
        return presenter.isPaused();
    }

    @Override
    public int getPeriodType() {
        return 1;
    }

    @Override
    public int getDisplayMode() {
        return 2;
    }

    @Override
    public void openMultiManagement() {
        // The filter goes into the singleton holder before the activity starts, so the multi-edit
        // screen can pick it up. The intent also carries presenter.getCount() and a
        // from_month_trans flag.
        TransFilterHolder.getInstance().setFilter(presenter.getFilter());
        Intent intent = new Intent(activity, TransMultiEditActivity.class);
        intent.putExtra("trans_filter_type", presenter.getCount());
        intent.putExtra("from_month_trans", true);
        startActivity(intent);
    }
}
