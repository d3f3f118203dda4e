/*
 * Screen that lists the results of an advanced transaction search for the TransFilterParams passed
 * in its intent. onCreate validates the params, builds a title from the date range and starts an
 * AdvancedSearchTransPresenter. The presenter reports back through the AdvancedSearchView methods
 * (loading, results). The list uses a FilterTransAdapter wrapped by a SwipeManager. Item clicks
 * and swipe actions look up rows in transGroups, which showTransactions keeps as the same provider
 * the adapter displays. Any of the supported broadcast keys triggers a presenter refresh.
 */
package com.beltezo.biz.navtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.adapter.FilterTransAdapter;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.navtrans.presenter.AdvancedSearchTransPresenter;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import unnamed.AdvancedSearchView;
import unnamed.DateUtil;
import unnamed.ProgressDialog2;
import unnamed.Refreshable2;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.ToastParams;
import unnamed.TransNavUtils;

/**
 * 高级搜索结果界面
 */
public class AdvancedSearchTransActivity extends BaseToolBarActivity implements AdvancedSearchView {


    public RecyclerView recyclerView;
    public ProgressDialog2 loadingDialog;
    public Refreshable2 presenter;
    public RecyclerView.Adapter wrapperAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public FilterTransAdapter filterAdapter;
    public SwipeManager sectionHelper;
    public SwipeConfig swipeHelper;
    /**
     * Provider shared by the adapter and both listeners; list positions index into it.
     */
    public FilterTransDataProvider transGroups;

    @Override
    public String[] getSupportedKeys() {
        return new String[]{
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "syncFinish"
        };
    }

    /**
     * Refreshes whatever the action or extras are.
     */
    @Override
    public void onReceive2(String action, Bundle extras) {
        presenter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_filter_list_layout);

        setMenuTitle(getString(R.string.trans_common_res_id_4));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);

        Intent intent = getIntent();
        // Without an intent or filter params there is nothing to search, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }

        TransFilterParams params = intent.getParcelableExtra("trans_filter_params");
        if (params == null) {
            finish();
            return;
        }

        long beginTime = params.getBeginTime();
        long endTime = params.getEndTime();

        String titleText;
        // -1 marks an open end of the range. Both open gives the all-time title. One open end
        // gives the other date plus a suffix string. Both set gives "begin_end", e.g.
        // formatDate(begin) + "_" + formatDate(end).
        if (beginTime == -1 && endTime == -1) {
            titleText = getString(R.string.ReportActivity_res_id_16);
        } else if (beginTime == -1) {
            titleText = DateUtil.formatDate(endTime) + getString(com.beltezo.cloud.R.string.trans_common_res_id_427);
        } else if (endTime == -1) {
            titleText = DateUtil.formatDate(beginTime) + getString(com.beltezo.cloud.R.string.trans_common_res_id_428);
        } else {
            titleText = DateUtil.formatDate(beginTime) + "_" + DateUtil.formatDate(endTime);
        }
        setBackTitle2(titleText);

        // The presenter is created only after validation and titling, and start() begins the load
        // that ends in showTransactions.
        presenter = new AdvancedSearchTransPresenter(this, params);
        presenter.start();
    }

    @Override
    public void findViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initViews() {
        findViews();
        initRecyclerView();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and keeps only the latest in loadingDialog.
        loadingDialog = new ProgressDialog2(activity);
        loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismissal is skipped if the dialog is already hidden or the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showTransactions(FilterTransDataProvider filterTransGroups) {
        // Data is ignored when null or before initRecyclerView has created the adapter. Storing it
        // in transGroups keeps the listeners' positions matched to what is shown.
        if (filterTransGroups != null && filterAdapter != null) {
            transGroups = filterTransGroups;
            filterAdapter.setDataSource(filterTransGroups);
        }
    }

    @Override
    public void showEmptyView() {
    }

    /**
     * The custom menu action opens the add-transaction screen.
     */
    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        openTransactionPage();
    }


    public final void openTransactionPage() {
        TransActivityNavHelper.startAddTrans(activity);
    }


    /**
     * Builds an empty provider and adapter, wraps the adapter with the SwipeManager, and installs
     * the wrapper (not the raw adapter) on the RecyclerView. Both helpers are attached after the
     * layout manager and adapter are set. The item animator is removed.
     */
    public final void initRecyclerView() {

        this.transGroups = new FilterTransDataProvider();

        filterAdapter = new FilterTransAdapter(transGroups);
        filterAdapter.setItemClickListener(itemClickListener);
        filterAdapter.setItemActionListener(itemActionListener);

        sectionHelper = new SwipeManager();
        swipeHelper = new SwipeConfig();
        swipeHelper.setInterceptScrolling(true);
        swipeHelper.setEnabled(true);
        wrapperAdapter = sectionHelper.createWrappedAdapter(filterAdapter);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        swipeHelper.attachRecyclerView(recyclerView);
        sectionHelper.attachRecyclerView(recyclerView);
    }


    public FilterTransAdapter.OnItemClickListener2 itemClickListener = new FilterTransAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {

            // A null row is ignored. A checked row is unchecked instead of opened, and any other
            // row opens its transaction. The whole list is then redrawn.
            FilterTransDataProvider.FilterTransData vo = (FilterTransDataProvider.FilterTransData) transGroups.getItem(position);
            if (vo == null) {
                return;
            }

            if (vo.isChecked()) {
                vo.setChecked(false);
            } else {
                TransactionVo trans = vo.getTransaction();
                TransNavUtils.openTransaction(activity, trans);
            }

            filterAdapter.notifyDataSetChanged();
        }
    };

    public FilterTransAdapter.OnItemActionListener itemActionListener = new FilterTransAdapter.OnItemActionListener() {

        @Override
        public void onItemExpanded() {
            // Expanding an item closes open swiped rows with a 300 ms delay.
            sectionHelper.closeSwipedItems(300L);
        }

        @Override
        public void onItemActionClick(View view, int position) {

            FilterTransDataProvider.FilterTransData vo = (FilterTransDataProvider.FilterTransData) transGroups.getItem(position);
            if (vo == null) {
                return;
            }

            TransactionVo trans = vo.getTransaction();
            long transId = trans.getId();
            int idtype = trans.getType();
            int loanType = trans.getLoanType();
            // The tapped view's id picks copy, edit menu or delete for the row's transaction; any
            // other id does nothing.
            if (view.getId() == R.id.item_copy) {
                TransNavUtils.copyTransaction(activity, transId, idtype, loanType);
            } else if (view.getId() == R.id.item_edit) {
                TransNavUtils.showTransactionMenu(activity, transId, idtype, loanType);
            } else if (view.getId() == R.id.item_delete) {
                TransNavUtils.deleteTransaction(transId, loanType);
            }
        }
    };

}
