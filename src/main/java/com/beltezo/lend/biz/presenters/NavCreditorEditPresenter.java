/*
 * Lets the user pick transactions of one creditor account, then either opens the add-debt page for
 * them or files them under a named group. The constructor registers the presenter with the
 * HomeView. View callbacks rebuild the shared dataSource from TransactionCollector, recompute the
 * shared summary and push both back through bindData and refreshViews. Loading, select-all and
 * grouping run in AsyncBackgroundTask subclasses that compute in doInBackground and touch the view
 * only in their pre, post and cancel callbacks. summary starts null and the reset paths write into
 * it, so onEnter's load has to finish before any of them runs.
 */
package com.beltezo.lend.biz.presenters;

import android.content.Context;
import android.os.Bundle;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.TransFilterCallback;
import unnamed.EventBus;
import unnamed.CollectionUtilsKt;
import unnamed.HomeView;
import unnamed.SelectionManager;
import unnamed.TransactionCollector;
import unnamed.TransactionRow;
import unnamed.TradeRecord2;
import unnamed.ServiceRegistry;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.ToastUtils;
import unnamed.PeriodStat;
import unnamed.TransactionDao6;
import unnamed.DaoManager2;
import unnamed.AccountBookManager;
import unnamed.StringUtils;
import com.beltezo.lend.helper.DebtsActivityNavHelper;

/**
 * 债权人编辑页的 Presenter
 */
public class NavCreditorEditPresenter implements TransFilterCallback {

    /**
     * 已选交易的汇总信息
     */
    public static class CreditorSummary {

        /**
         * Number of selected transactions; resetSummary sets it back to 0.
         */
        public int count;
        /**
         * Sum of the selected amounts, added as BigDecimal and only then turned into a double;
         * 12.50 and 7.25 give 19.75.
         */
        public double totalAmount;
        /**
         * Every construction in this class passes currencyCode here, directly or as a task's
         * keyword, and view.showAmount receives it as its third argument.
         */
        public String groupName;

        public CreditorSummary(int count, double totalAmount, String groupName) {
            this.count = count;
            this.totalAmount = totalAmount;
            this.groupName = groupName;
        }
    }

    // 当前账户ID
    public long accountId;
    // 当前账本ID
    public long bookId;
    // 当前账本类型
    public int accountBookType;
    // 当前过滤条件
    public TransFilterParams filterParams;
    // 当前显示模式（1 或 2）
    public int mode = 1;
    // 当前视图
    public HomeView view;
    // 当前是否处于全选状态
    public boolean selectMode;
    // 当前账户过滤汇总信息
    public CreditorSummary summary;
    // 当前账户过滤的数据源
    public SelectionManager dataSource;
    // 当前账本币种
    public String currencyCode;

    /**
     * summary and dataSource stay null here; the LoadTask started by onEnter fills both.
     */
    public NavCreditorEditPresenter(long bookId, int accountBookType, long accountId, HomeView view) {
        this.accountBookType = accountBookType;
        this.bookId = bookId;
        this.accountId = accountId;
        this.filterParams = new TransFilterParams();
        this.view = view;
        this.view.onResult(this);
        // Read once, so every summary built later carries this value.
        currencyCode = ServiceRegistry.getDefault().getSettingService().getCurrencyCode();
    }

    @Override
    public void onEnter() {
        loadDebts();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onRefresh() {
        // Going back to mode 1, resetting the filter and collecting with a null filter shows the
        // account's full list again; only onConfirm sets mode 2.
        mode = 1;
        filterParams.reset();
        dataSource = TransactionCollector.collect(bookId, accountBookType, null, accountId);
        onReset();
        view.bindData(dataSource);
    }

    @Override
    public void onFilterApplied(TransFilterParams filterParams) {
        // The incoming params go through update on the held instance rather than replacing it, so
        // LoadTask and onSearchQueryChanged keep working on the same object.
        this.filterParams.update(filterParams);
        dataSource = TransactionCollector.collect(bookId, accountBookType, this.filterParams, accountId);
        // onReset runs before bindData, so the view gets the new source with selection state and
        // summary already zeroed.
        onReset();
        view.bindData(dataSource);
    }

    @Override
    public void onAmountSelected(Context context, String key, int role, double amount) {
        long[] ids = collectSelectedIds();
        // collectSelectedIds returns null rather than an empty array when nothing is selected, so
        // the add page is not opened then.
        if (ids == null) {
            return;
        }
        long currencyId;
        // Looks up the first selected id in the transaction DAO of the current account book.
        TransactionRow transaction = TransDaoFactory.getInstance(AccountBookManager.getInstance().getCurrentAccountBook().getOpenOptions())
                .getTransactionDao().getTransactionById(ids[0]);
        // Only the first selected transaction decides the add page's default account (its
        // keyDefaultAccountId): the user's account of the loan, as the creditor list's repay /
        // collect buttons pass it. Role 3 (repay a borrowing) takes its in account; any other
        // role (collect a loan) its out account.
        if (role == 3) {
            currencyId = transaction.getInAccount().getId();
        } else {
            currencyId = transaction.getOutAccount().getId();
        }
        // currencyId holds the account id chosen above and becomes the default account; the id
        // list is collected again, from the same selection as ids.
        DebtsActivityNavHelper.startAddDebtWithTransIds(context, bookId, key, collectSelectedIds(), role, amount, currencyId);
    }

    @Override
    public void onTypeSelected(int type) {
        applySelection(type);
    }

    @Override
    public void onConfirm() {
        // Mode 2 plus an empty query: onSearchQueryChanged resets the filter and stores an empty
        // keyword, so confirming reloads the list unfiltered in mode 2.
        mode = 2;
        onSearchQueryChanged("");
    }

    @Override
    public void onCancel() {
        // Runs SelectTask, which selects every item in the data source and rebuilds the summary.
        selectAll();
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Reset first, so conditions from an earlier onFilterApplied are dropped and only the
        // keyword applies; punctuation is removed before it is stored.
        filterParams.reset();
        filterParams.setKeyword(StringUtils.removePunctuation(query));
        dataSource = TransactionCollector.collect(bookId, accountBookType, filterParams, accountId);
        // Zeroes count and total (onReset does it again) but keeps groupName.
        resetSummary();
        onReset();
        view.bindData(dataSource);
    }

    @Override
    public void onPeriodChanged(String groupName) {
        // The argument becomes the group name for each selected transaction.
        addDebtsToGroup(groupName);
    }

    @Override
    public void onReset() {
        // Needs dataSource and summary to exist already; it writes into both.
        dataSource.clearItems();
        // After clearing, selectMode is false and the view is told at once, then again through
        // refreshViews.
        selectMode = false;
        view.setVisibleState(selectMode);
        resetSummary();
        refreshViews();
        // Each reload path (onRefresh, onFilterApplied, onSearchQueryChanged) ends here, so each
        // one hides the loading state.
        view.hideLoading();
    }

    /**
     * 切换选中项
     * @param type 选择的类型
     */
    public final void applySelection(int type) {
        // 根据选择改变视图状态并显示徽标
        dataSource.toggleSelection(type);
        // Follows the data source: true only when this toggle left every item selected.
        selectMode = dataSource.isAllSelected();
        // 汇总信息重新设置
        List<TradeRecord2> items = dataSource.getSelectedItems();
        int count = items.size();
        // Summing in BigDecimal keeps per-item values exact; 0.10 plus 0.20 gives exactly 0.30
        // before the single doubleValue conversion.
        BigDecimal totalAmount = new BigDecimal(0);
        for (TradeRecord2 item : items) {
            BigDecimal itemAmount = item.getAmount();
            totalAmount = totalAmount.add(itemAmount);
        }
        // Replaces the summary object instead of updating it, with currencyCode as its group name.
        summary = new CreditorSummary(count, totalAmount.doubleValue(), currencyCode);
        refreshViews();
        // The badge for the toggled type is shown after the summary and mode are redrawn.
        view.showBadge(type);
    }

    /**
     * 将默认汇总重置为0
     */
    public final void resetSummary() {
        // Writes into the existing object, so summary must have been built first; groupName keeps
        // its value.
        summary.count = 0;
        summary.totalAmount = 0;
    }

    /**
     * 刷新视图
     */
    public final void refreshViews() {
        // Order of updates: select state, then count and amount, then mode.
        showSelectMode();
        showSummary();
        showMode();
    }

    /**
     * 显示汇总信息
     */
    public final void showSummary() {
        view.showAmount(summary.count, summary.totalAmount, summary.groupName);
    }

    /**
     * 显示切换模式
     */
    public final void showMode() {
        view.showProgress(mode);
    }

    /**
     * 显示选择模式
     */
    public final void showSelectMode() {
        view.setVisibleState(selectMode);
    }

    /**
     * 将选中的交易加入分组
     *
     * @param groupName 分组名称
     */
    public final void addDebtsToGroup(String groupName) {
        AddDebtsToGroupTask task = new AddDebtsToGroupTask(NavCreditorEditPresenter.this, groupName);
        task.execute();
    }

    /**
     * 加载数据
     */
    public final void loadDebts() {
        LoadTask task = new LoadTask(NavCreditorEditPresenter.this, currencyCode);
        task.execute();
    }

    /**
     * 全选
     */
    public final void selectAll() {
        SelectTask selectTask = new SelectTask(NavCreditorEditPresenter.this, currencyCode);
        selectTask.execute();
    }

    /**
     * 收集所有已选择的id
     */
    public final long[] collectSelectedIds() {
        // An empty selection yields null, not a zero-length array; callers check for null.
        if (CollectionUtilsKt.isEmptyCollection(dataSource.getSelectedItems())) {
            return null;
        }
        int length = dataSource.getSelectedItems().size();
        // Ids keep the data source's selection order, so three selected rows give three ids and
        // ids[0] is the first row, the one onAmountSelected and the group event use.
        long[] transIds = new long[length];
        for (int i = 0; i < length; ++i) {
            transIds[i] = dataSource.getSelectedItems().get(i).getId();
        }
        return transIds;
    }

    /**
     * Inner class, so its constructor can read the enclosing presenter's selection directly.
     */
    public class AddDebtsToGroupTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        public WeakReference<NavCreditorEditPresenter> presenterRef;
        public String groupName;
        public long[] debtIds;
        public AccountBookVo accountBook;
        public TransactionDao6 debtApi;

        public AddDebtsToGroupTask(NavCreditorEditPresenter presenter, String groupName) {
            presenterRef = new WeakReference<>(presenter);
            this.groupName = groupName;
            // Ids are captured when the task is created, so later selection changes do not affect
            // this run.
            this.debtIds = NavCreditorEditPresenter.this.collectSelectedIds();
            this.accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
            // The debt-group DAO is opened for the account book that was current at creation.
            this.debtApi = DaoManager2.getInstance(accountBook.getOpenOptions()).getTransactionDebtGroupDao();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // No selection fails at once and leads to the failure toast.
            if (debtIds == null) {
                return false;
            }
            for (int i = 0, length = debtIds.length; i < length; ++i) {
                // Each transaction id is looked up as a group record, and the new record uses that
                // same id as its start time.
                PeriodStat group = debtApi.findById(debtIds[i]);
                PeriodStat newGroup = new PeriodStat();
                newGroup.setStartTime(debtIds[i]);
                newGroup.setName(groupName);
                // With an existing record, the loop goes on only if exists returns true for the
                // new record; without one, insert12 must return a nonzero id. Either failure
                // returns false at once and skips the remaining ids.
                if (group != null) {
                    if (!debtApi.exists(newGroup)) {
                        return false;
                    }
                } else {
                    long newId = debtApi.insert12(newGroup);
                    if (newId == 0) {
                        return false;
                    }
                }
            }
            // Reached only when every id passed.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                ToastUtils.show(BaseApplication.application.getString(R.string.NavCreditorEditPresenter_res_id_0));
                // After the toast and the view refresh, the first id is sent under
                // "eventKeyTransIdAfterAddDebtGroup" with the "updateTransaction" event to the
                // account book's group.
                presenterRef.get().view.refresh();
                Bundle bundle = new Bundle();
                // debtIds[0] exists here, because true is returned only for a non-null array, and
                // collectSelectedIds never returns an empty one.
                bundle.putLong("eventKeyTransIdAfterAddDebtGroup", debtIds[0]);
                EventBus.dispatch(accountBook.getGroup(), "updateTransaction", bundle);
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.NavCreditorEditPresenter_res_id_1));
            }
        }
    }

    /**
     * Static, so it reaches the presenter only through presenterRef.
     */
    public static class SelectTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        public WeakReference<NavCreditorEditPresenter> presenterRef;
        public String keyword;

        public SelectTask(NavCreditorEditPresenter presenter, String keyword) {
            presenterRef = new WeakReference<>(presenter);
            this.keyword = keyword;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Selection and summary are written in doInBackground; the view is touched only in
                // the pre, post and cancel callbacks.
                presenter.dataSource.selectAll();
                presenter.selectMode = true;

                List<TradeRecord2> items = presenter.dataSource.getSelectedItems();
                int count = items.size();
                BigDecimal totalAmount = new BigDecimal(0);
                for (TradeRecord2 item : items) {
                    BigDecimal itemAmount = item.getAmount();
                    totalAmount = totalAmount.add(itemAmount);
                }
                // keyword is the currencyCode passed by selectAll and becomes the group name.
                presenter.summary = new CreditorSummary(count, totalAmount.doubleValue(), keyword);
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Sets the enabled state back to false, undoing the true from onPreExecute, then
                // binds and redraws.
                presenter.view.setEnabledState(false);
                presenter.view.bindData(presenter.dataSource);
                presenter.refreshViews();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.setEnabledState(false);
                // On cancel, the view is redrawn with whatever selectMode holds, and loading is
                // hidden.
                presenter.view.setVisibleState(presenter.selectMode);
                presenter.refreshViews();
                presenter.view.hideLoading();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.setEnabledState(true);
            } else {
                // If the presenter is already gone, the task cancels itself instead of running.
                cancelTask(true);
            }
        }
    }

    /**
     * Non-static: reads accountBookType from the enclosing presenter, while the other values come
     * through presenterRef.
     */
    public class LoadTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        public WeakReference<NavCreditorEditPresenter> presenterRef;
        public String keyword;

        public LoadTask(NavCreditorEditPresenter presenter, String keyword) {
            presenterRef = new WeakReference<>(presenter);
            this.keyword = keyword;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Collects with the current filterParams, so a reload keeps a filter set earlier
                // by onFilterApplied.
                presenter.dataSource = TransactionCollector.collect(presenter.bookId, NavCreditorEditPresenter.this.accountBookType, presenter.filterParams, presenter.accountId);

                // The summary is built from whatever collect already marks as selected, with
                // currencyCode as the group name.
                List<TradeRecord2> items = presenter.dataSource.getSelectedItems();
                int count = items.size();
                BigDecimal totalAmount = new BigDecimal(0);
                for (TradeRecord2 item : items) {
                    BigDecimal itemAmount = item.getAmount();
                    totalAmount = totalAmount.add(itemAmount);
                }
                presenter.summary = new CreditorSummary(count, totalAmount.doubleValue(), keyword);
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Sets the enabled state back to false, then binds the new source and redraws the
                // summary and mode.
                presenter.view.setEnabledState(false);
                presenter.view.bindData(presenter.dataSource);
                presenter.refreshViews();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // On cancel, only the enabled state is reset; data and summary are left unchanged,
                // unlike SelectTask's handler.
                presenter.view.setEnabledState(false);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            NavCreditorEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.setEnabledState(true);
            } else {
                // Same guard as SelectTask: a collected presenter cancels the load before it
                // starts.
                cancelTask(true);
            }
        }
    }
}
