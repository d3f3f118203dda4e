/*
 * Shows the transactions of one three-month window in a list where pulling down moves the window
 * forward and pulling up moves it back, reloading after each move. beginTime and endTime start at
 * the current account book's period bounds and are shifted together by goNextPeriod and
 * goPrevPeriod. They are then handed to a LoadTask that builds the bill list and swaps it into the
 * adapter. The loading flag, set in onPreExecute and cleared in onPostExecute, keeps transaction
 * and sync events from starting a second load while one runs. After each successful load the title
 * and the refresh header and footer prompts are rebuilt from the new window.
 */
package com.beltezo.biz.navtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.biz.navtrans.adapter.NavWeekTransAdapter;
import com.beltezo.biz.navtrans.base.BaseNavTransActivity;
import com.beltezo.biz.navtrans.widget.NavRefreshFooter;
import com.beltezo.biz.navtrans.widget.NavRefreshHeader;
import com.beltezo.biz.supertrans.v12.activity.SearchNavTransactionActivityV12;
import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.ixterio.worker.IOAsyncTask;

import java.util.Date;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.BillItemList;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import unnamed.ProgressDialog2;
import unnamed.ReportBuilder;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.TransFilterHolder;
import unnamed.TransNavUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshLayout;

/**
 * 以三个月为单位的交易列表
 */
public class NavQuarterTransActivity extends BaseNavTransActivity {
    
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter wrapperAdapter;
    /**
     * Produces wrapperAdapter from weekTransAdapter and tracks swiped rows, which onSwipeOpened
     * and saveState close.
     */
    public SwipeManager headerDecoration;
    public SmartRefreshLayout refreshLayout;
    public NavRefreshHeader refreshHeader;
    public NavRefreshFooter refreshFooter;
    public NavWeekTransAdapter weekTransAdapter;
    /**
     * Replaced by each successful load; the click and action listeners read rows from it by
     * position, so it must be the same list the adapter was given.
     */
    public BillItemList transList; // 交易列表数据
    public ProgressDialog2 loadingDialog;
    public SwipeConfig touchHelper;

    /**
     * beginTime and endTime are millisecond timestamps bounding the shown window and always move
     * together; they stay 0 until loadDefaultRange runs.
     */
    public long beginTime;
    public long endTime;
    /**
     * Only while this is true does a load show the progress dialog; it is cleared after the first
     * load finishes, even if that load returned nothing.
     */
    public boolean firstLoad = true; // 是否首次加载
    public boolean loading; // 是否正在加载数据

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(true);
    }
    
    @Override
    public String[] getSupportedKeys() {
        return new String[] { "addTransaction", "updateTransaction", "deleteTransaction", "syncFinish" };
    }
    
    @Override
    public void onReceive2(String eventType, Bundle bundle) {
        // Events that arrive while a load is running are dropped rather than queued, so a change
        // made mid-load only appears on a later reload.
        if (!loading) {
            // 加载数据
            loadData();
        }
    }
    
    @Override
    public void styleToolbar(SuiToolbar toolbar) {
    
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_trans_with_edit_layout);
        // initViews must come first because the LoadTask callbacks use refreshLayout and
        // weekTransAdapter, and loadDefaultRange must precede loadData or the query would use 0
        // for both bounds.
        initViews();
        // 设置默认显示的时间段范围
        loadDefaultRange();
        // 加载数据
        loadData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here as well because a load still running when the screen is destroyed would
        // otherwise leave the dialog showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ptr_layout);
        refreshHeader = (NavRefreshHeader) refreshLayout.getRefreshHeader();
        refreshFooter = (NavRefreshFooter) refreshLayout.getRefreshFooter();
        // Pull-up (load more) moves to the earlier window and pull-down (refresh) to the later
        // one; each move triggers a full reload rather than appending rows.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                goPrevPeriod();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                goNextPeriod();
            }
        });

        transList = new BillItemList();
        weekTransAdapter = new NavWeekTransAdapter(transList);
        weekTransAdapter.setItemClickListener(new NavWeekTransAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // A null item means the position does not resolve to a transaction row, and the
                // tap is ignored.
                BillItemList.TransactionItem item = (BillItemList.TransactionItem) transList.getItem(position);
                if (item == null) {
                    return;
                }
                // Tapping a selected row only clears its selection; tapping an unselected row
                // opens the transaction. The adapter is redrawn in both cases.
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    TransNavUtils.openTransaction(mContext, item.getTransaction());
                }
                weekTransAdapter.notifyDataSetChanged();
            }
        });
        weekTransAdapter.setActionListener(new NavWeekTransAdapter.OnItemActionListener() {
            @Override
            public void onSwipeOpened() {
                // Opening one swipe closes rows already swiped open, passing 300L where saveState
                // passes 0L.
                headerDecoration.closeSwipedItems(300L);
            }

            @Override
            public void onActionClick(View v, int itemPos) {
                BillItemList.TransactionItem item = (BillItemList.TransactionItem) transList.getItem(itemPos);
                if (item == null) {
                    return;
                }
                TransactionVo trans = item.getTransaction();
                long transId = trans.getId();
                int transType = trans.getType();
                int loanType = trans.getLoanType();
                int vId = v.getId();
                // The tapped action view's id picks copy, edit or delete; any other id does
                // nothing.
                if (vId == R.id.item_copy) {
                    TransNavUtils.copyTransaction(mContext, transId, transType, loanType);
                } else if (vId == R.id.item_edit) {
                    // 编辑交易
                    TransNavUtils.showTransactionMenu(mContext, transId, transType, loanType);
                } else if (vId == R.id.item_delete) {
                    // 删除交易
                    TransNavUtils.deleteTransaction(transId, loanType);
                }
            }
        });

        touchHelper = new SwipeConfig();
        touchHelper.setInterceptScrolling(true);
        touchHelper.setEnabled(true);
        headerDecoration = new SwipeManager();
        // The RecyclerView must get the wrapped adapter, not weekTransAdapter directly, for the
        // swipe manager to act on its rows.
        wrapperAdapter = headerDecoration.wrapAdapter(weekTransAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setHasFixedSize(false);
        // Passing null turns off item change animations, so a reload replaces rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        touchHelper.attachRecyclerView(recyclerView);
        headerDecoration.attachRecyclerView(recyclerView);
        // Pull-to-refresh is turned off while a row is being swiped and back on when the swipe
        // finishes, so a sideways swipe cannot also start a period change.
        headerDecoration.setOnSwipeEventListener(new SwipeManager.OnSwipeEventListener() {
            @Override
            public void onSwipeFinished(int i, int i1, int i2) {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeStarted(int adapterPosition) {
                refreshLayout.setEnabled(false);
            }
        });

        ImageView toolbarBg = (ImageView) findViewById(com.zenlanix.lib.base.R.id.header_background);
        refreshHeader.setHeadToolbarIV(toolbarBg);
        refreshFooter.setHeadToolbarIV(toolbarBg);
        refreshFooter.setToolbarBg((SkinImageView) findViewById(com.zenlanix.lib.base.R.id.toolbar_background));
        // The same 136 dp, converted to pixels, sets both the header scroll binding and the
        // footer's maximum height; change them together.
        HeaderToolbarCoordinateScrollListener listener = bindRecyclerHeader(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 136f), recyclerView, wrapperAdapter);
        refreshFooter.setHeaderToolbarScrollListener(listener);
        refreshFooter.setMaxHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 136f));
    }
    
    /**
     * Copies the window bounds at creation, so a later shift of the activity's fields does not
     * change what this task queries; its endTime hides the outer field of the same name.
     */
    public class LoadTask extends IOAsyncTask<Void, Void, BillItemList> {
        public long startTime;
        public long endTime;

        public LoadTask(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public BillItemList doInBackground(Void... params) {
            // The result may be null, and onPostExecute handles that case without touching the
            // list.
            return ReportBuilder.buildReport(startTime, endTime);
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = true;
            // The dialog appears only on the first load and only if none exists; later loads show
            // progress through the refresh header or footer instead.
            if (firstLoad && loadingDialog == null) {
                loadingDialog = new ProgressDialog2(mContext);
                loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
                loadingDialog.show();
            }
        }
        
        @Override
        public void onPostExecute(BillItemList data) {
            // The dialog is dismissed only if the activity is not finishing; onDestroy handles
            // that case.
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            if (firstLoad) {
                firstLoad = false;
            }
            // On null data, or if the views are gone, the spinner is stopped and the loading flag
            // cleared, but the previous list and title stay as they were.
            if (data == null || weekTransAdapter == null || refreshLayout == null) {
                loading = false;
                finishRefreshLayout();
                return;
            }
            // loading is cleared last, so events received during these updates are still skipped.
            transList = data;
            weekTransAdapter.setItems(transList);
            finishRefreshLayout();
            updateTitle();
            loading = false;
        }
        
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * State is checked separately for each gesture, so whichever of refresh or load-more is
         * active gets finished.
         */
        private void finishRefreshLayout() {
            if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout != null && refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadMore();
            }
        }
    }
    
    @Override
    public void goNextPeriod() {
        // 进入下一个季度
        beginTime = DateUtil.getThreeMonthsLater(new Date(beginTime)).getTime();
        endTime = DateUtil.getThreeMonthsLater(new Date(endTime)).getTime();
        loadData();
    }
    
    @Override
    public void goPrevPeriod() {
        // 进入上一个季度
        beginTime = DateUtil.getThreeMonthsEarlier(new Date(beginTime)).getTime();
        endTime = DateUtil.getThreeMonthsEarlier(new Date(endTime)).getTime();
        loadData();
    }
    
    public final void loadData() {
        new LoadTask(beginTime, endTime).execute();
    }
    
    public final String formatPeriodRange() {
        // One is added to DateUtil.getMonth's result for display. For example, begin with month 0
        // and day 1, and end with month 2 and day 31, gives "1.1-3.31".
        return (DateUtil.getMonth(beginTime) + 1) + "." + DateUtil.getDayOfMonth(beginTime) + "-"
                + (DateUtil.getMonth(endTime) + 1) + "." + DateUtil.getDayOfMonth(endTime);
    }

    /**
     * Computes the adjacent window without changing the fields. The locals hide the fields, hence
     * the explicit this, and the label joins its two dates with "--" where formatPeriodRange uses
     * "-".
     */
    public String formatPeriodLabel(boolean toNext) {
        String label;
        long beginTime;
        long endTime;
        if (toNext) {
            beginTime = DateUtil.getThreeMonthsLater(new Date(this.beginTime)).getTime();
            endTime = DateUtil.getThreeMonthsLater(new Date(this.endTime)).getTime();
            label = (DateUtil.getMonth(beginTime) + 1) + "." + DateUtil.getDayOfMonth(beginTime) + "--" +
                    (DateUtil.getMonth(endTime) + 1) + "." + DateUtil.getDayOfMonth(endTime);
        } else {
            beginTime = DateUtil.getThreeMonthsEarlier(new Date(this.beginTime)).getTime();
            endTime = DateUtil.getThreeMonthsEarlier(new Date(this.endTime)).getTime();
            label = (DateUtil.getMonth(beginTime) + 1) + "." + DateUtil.getDayOfMonth(beginTime) + "--" +
                    (DateUtil.getMonth(endTime) + 1) + "." + DateUtil.getDayOfMonth(endTime);
        }
        return label;
    }
    
    public final void loadDefaultRange() {
        // The default window is the current account book's period, read fresh each time this is
        // called.
        AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
        this.beginTime = AccountBookPeriodUtils.getPeriodBeginTime(vo);
        this.endTime = AccountBookPeriodUtils.getPeriodEndTime(vo);
    }

    @Override
    public String getPrevTitle() {
        return getString(R.string.NavQuarterTransActivity_res_id_16);
    }

    @Override
    public String getNextTitle() {
        return getString(R.string.NavQuarterTransActivity_res_id_17);
    }

    public final void updateTitle() {
        String periodRange = formatPeriodRange();
        // The title shows only beginTime's year before the range, so a window that crosses a year
        // end is labelled with its starting year.
        setBackTitle2(DateUtil.getYear(beginTime) + "." + periodRange);
        refreshHeaderText();
    }

    public final void refreshHeaderText() {
        String periodRange = formatPeriodRange();
        String nextLabel = formatPeriodLabel(true);
        String quarterText = getString(R.string.trans_common_res_id_726);
        // Header prompts name the later window that a pull-down loads and footer prompts the
        // earlier one; both completion texts show the current range, since this runs after the
        // fields have moved.
        refreshHeader.setPullContent(getString(R.string.trans_common_res_id_503) + nextLabel + quarterText);
        refreshHeader.setReleaseContent(getString(R.string.trans_common_res_id_504) + nextLabel + quarterText);
        refreshHeader.setRefreshContent(getString(R.string.trans_common_res_id_505) + nextLabel + quarterText);
        refreshHeader.setCompleteContent(getString(R.string.trans_common_res_id_507) + periodRange + quarterText);
        String preLabel = formatPeriodLabel(false);
        refreshFooter.setPullContent(getString(R.string.trans_common_res_id_508) + preLabel + quarterText);
        refreshFooter.setReleaseContent(getString(R.string.trans_common_res_id_504) + preLabel + quarterText);
        refreshFooter.setRefreshContent(getString(R.string.trans_common_res_id_505) + preLabel + quarterText);
        refreshFooter.setCompleteContent(getString(R.string.trans_common_res_id_507) + periodRange + quarterText);
    }

    @Override
    public void saveState() {
        // Both the swipe manager and the adapter hold swipe state, and both are reset here with no
        // delay.
        headerDecoration.closeSwipedItems(0L);
        weekTransAdapter.closePreviousSwipe();
    }

    @Override
    public void openSearch() {
        TransFilterVo filterVo = new TransFilterVo();
        // The search screen gets the current window as its filter, marked with time period type 2.
        filterVo.getTransFilterDescription().setTimePeriodType(2);
        filterVo.setBeginTime(beginTime);
        filterVo.setEndTime(endTime);
        // The filter reaches the next screen through the shared holder, not the intent, so it must
        // be set before launching.
        TransFilterHolder.getInstance().setTransFilter(filterVo);
        launch2(SearchNavTransactionActivityV12.class);
    }

    @Override
    public void enterMultiManagement() {
        TransFilterVo filterVo = new TransFilterVo();
        filterVo.setBeginTime(beginTime);
        filterVo.setEndTime(endTime);
        TransFilterHolder.getInstance().setTransFilter(filterVo);
        Intent intent = new Intent(mContext, TransMultiEditActivity.class);
        // Multi-edit gets the same window bounds as search, but with no time period type and with
        // filter type 9 in the intent.
        intent.putExtra("trans_filter_type", 9);
        startActivity(intent);
    }
}
