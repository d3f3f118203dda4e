/*
 * Shows the transactions whose ids arrive in the launching intent and lets the user copy them into
 * an account book picked from a list, including the current book. onCreate starts a LoadTask that
 * gathers the books and the transactions and hands them to onTargetSelected, which fills the
 * header and the list. The books come first with the current book, then synced and local books in
 * the user's saved order. A tapped row runs copyToAccountBook, which starts a CopyTask behind a
 * progress dialog, and the task reports through copyCallback, which shows a toast, sets the result
 * extra and finishes the activity. selectedIds and loadResult are shared by these steps and must
 * be set before a copy can start.
 */
package com.beltezo.biz.navtrans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookOrderPreferences;
import unnamed.AccountBookService;
import unnamed.AccountBookManager;
import unnamed.AccountCopier;
import unnamed.TradingEntityStore;
import unnamed.AccountManager;
import unnamed.AclPermissionUtils;
import unnamed.AmountSummary;
import unnamed.BasicDataIconHelper;
import unnamed.BookInfo;
import unnamed.BookServiceHolder;
import unnamed.CommonUtil;
import unnamed.EventBus;
import unnamed.FileUtils3;
import unnamed.GlobalSettings;
import unnamed.InvestAccountDao;
import unnamed.InvestDao;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.NavTransCopyListener;
import unnamed.PeriodRange;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.ServiceRegistry;
import unnamed.TransHelper;
import unnamed.TransactionDao;
import unnamed.TransactionGroupInfo;
import unnamed.TransactionQuery;
import unnamed.TransactionVo2;
import unnamed.ToastUtils;
import unnamed.WidgetManager;

/**
 * Acts as the NavTransCopyListener that LoadTask reports to. The book list built there is indexed
 * by the same positions the adapter shows.
 */
public class NavTransCopyToActivity extends BaseToolBarActivity implements NavTransCopyListener {
    // 选中的流水 IDs
    public long[] selectedIds;

    public ImageView iconView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public BookListAdapter adapter;

    /**
     * Built from the loaded transactions in refreshViews and supplies the header icon and title.
     */
    public TransactionGroupInfo transTypeHelper;

    /**
     * Read from the intent extra with -1 when absent, and used only by buildTitle for the header
     * text.
     */
    public int incomeOrPayout;

    /**
     * Null until LoadTask finishes. copyToAccountBook indexes its accountBooks by adapter
     * position, so the rows and this list must stay in the same order.
     */
    public LoadResult loadResult;

    /**
     * Only one dialog is tracked at a time. copyToAccountBook dismisses a showing one before
     * creating the next, and onDestroy dismisses it when the activity goes away.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Obtained in onCreate and read by findAccountById, which CopyTask calls when it copies loan
     * transactions.
     */
    public AddTransDataCache transDataCache;

    /**
     * Forwards row taps from the adapter to copyToAccountBook with the tapped position.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemSelected(int position) {
            copyToAccountBook(position);
        }
    };

    /**
     * Carries LoadTask's output to onTargetSelected.
     */
    public static class LoadResult {
        // 流水数据
        public List<TransactionVo> transactions;
        /**
         * The current book at index 0, followed by the other books without duplicates. Index 0 is
         * the row the adapter marks with its extra label.
         */
        public LinkedList<AccountBookVo> accountBooks;
    }

    /**
     * Loads the data through doInBackground and delivers it to the listener in onPostExecute.
     */
    public class LoadTask extends IOAsyncTask<Void, Void, LoadResult> {
        /**
         * Held weakly so the pending task does not keep the activity reachable. A collected
         * activity simply gets no result.
         */
        public WeakReference<NavTransCopyListener> callbackRef;
        public long[] transIds;

        public LoadTask(NavTransCopyListener callback, long[] transIds) {
            callbackRef = new WeakReference<NavTransCopyListener>(callback);
            // Cloned so that later changes to the caller's array do not affect the ids this task
            // loads.
            this.transIds = transIds.clone();
        }

        @Override
        public LoadResult doInBackground(Void... params) {
            // An AccountBookException is logged and turned into a null result, which
            // onTargetSelected treats as a reason to finish.
            try {
                return loadData(transIds);
            } catch (AccountBookException e) {
                LogHelper.logCaught("流水", "trans", "NavTransCopyToActivity", e);
                return null;
            }
        }

        @Override
        public void onPostExecute(LoadResult result) {
            NavTransCopyListener callback = callbackRef.get();
            // There is nothing to update once the listener has been collected.
            if (callback == null) {
                return;
            }

            callback.onTargetSelected(result);
        }

        /**
         * Builds the ordered book list and the sorted transaction list. Example: current book A,
         * synced books [B, A] after sorting, and local books [C]. The result is [A, B, C], because
         * A is skipped when it is met again.
         */
        public final LoadResult loadData(long[] transIds) throws AccountBookException {
            ServiceRegistry serviceRegistry = ServiceRegistry.getDefault();

            List<AccountBookVo> localAccountBooks = AccountBookService.getLocalAccountBooks();
            List<AccountBookVo> syncAccountBooks = AccountBookService.getSyncAccountBooks();
            AccountBookVo currentAccountBook = AccountBookManager.getInstance().getCurrentBook();

            LinkedList<AccountBookVo> accountBooks = new LinkedList<>();
            // The current book goes first so that it always sits at position 0, where the adapter
            // shows its extra label.
            accountBooks.add(currentAccountBook);

            // Sorts both lists in place by the saved group order before they are merged. Without
            // saved order, they keep the order the service returned.
            sortAccountBooks2(syncAccountBooks, localAccountBooks);

            for (AccountBookVo accountBook : syncAccountBooks) {
                // LinkedList.contains uses equals, so a book that appears in both lists, or equals
                // the current book, is added only once.
                if (!accountBooks.contains(accountBook)) {
                    accountBooks.add(accountBook);
                }
            }
            for (AccountBookVo accountBook : localAccountBooks) {
                if (!accountBooks.contains(accountBook)) {
                    accountBooks.add(accountBook);
                }
            }

            // The transactions are looked up by the selected ids through the default registry's
            // transaction service.
            List<TransactionVo> transactions = serviceRegistry.getTransactionService()
                    .queryTransactionsByIdArray(transIds);
            LoadResult loadResult = new LoadResult();

            loadResult.accountBooks = accountBooks;
            // Sorted by TransactionVo's natural ordering before the header is built from it.
            Collections.sort(transactions);
            loadResult.transactions = transactions;

            return loadResult;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_trans_copy_to_layout);

        Intent intent = getIntent();
        // Without an intent there are no ids to work with, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        incomeOrPayout = intent.getIntExtra("extra_income_or_payout", -1);
        long[] transIds = intent.getLongArrayExtra("extra_ids");
        // A missing or empty id array also closes the screen, so later code can assume at least
        // one id.
        if (transIds == null || transIds.length == 0) {
            finish();
            return;
        }
        selectedIds = transIds;
        initViews();
        // Fetched before the load starts. findAccountById reads its account cache during loan
        // copies.
        transDataCache = AddTransDataCache.getCurrentInstance(true);

        // The activity is passed as the listener, so its onTargetSelected receives the result.
        LoadTask loadTask = new LoadTask(this, selectedIds);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a copy dialog that is still on screen when the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        // Restyles the toolbar with a white background after the base styling has been applied.
        this.toolbar.applyWhiteBackgroundStyle();
    }

    /**
     * Resolves the header views and the list. It is called from onCreate before any data exists,
     * so the list stays empty until refreshViews sets an adapter.
     */
    public final void initViews() {
        setBackTitleRes(R.string.NavTransCopyToActivity_res_id_4);

        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Requires loadResult to be set. onTargetSelected calls it right after storing the result.
     */
    public final void refreshViews() {
        // 刷新头部
        transTypeHelper = new TransactionGroupInfo(loadResult.transactions);
        iconView.setImageDrawable(transTypeHelper.getIcon(this));
        titleView.setText(transTypeHelper.buildTitle(incomeOrPayout));

        // 刷新账本列表
        if (adapter == null) {
            // The adapter and its listener are created only once; later refreshes just replace the
            // book list.
            adapter = new BookListAdapter();
            adapter.setListener(itemClickListener);
        }
        // setBooks copies the list, so the adapter keeps its own snapshot of the rows.
        adapter.setBooks(loadResult.accountBooks);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTargetSelected(LoadResult result) {
        // A null result means loading failed inside LoadTask, so there is nothing to show.
        if (result == null) {
            finish();
            return;
        }
        loadResult = result;
        refreshViews();
    }

    /**
     * Starts a copy of all selected ids from the current book into the book at the tapped
     * position. The position indexes loadResult.accountBooks, which is in the same order as the
     * adapter's rows.
     */
    public final void copyToAccountBook(int position) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AccountBookVo accountBookVo = loadResult.accountBooks.get(position);
        if (accountBookVo != null) {
            // Stops without copying when the permission check for transactions in the target book
            // returns false. A null entry skips the check.
            if (!AclPermissionUtils.applyPermissionToBook(accountBookVo, AclPermission.TRANSACTION)) {
                return;
            }
        }

        progressDialog = new ProgressDialog2(this, true);
        progressDialog.setMessage(getString(R.string.NavTransCopyToActivity_res_id_3));

        // The source is always the book that is current at the moment of the tap. CopyTask treats
        // an equal target as a copy within that book.
        CopyTask mCopyTask = new CopyTask(selectedIds, AccountBookManager.getInstance().getCurrentBook(),
                loadResult.accountBooks.get(position), copyCallback);
        // The task holds the dialog weakly and shows it in onPreExecute.
        mCopyTask.setProgressDialog(progressDialog);
        mCopyTask.execute();
    }

    /**
     * Shows one row per book. Row 0 shows its content label, and the last row gets the long
     * divider.
     */
    public static class BookListAdapter extends RecyclerView.Adapter<BookViewHolder> {

        public LinkedList<AccountBookVo> books = new LinkedList<>();
        public ItemClickListener listener;

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_copy_to_item_layout, parent,
                    false);
            return new BookViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BookViewHolder holder, final int position) {
            String accountBookName = books.get(position).getAccountBookName();
            holder.titleView.setText(accountBookName);

            // 第一项是当前账本
            if (position == 0) {
                // Only the first row, the current book, shows the content label; every other row
                // hides it.
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }

            if (position == books.size() - 1) {
                // The last row uses the long divider line, and every other row uses the short one.
                holder.dividerView.setBackgroundResource(
                        com.zenlanix.lib.base.R.drawable.common_row_item_divider_long_line_bg2);
            } else {
                holder.dividerView.setBackgroundResource(
                        com.zenlanix.lib.base.R.drawable.common_row_item_divider_short_line_bg2);
            }

            // The click listener captures the position passed at bind time and reports it to the
            // ItemClickListener, if one is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @SuppressWarnings("unchecked")
        public void setBooks(LinkedList<AccountBookVo> books) {
            // LinkedList.clone makes a shallow copy: the list object is new, but the AccountBookVo
            // items are shared.
            this.books = (LinkedList<AccountBookVo>) books.clone();
            // Every row is redrawn, because the whole list has been replaced.
            this.notifyDataSetChanged();
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Reports the adapter position of a tapped row.
     */
    public interface ItemClickListener {
        void onItemSelected(int position);
    }

    /**
     * Holds a row's title, the label shown only on the first row, and the divider view.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public View dividerView;

        public BookViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_title);
            contentView = (TextView) itemView.findViewById(R.id.item_content);
            dividerView = itemView.findViewById(R.id.item_div);
        }
    }

    /**
     * Shows the outcome toast, returns whether the target was the current book under the extra
     * "copy_to_crt_account_book", and closes the activity in every case.
     */
    public CopyCallback copyCallback = new CopyCallback() {
        @Override
        public void onCopyFinished(boolean cancelled, boolean asyncExecuted, int failCount,
                                   boolean sameAccountBook) {
            // The first flag receives the Boolean result from CopyTask.onPostExecute, so this
            // branch runs when doInBackground returned true. This path also starts the widget work
            // manager.
            if (cancelled) {
                WidgetManager.getInstance().startAppWidgetWorkManger();
                ToastUtils.show(getString(R.string.NavTransCopyToActivity_res_id_0));
            } else {
                // onCancelledWithResult passes false for both flags, which lands here.
                // onPostExecute always passes true for the second flag, so a false result from a
                // finished task shows the failure count instead.
                if (!asyncExecuted) {
                    ToastUtils.show(getString(R.string.NavTransCopyToActivity_res_id_1));
                } else {
                    // The count is placed in front of the string resource, e.g. 2 followed by the
                    // resource text.
                    ToastUtils.show(failCount + getString(R.string.NavTransCopyToActivity_res_id_2));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("copy_to_crt_account_book", sameAccountBook);
            setResult(Activity.RESULT_OK, intent);
            NavTransCopyToActivity.this.finish();
        }
    };

    public interface CopyCallback {
        void onCopyFinished(boolean cancelled, boolean asyncExecuted, int failCount,
                            boolean sameAccountBook);
    }

    /**
     * Copies every id in transIds from fromBook into toBook. doInBackground returns false at the
     * first step that fails, and otherwise returns true only if failCount stays at zero. Progress
     * is published as a percentage and shown in the weakly held dialog.
     */
    public class CopyTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
        public final long[] transIds;
        public final AccountBookVo fromBook;
        public final AccountBookVo toBook;
        /**
         * Incremented only when a fund or stock record cannot be added to another book. It is
         * reset in onPreExecute.
         */
        public int failCount;

        /**
         * Weak so that the task does not keep the dialog alive.
         */
        public WeakReference<ProgressDialog2> dialogRef;
        /**
         * Weak so that the task does not keep the activity's callback alive. Results are dropped
         * once it has been collected.
         */
        public WeakReference<CopyCallback> callbackRef;

        public CopyTask(long[] transIds, AccountBookVo fromBook,
                        AccountBookVo toBook, CopyCallback callback) {
            // Cloned so that changes to selectedIds after the task starts do not affect the copy.
            this.transIds = transIds.clone();
            this.fromBook = fromBook;
            this.toBook = toBook;
            this.callbackRef = new WeakReference<CopyCallback>(callback);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Empty input yields false without touching any service.
            if (transIds == null || transIds.length == 0) {
                return false;
            }
            if (isCancelled()) {
                return false;
            }

            // Source-side reads use the default registry and the default BookServiceHolder. Writes
            // into another book go through ServiceRegistry.getInstance(toBook) and
            // BookServiceHolder.forBook(toBook).
            ServiceRegistry fromServiceRegistry = ServiceRegistry.getDefault();

            // Corporation store opened with the target book's options. It is used to find an
            // existing loan counterpart by title and type in toBook.
            TradingEntityStore accountDao = TransDaoFactory.getInstance(toBook.getOpenOptions()).getCorporationDao();
            TransactionDao loanDao = BookServiceHolder.getDefault().getLoanService();
            TransactionQuery transactionQuery = fromServiceRegistry.getTransactionService();
            InvestAccountDao fundTransactionRecordDao = BookServiceHolder.getDefault().getFundTransactionService();
            LongIdRegistry longIdRegistry = LongIdRegistry.getInstance();
            // The registry is emptied here, and only the same-book branch adds new ids to it.
            longIdRegistry.clearIds();
            // 是否拷贝到当前账本
            boolean isSameBook = fromBook.equals(toBook);

            // In another book, every referenced item has to exist there first. Each reference is
            // therefore mapped to a target-side copy before the record is saved.
            if (!isSameBook) {
                ServiceRegistry toServiceRegistry = ServiceRegistry.getInstance(toBook);
                TransactionQuery toTransactionService = toServiceRegistry.getTransactionService();

                for (int i = 0; i < transIds.length; i++) {
                    // Published before the item is processed. With 4 ids the values are 0, 25, 50
                    // and 75; the final 100 comes after the loop.
                    publishProgress((int) (i / (float) transIds.length * 100));

                    long transId = transIds[i];
                    if (isCancelled()) {
                        return false;
                    }
                    // True only for the last id. It is passed as the last argument of the add and
                    // save calls below.
                    boolean cdsStart = (i == transIds.length - 1);

                    TransactionVo trans = transactionQuery.findTransactionById(transId);

                    // The photo is copied first, then the transaction object is changed in place,
                    // and the source key is cleared on it.
                    trans = copyTransactionAttachments(fromBook, toBook, trans);
                    trans.setSourceKey("");

                    // A null account ends the remaining copy with false.
                    AccountVo account = AccountCopier.copyAccount(trans.getAccountVo(), fromBook, toBook);
                    if (account == null) {
                        return false;
                    }
                    trans.setAccountVo(account);

                    AccountVo anotherAccount = trans.getAnotherInAccountVo();
                    if (anotherAccount != null) {
                        anotherAccount = AccountCopier.copyAccount(anotherAccount, fromBook, toBook);
                        trans.setAnotherInAccountVo(anotherAccount);
                    }

                    CategoryVo category = trans.getCategoryVo();
                    // A category with id 0 counts as none and becomes the empty category, the same
                    // as a null one.
                    if (category != null && category.getId() != 0L) {
                        category = AccountCopier.copyCategory(category, toBook);
                        if (category == null) {
                            return false;
                        }
                        trans.setCategoryVo(category);
                    } else {
                        category = CategoryVo.getEmptyCategory();
                        trans.setCategoryVo(category);
                    }

                    CorporationVo merchantVo = trans.getCorporationVo();
                    // Only a valid merchant is copied, by name and id; anything else is replaced
                    // by the empty merchant. Member and project below follow the same pattern.
                    if (merchantVo != null && merchantVo.isValid()) {
                        merchantVo = AccountCopier.copyCorporation(merchantVo.getName(), merchantVo.getId(), toBook);
                        if (merchantVo == null) {
                            return false;
                        }
                        trans.setCorporationVo(merchantVo);
                    } else {
                        merchantVo = CorporationVo.getEmptyCorporation();
                        trans.setCorporationVo(merchantVo);
                    }

                    ProjectVo memberVo = trans.getMemberVo();
                    if (memberVo != null && memberVo.isValid()) {
                        memberVo = AccountCopier.copyMember(memberVo.getName(), memberVo.getId(), toBook);
                        if (memberVo == null) {
                            return false;
                        }
                        trans.setMemberVo(memberVo);
                    } else {
                        memberVo = ProjectVo.getEmptyMember();
                        trans.setMemberVo(memberVo);
                    }

                    ProjectVo projectVo = trans.getProjectVo();
                    if (projectVo != null && projectVo.isValid()) {
                        projectVo = AccountCopier.copyProject(projectVo.getName(), projectVo.getId(), toBook);
                        if (projectVo == null) {
                            return false;
                        }
                        trans.setProjectVo(projectVo);
                    } else {
                        projectVo = ProjectVo.getEmptyProject();
                        trans.setProjectVo(projectVo);
                    }
                    // 基金流水源id
                    long fundId = fundTransactionRecordDao.getFundRecordId(transId);
                    // 判断是否是基金流水
                    if (fundId != 0L) {
                        // A non-zero id from getFundRecordId marks a fund transaction. Its record
                        // is read from the source and added to the target book. A zero id from the
                        // add counts as a failure instead of ending the copy.
                        FundTransactionRecord fundTransactionRecord = fundTransactionRecordDao.getFundRecord(fundId);
                        if (fundTransactionRecord == null) {
                            return false;
                        }
                        fundTransactionRecord.setTransactionId(trans.getAccountVo().getId());
                        InvestAccountDao fundTransactionRecordDao2 = BookServiceHolder.forBook(toBook).getFundTransactionService();
                        long fundId2 = fundTransactionRecordDao2.addFundRecord(fundTransactionRecord, CommonUtil.getAppName(), cdsStart);
                        if (fundId2 == 0L) {
                            failCount++;
                        }
                    } else {
                        // 判断是否是股票流水
                        InvestDao stockDao = BookServiceHolder.getDefault().getStockTransactionService();
                        // Stock records follow the same pattern as fund records: a zero id from
                        // the add increments failCount.
                        long stockId = stockDao.getStockRecordId(transId);
                        if (stockId != 0L) {
                            StockTransactionRecord stockTransactionRecord = stockDao.getStockRecord(stockId);
                            stockTransactionRecord.setCreateTime(trans.getAccountVo().getId());
                            InvestDao stockDao2 = BookServiceHolder.forBook(toBook).getStockTransactionService();
                            long stockId2 = stockDao2.addStockRecord(stockTransactionRecord, CommonUtil.getAppName());
                            if (stockId2 == 0L) {
                                failCount++;
                            }
                        } else {
                            // 判断是否是借贷流水
                            PeriodRange periodRange = loanDao.findTransactionSummary(transId);
                            // Loan handling applies only when a summary exists, the loan type is
                            // neither 5 nor 6, and TransHelper does not exclude the type. Anything
                            // else falls through to the normal save or the transfer save.
                            if (periodRange != null
                                    && trans.getLoanType() != 5
                                    && trans.getLoanType() != 6
                                    && !TransHelper.isExcludedLoanType(trans.getType(), trans.getLoanType())) {
                                // The loan is converted to a TransactionVo2. Its from and to
                                // accounts are replaced by the cached accounts with the same id
                                // when found; otherwise they are left as they are.
                                TransactionVo2 transaction2 = AccountCopier.toLoanTransaction(transactionQuery, trans);
                                if (transaction2.getFromAccount() != null) {
                                    AccountVo fromAccount = transaction2.getFromAccount();
                                    fromAccount = findAccountById(fromAccount.getId());
                                    if (fromAccount != null) {
                                        transaction2.setFromAccount(fromAccount);
                                    }
                                }

                                if (transaction2.getToAccount() != null) {
                                    AccountVo toAccount = transaction2.getToAccount();

                                    toAccount = findAccountById(toAccount.getId());
                                    if (toAccount != null) {
                                        transaction2.setToAccount(toAccount);
                                    }
                                }

                                long extendedTime = periodRange.getPeriodStart();
                                long dateLine = periodRange.getAccountBookId();
                                // A zero period type is reloaded from a fresh summary query before
                                // it is used as the interest unit.
                                if (periodRange.getPeriodType() == 0) {
                                    periodRange.setPeriodType(loanDao.findTransactionSummary(transId).getPeriodType());
                                }
                                int loanInterestUnit = periodRange.getPeriodType();
                                // 两者只能有一个非零
                                if (extendedTime == 0 && dateLine != 0) {
                                    // Exactly one of the two values must be non-zero. A start of 0
                                    // with 7 uses 7, and a start of 5 with 0 keeps 5. Both 0 and
                                    // 0, and 5 and 7, end the copy with false.
                                    extendedTime = dateLine;
                                } else if (extendedTime == 0 || dateLine != 0) {
                                    return false;
                                }
                                // The chosen value is the id for both the summary lookup and the
                                // counterpart lookup. The counterpart's title and type then
                                // identify it in the target book.
                                AmountSummary amountSummary = loanDao.findTransaction(extendedTime);
                                int accountBookId = fromServiceRegistry.getCorporationService().findById(extendedTime).getType();
                                BookInfo bookVo = accountDao.findByNameAndType(amountSummary.getTitle(), accountBookId);
                                long bookId = 0L;
                                // A counterpart missing from the target book is created there. A
                                // zero id from that insert ends the copy with false.
                                if (bookVo == null) {
                                    bookId = toServiceRegistry.getCorporationService()
                                            .insertCorporation(amountSummary.getTitle(), accountBookId);
                                    if (bookId == 0L) {
                                        return false;
                                    }
                                } else {
                                    bookId = bookVo.getId();
                                }

                                TransactionDao transactionDao2 = BookServiceHolder.forBook(toBook).getLoanService();
                                // The loan is inserted into the target book under the target-side
                                // counterpart id, with the interest unit found above.
                                long id2 = transactionDao2.insertTransactionChecked(bookId, transaction2, loanInterestUnit, CommonUtil.getAppName(), cdsStart);
                                if (id2 == 0L) {
                                    return false;
                                }
                            } else {
                                int transType = trans.getType();
                                // Types 2, 3 and 1000 are copied through copyTransferTransaction
                                // with the index and the total. Every other type is saved
                                // directly, tagged with this device's id.
                                if (transType != 2 &&
                                        transType != 3 &&
                                        transType != 1000) {
                                    trans.setFfrom(GlobalSettings.deviceId);
                                    long id = toTransactionService.saveTransactionRecord(trans, trans.getType(), CommonUtil.getAppName(), true, cdsStart);
                                    if (id == 0) {
                                        return false;
                                    }
                                } else {
                                    long id = AccountCopier.copyTransferTransaction(transactionQuery, toTransactionService, i, transIds.length, trans);
                                    if (id == 0) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Posted once, after the loop, to the target book's group.
                EventBus.postToGroup(toBook.getGroup(), "updateAccount");
            } else {
                // Same-book branch: no references need mapping, so records are added back through
                // the source services, and each new id is recorded in the registry.
                for (int i = 0; i < transIds.length; i++) {
                    if (isCancelled()) {
                        return false;
                    }
                    boolean cdsStart = (i == transIds.length - 1);
                    // Published after counting the item. With 4 ids the values are 25, 50, 75 and
                    // 100.
                    publishProgress((int) ((i + 1) / (float) transIds.length * 100));
                    long transId = transIds[i];
                    TransactionVo trans = transactionQuery.findTransactionById(transId);

                    trans = copyTransactionAttachments(fromBook, toBook, trans);
                    trans.setSourceKey("");

                    // 基金流水源id
                    long fundId = fundTransactionRecordDao.getFundRecordId(transId);
                    // 判断是否是基金流水
                    if (fundId != 0L) {
                        // 基金流水
                        FundTransactionRecord fundTransactionRecord = fundTransactionRecordDao.getFundRecord(fundId);
                        // Unlike the other branch, a failed fund or stock add here ends the copy
                        // with false rather than counting a failure.
                        long newTrancId = fundTransactionRecordDao.addFundRecord(fundTransactionRecord, CommonUtil.getAppName(), cdsStart);
                        if (newTrancId == 0L) {
                            return false;
                        }
                        longIdRegistry.addId(newTrancId);
                    } else {
                        // 判断是否是股票流水
                        InvestDao stockDao = BookServiceHolder.getDefault().getStockTransactionService();
                        long stockId = stockDao.getStockRecordId(transId);
                        if (stockId != 0L) {
                            StockTransactionRecord stockTransactionRecord = stockDao.getStockRecord(stockId);
                            long newTrancId = stockDao.addStockRecord(stockTransactionRecord, CommonUtil.getAppName());
                            if (newTrancId == 0L) {
                                return false;
                            }
                            longIdRegistry.addId(newTrancId);
                        } else {
                            // 判断是否是借贷流水
                            PeriodRange periodRange = loanDao.findTransactionSummary(transId);
                            if (periodRange != null
                                    && trans.getLoanType() != 5
                                    && trans.getLoanType() != 6
                                    && !TransHelper.isExcludedLoanType(trans.getType(), trans.getLoanType())) {
                                long extendedTime = periodRange.getPeriodStart();
                                long dateLine = periodRange.getAccountBookId();
                                if (periodRange.getPeriodType() == 0) {
                                    periodRange.setPeriodType(loanDao.findTransactionSummary(transId).getPeriodType());
                                }
                                int loanInterestUnit = periodRange.getPeriodType();
                                // The from and to accounts are swapped for cached ones in the same
                                // way as in the other-book branch.
                                TransactionVo2 transaction2 = AccountCopier.toLoanTransaction(transactionQuery, trans);
                                if (transaction2.getFromAccount() != null) {
                                    AccountVo fromAccount = transaction2.getFromAccount();

                                    fromAccount = findAccountById(fromAccount.getId());
                                    if (fromAccount != null) {
                                        transaction2.setFromAccount(fromAccount);
                                    }
                                }

                                if (transaction2.getToAccount() != null) {
                                    AccountVo toAccount = transaction2.getToAccount();

                                    toAccount = findAccountById(toAccount.getId());
                                    if (toAccount != null) {
                                        transaction2.setToAccount(toAccount);
                                    }
                                }

                                // 两者只能有一个非零
                                if (extendedTime == 0 && dateLine != 0) {
                                    extendedTime = dateLine;
                                } else if (extendedTime == 0 || dateLine != 0) {
                                    return false;
                                }

                                // In the same book, the loan is inserted under the resolved id
                                // itself, with no counterpart lookup or insert.
                                long id = loanDao.insertTransactionChecked(extendedTime, transaction2, loanInterestUnit, CommonUtil.getAppName(), cdsStart);
                                boolean success = id != 0;
                                if (success) {
                                    longIdRegistry.addId(id);
                                } else {
                                    return false;
                                }
                            } else {
                                int transType = trans.getType();
                                if (transType != 2 &&
                                        transType != 3 &&
                                        transType != 1000) {
                                    trans.setFfrom(GlobalSettings.deviceId);
                                    // Saved back through the source service, which is also the
                                    // target here.
                                    long id = transactionQuery.saveTransactionRecord(trans, trans.getType(), CommonUtil.getAppName(), true, cdsStart);
                                    if (id == 0) {
                                        return false;
                                    }
                                    longIdRegistry.addId(id);
                                } else {
                                    long id = AccountCopier.copyTransferTransaction(transactionQuery, transactionQuery, i, transIds.length, trans);
                                    if (id == 0) {
                                        return false;
                                    } else {
                                        longIdRegistry.addId(id);
                                    }
                                }
                            }
                        }
                    }
                }
                // Posted once, after the loop, to the source book's group.
                EventBus.postToGroup(fromBook.getGroup(), "updateAccount");
            }

            // Ensures the dialog reaches full progress whichever branch ran.
            publishProgress(100);

            // Basic data icon files are copied between the two books' icon directories only when
            // the books differ.
            if (!fromBook.equals(toBook)) {
                String fromDir = PhotoFileManager.getInstance(fromBook).getBasicIconDirPath();
                String toDir = PhotoFileManager.getInstance(toBook).getBasicIconDirPath();
                BasicDataIconHelper.copyIconFiles(fromDir, toDir);
            }

            // Reaching this line means no step aborted. The result is true unless a fund or stock
            // add failed; failCount stays 0 in the same-book branch.
            return (failCount <= 0);
        }

        /**
         * Shows the dialog if it is still referenced and not yet visible, and resets the failure
         * count before work begins.
         */
        @Override
        public void onPreExecute() {
            ProgressDialog2 dlg = getDialog();
            if (dlg != null && !dlg.isShowing()) {
                dlg.show();
            }
            failCount = 0;
        }

        /**
         * Converts 0 to 100 into the fraction the dialog takes, e.g. 75 becomes 0.75.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            int progress = values[0];
            ProgressDialog2 dlg = getDialog();
            if (dlg != null) {
                dlg.setProgress(progress / 100.0f);
            }
        }

        /**
         * A cancelled task closes the dialog and reports false, false and zero failures, together
         * with whether the books were equal.
         */
        @Override
        public void onCancelledWithResult(Boolean result) {
            ProgressDialog2 dlg = getDialog();
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }

            if (callbackRef.get() != null)
                callbackRef.get().onCopyFinished(false, false, 0, fromBook.equals(toBook));
        }

        /**
         * Dismisses the dialog, then reports the result, the failure count and whether the books
         * were equal. Nothing is reported if the callback has been collected.
         */
        @Override
        public void onPostExecute(Boolean result) {
            ProgressDialog2 dlg = getDialog();
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            CopyCallback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.onCopyFinished(result, true, failCount, fromBook.equals(toBook));
        }

        public void setProgressDialog(ProgressDialog2 dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Returns null when no dialog was set or it has been collected, so every caller checks for
         * null.
         */
        public final ProgressDialog2 getDialog() {
            if (dialogRef != null) {
                return dialogRef.get();
            }
            return null;
        }
    }

    /**
     * Copies the transaction's photo file into the target book under a fresh jpg name, changes
     * srcTrans in place and returns the same object. No photo marks it as not uploaded. A failed
     * copy clears the name and marks it as not uploaded, so the copy keeps no photo reference.
     */
    public static TransactionVo copyTransactionAttachments(AccountBookVo fromBook, AccountBookVo toBook, TransactionVo srcTrans) {
        String srcPhotoName = srcTrans.getPhotoName(); // 当前流水图片名称
        if (TextUtils.isEmpty(srcPhotoName)) {
            srcTrans.setPhotoUploaded(false);
        } else {
            String destPhotoName = PhotoFileManager.newJpgName();
            // 反写photoUri 到当前流水中 去获取
            srcTrans.setPhotoName(destPhotoName);
            // The source path uses the original name in fromBook's directory, and the target path
            // uses the new name in toBook's directory.
            File fromFile = new File(PhotoFileManager.getInstance(fromBook).getExistingBaseDir(srcPhotoName));
            File toFile = new File(PhotoFileManager.getInstance(toBook).getExistingBaseDir(destPhotoName));
            try {
                FileUtils3.copyFile(fromFile, toFile);
                srcTrans.setPhotoUploaded(true);
            } catch (Exception e) {
                srcTrans.setPhotoName("");
                srcTrans.setPhotoUploaded(false);
            }
        }
        return srcTrans;
    }

    /**
     * Linear search by id over the accounts in transDataCache. It returns null when no account
     * matches, and callers then keep the account they had.
     */
    public final AccountVo findAccountById(long id) {
        List<AccountVo> allAccounts = transDataCache.getTransCache().getAccounts();
        for (AccountVo account : allAccounts) {
            if (account.getId() == id) {
                return account;
            }
        }
        return null;
    }

    /**
     * Reorders both lists in place using the saved order JSON, shaped as {"syncAccountBookOrder":
     * {accountName: [groupIds]}, "localAccountBookOrder": [groupIds]}. Empty or unparsable data
     * leaves both lists as they are. A list whose part is missing stays unsorted.
     */
    public final void sortAccountBooks2(List<AccountBookVo> syncAccountBooks, List<AccountBookVo> localAccountBooks) {
        JSONObject accountBookOrderDataJO = null;
        JSONArray localAccountBookOrderJO = null;
        JSONArray syncAccountBookOrderJO = null;
        String orderData = AccountBookOrderPreferences.getOrderData();

        if (TextUtils.isEmpty(orderData)) {
            return;
        }

        try {
            accountBookOrderDataJO = new JSONObject(orderData);
        } catch (JSONException jsonException) {
            LogHelper.logDebug("NavTransCopyToActivity", "sortAccountBooks() : e while generating accountBookOrderDataJO" + jsonException);
            accountBookOrderDataJO = null;
        }
        if (null == accountBookOrderDataJO) {
            return;
        }

        // The synced order is stored per user account, keyed by AccountManager.getAccountName().
        JSONObject syncAccountBookOrderDataJO = accountBookOrderDataJO.optJSONObject("syncAccountBookOrder");
        if (null != syncAccountBookOrderDataJO)
            syncAccountBookOrderJO = syncAccountBookOrderDataJO.optJSONArray(AccountManager.getAccountName());
        localAccountBookOrderJO = accountBookOrderDataJO.optJSONArray("localAccountBookOrder");

        if (syncAccountBookOrderJO != null) {
            // Group ids are copied out of the JSON array in order, so a book's index in this list
            // becomes its sort key.
            List<String> groupIdList = new ArrayList<>(syncAccountBookOrderJO.length());
            for (int groupCount = 0, groupSize = syncAccountBookOrderJO.length(); groupCount < groupSize; groupCount++) {
                String groupId = syncAccountBookOrderJO.optString(groupCount);
                groupIdList.add(groupId);
            }

            //对同步的账本列表进行排序
            Collections.sort(syncAccountBooks, new AccountBookComparator(groupIdList));
        }

        if (localAccountBookOrderJO != null) {
            // Local books get their own group id list, built the same way from the local order
            // array.
            List<String> groupIdList = new ArrayList<>(localAccountBookOrderJO.length());
            for (int groupCount = 0, groupSize = localAccountBookOrderJO.length(); groupCount < groupSize; groupCount++) {
                String groupId = localAccountBookOrderJO.optString(groupCount);
                groupIdList.add(groupId);
            }

            // 对未同步的账本列表进行排序
            Collections.sort(localAccountBooks, new AccountBookComparator(groupIdList));
        }
    }

    /**
     * Orders books by the position of their group in keys: listed groups come first in list order,
     * and unlisted ones come after them. With keys [g2, g1], comparing g1 (index 1) with g2 (index
     * 0) gives 1, so g2 sorts first. Comparing g2 with an unlisted g3 gives -1.
     */
    public static class AccountBookComparator implements Comparator<AccountBookVo>, Serializable {

        private List<String> keys;

        private AccountBookComparator(List<String> groupIdList) {
            keys = groupIdList;
        }

        @Override
        public int compare(AccountBookVo leftVo, AccountBookVo rightVo) {
            int lhsIndex = keys.indexOf(leftVo.getGroup());
            int rhsIndex = keys.indexOf(rightVo.getGroup());

            // Two unlisted books compare as equal. Collections.sort is stable, so they keep their
            // previous relative order.
            if (lhsIndex != -1 || rhsIndex != -1) {
                if (rhsIndex == -1) {
                    return -1;
                }

                // A left book that is unlisted or later in the list sorts after the right one.
                if (lhsIndex == -1 || lhsIndex > rhsIndex) {
                    return 1;
                }

                if (lhsIndex < rhsIndex) {
                    return -1;
                }
            }

            return 0;
        }
    }
}
