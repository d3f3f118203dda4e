package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Presenter of the merge-debts page (MergeDebtTransActivityV12): lists the creditor's debt
 * transactions of one debt type that are not yet in the debt group, lets the page select them and
 * merges the selected ones into the group. A transaction's group is its t_trans_debt_group row
 * (trans id in startTime, group id in name), written as LoanServiceImpl writes it. The list comes
 * from TransactionCollector, filtered and searched through TransFilterParams as
 * NavCreditorEditPresenter does.
 */
public class MergeDebtPresenter {
    public final MergeDebtView view;
    public final int debtTransType;
    public final String debtGroupId;
    public final long creditorId;
    public TransFilterParams filterParams = new TransFilterParams();
    public SelectionManager dataSource = new SelectionManager();

    public MergeDebtPresenter(MergeDebtView view, int debtTransType, String debtGroupId, long creditorId) {
        this.view = view;
        this.debtTransType = debtTransType;
        this.debtGroupId = debtGroupId;
        this.creditorId = creditorId;
    }

    /** Hands the (still empty) list to the page, which shows it until the first load returns. */
    public void attach() {
        view.onData(dataSource);
        notifyStatus();
    }

    public void loadData() {
        new LoadTask().execute();
    }

    public void applyFilter(TransFilterParams params) {
        filterParams = params;
        loadData();
    }

    /** The keyword, without punctuation, replaces every other filter condition. */
    public void search(String keyword) {
        filterParams.reset();
        filterParams.setKeyword(StringUtils.removePunctuation(keyword));
        loadData();
    }

    public void toggleSelection(int position) {
        dataSource.toggleSelection(position);
        notifyStatus();
    }

    public void selectAll() {
        dataSource.selectAll();
        notifyStatus();
    }

    public void deselectAll() {
        dataSource.deselectAll();
        notifyStatus();
    }

    public void merge() {
        List<TradeRecord2> selected = dataSource.getSelectedItems();
        if (selected.isEmpty()) {
            return;
        }
        long[] ids = new long[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i).getId();
        }
        new MergeTask(ids).execute();
    }

    /** Count and total of the selected transactions, and whether every listed one is selected. */
    public void notifyStatus() {
        List<TradeRecord2> selected = dataSource.getSelectedItems();
        BigDecimal total = BigDecimal.ZERO;
        for (TradeRecord2 item : selected) {
            total = total.add(item.getAmount());
        }
        boolean allSelected = dataSource.getItemCount() > 0 && dataSource.isAllSelected();
        view.onStatusChanged(selected.size(), MoneyFormatUtil.formatTwoDecimal(total.doubleValue()), allSelected);
    }

    public TransactionDao6 groupDao() {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        return DaoManager2.getInstance(book.getOpenOptions()).getTransactionDebtGroupDao();
    }

    public class LoadTask extends AsyncBackgroundTask<Void, Void, SelectionManager> {
        @Override
        public SelectionManager doInBackground(Void... voids) {
            SelectionManager all = TransactionCollector.collect(creditorId, debtTransType, filterParams, 0L);
            TransactionDao6 dao = groupDao();
            SelectionManager result = new SelectionManager();
            for (TradeRecord2 item : all.getItems()) {
                // Transactions already in this group are not offered again.
                PeriodStat group = dao.findById(item.getId());
                if (group == null || !TextUtils.equals(group.getName(), debtGroupId)) {
                    item.setLocked(false);
                    result.addItem(item);
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(SelectionManager result) {
            dataSource = result;
            view.onData(dataSource);
            notifyStatus();
        }
    }

    public class MergeTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public final long[] ids;

        public MergeTask(long[] ids) {
            this.ids = ids;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            TransactionDao6 dao = groupDao();
            for (long id : ids) {
                PeriodStat record = new PeriodStat();
                record.setStartTime(id);
                record.setName(debtGroupId);
                if (dao.findById(id) == null) {
                    if (dao.insert12(record) == 0) {
                        return false;
                    }
                } else if (!dao.exists(record)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean merged) {
            if (merged) {
                EventBus.dispatch(AccountBookManager.getInstance().getCurrentBook().getGroup(), "updateTransaction", new Bundle());
                view.onComplete();
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.NavCreditorEditPresenter_res_id_1));
            }
        }
    }
}
