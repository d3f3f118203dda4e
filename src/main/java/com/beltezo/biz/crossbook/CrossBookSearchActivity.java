/*
 * Searches transactions across account books by keyword and shows them as a summary header
 * followed by transaction rows. Typing schedules a search one second after the last change, while
 * the keyboard search or Enter action runs one immediately. Each search zips a keyword-based list
 * from the standard books with online-book transactions that are cached and then filtered by
 * category name. It merges the two lists, builds the summary and rows on a computation thread, and
 * shows the list or an empty tip on the main thread. Transaction broadcasts and filter changes
 * from this screen force the online list to be fetched again, and the filters are snapshotted when
 * the filter screen first opens and restored on finish.
 */
package com.beltezo.biz.crossbook;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertrans.v12.activity.FilterTransAdapterV12;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.BaseApplication;
import io.reactivex.functions.BiFunction;
import unnamed.ContextDimensionsKt;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import io.reactivex.functions.Function;
import unnamed.MoneyFormatUtil;
import io.reactivex.Observable;
import unnamed.ProgressDialog2;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.SimpleTextWatcher;
import io.reactivex.ObservableSource;
import unnamed.StatusBarUtils;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.TransNavUtils;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;

/**
 * 用于跨账本搜索交易的界面
 * <p>
 * 参数列表：
 * keyword  String 关键词
 */
public class CrossBookSearchActivity extends BaseToolBarActivity implements TextView.OnEditorActionListener {
    public EditText searchKeywordEt;
    public ImageView searchCloseIv;
    public TextView cancelTv;

    public TextView filterTv;
    public LinearLayout filterSetLy;
    public ImageView filterIv;
    public LinearLayout emptyTipsLy;
    public TextView emptyTipTv;
    public ProgressDialog2 progressDialog;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public FilterTransAdapterV12 adapter;
    public FilterTransDataProvider filterData;

    public String keyword;
    public View rvLayout;

    /**
     * One shared instance, so that removeCallbacks can cancel a post that is still pending before
     * a new one is queued.
     */
    public SearchRunnable searchRunnable = new SearchRunnable();

    /**
     * The running search, which is disposed before each new search and in onDestroy so that a late
     * result cannot reach the views.
     */
    public Disposable searchDisposable;

    /**
     * A snapshot of the filters, taken the first time the filter screen is opened from here and
     * handed to restoreFilters in finish.
     */
    public LinkedHashMap<AccountBookVo, TransFilterVo> filterMap;

    /**
     * Cache of the unfiltered online-book transactions. It is null until the first fetch and
     * reused whenever a search is not forced.
     */
    public List<TransactionVo> transactions;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    /**
     * A filter change counts only when its pre_activity tag names this screen, so changes made for
     * another screen are ignored. Every other supported key forces a refetch.
     */
    @Override
    public void onReceive2(String action, Bundle extras) {
        if ("cross_book_filter_change".equals(action)) {
            if (extras == null) {
                return;
            }

            String preActivity = extras.getString("pre_activity");
            if (!"CrossBookSearchActivity".equals(preActivity)) {
                return;
            }
            search(true);
            return;
        }

        // Adding, updating or deleting a transaction makes the cached online list stale, so the
        // search runs with isForceFetch true.
        search(true);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "cross_book_filter_change"};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cancel_tv) {
            finish();
        } else if (id == R.id.filter_set_ly) {
            // The snapshot is taken only once, so it holds the filters from before any edit made
            // during this screen's life. Later opens keep that first copy.
            if (filterMap == null) {
                filterMap = CrossBookTransHelper.copyFilters();
            }
            Intent intent = new Intent(activity, CrossBookTransFilterActivity.class);
            // This is the tag that onReceive2 compares against before it reacts to
            // cross_book_filter_change.
            intent.putExtra("pre_activity", "CrossBookSearchActivity");
            startActivity(intent);
        } else if (id == R.id.search_close_iv) {
            searchKeywordEt.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_book_search);
        keyword = getIntent().getStringExtra("keyword");

        initViews();
        initRecyclerView();
        // The text watcher is already attached in initViews, so setting the text here schedules
        // the initial search one second later.
        searchKeywordEt.setText(keyword);
        searchKeywordEt.setSelection(keyword.length() > 0 ? keyword.length() : 0);

        // Adds a 4dp gap under type-0 rows, but never under the first or last position. With 10
        // items, only positions 1 to 8 can get the gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemCount = parent.getAdapter().getItemCount();
                int childAdapterPosition = parent.getChildAdapterPosition(view);

                if (childAdapterPosition < itemCount - 1 && childAdapterPosition > 0) {
                    if (adapter.getItemViewType(childAdapterPosition) == 0) {
                        outRect.bottom = ContextDimensionsKt.dimensionToPx(activity, 4f);
                    }
                }
            }
        });

        CardDecoration cardDecoration = new CardDecoration();
        // A card starts at a type-0 row, or at a type-2 transaction row that carries a date label,
        // which marks the first row of a date group.
        cardDecoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                int itemCount = adapter.getItemCount();
                if (position >= itemCount) {
                    return false;
                }
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 0) {
                    return true;
                }
                if (itemViewType == 2) {
                    FilterTransDataProvider.FilterTransData transRow = (FilterTransDataProvider.FilterTransData) filterData.getItem(position);
                    return !TextUtils.isEmpty(transRow.getDateLabel());
                }
                return false;
            }
        });
        // A card ends at the last item or at a type-0 row. It also ends when the next row is a
        // transaction with a date label, because a new group starts there.
        cardDecoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                int itemCount = adapter.getItemCount();
                if (position == itemCount - 1) {
                    return true;
                }

                if (position < itemCount - 1) {
                    int itemViewType = adapter.getItemViewType(position);
                    int nextItemViewType = adapter.getItemViewType(position + 1);
                    if (itemViewType == 0) {
                        return true;
                    }

                    FilterTransDataProvider.AbsData rowItem = filterData.getItem(position + 1);
                    if (rowItem instanceof FilterTransDataProvider.FilterTransData) {
                        return !TextUtils.isEmpty(((FilterTransDataProvider.FilterTransData) rowItem).getDateLabel());
                    }
                }

                return false;
            }
        });
        recyclerView.addItemDecoration(cardDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelSearch();
    }

    /**
     * The action is consumed (returns true) whenever it starts a search. Any other action returns
     * false so the default handling still applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL) {
            if (event == null) {
                startSearch();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 只在按下时触发搜索，忽略抬起事件
                startSearch();
                return true;
            }
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation so the screen closes at once.
        overridePendingTransition(0, 0);

        // Puts back the filters snapshotted in onClick, so filter edits made through this screen
        // do not outlive it.
        CrossBookTransHelper.restoreFilters(filterMap);
    }

    /**
     * Does nothing when no search has started or the last one is already disposed, so it can be
     * called before every search.
     */
    public final void cancelSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    /**
     * Fetches when the search is forced or nothing is cached yet, and otherwise reuses the cache.
     * The inner isForceFetch is that combined flag, not the argument.
     */
    public final Observable<List<TransactionVo>> buildTransactionObservable(boolean isForceFetch) {
        return Observable.just(isForceFetch || transactions == null)
                .flatMap(new Function<Boolean, ObservableSource<List<TransactionVo>>>() {
                    @Override
                    public ObservableSource<List<TransactionVo>> apply(final Boolean isForceFetch) {
                        if (isForceFetch) {
                            //强制获取
                            return CrossBookTransHelper.getTransFromOnlineBooks(7, false)
                                    .doOnNext(new ThrowingConsumer<List<TransactionVo>>() {
                                        @Override
                                        public void accept(List<TransactionVo> transactionVos) {
                                            // Stores the list before the keyword filter runs.
                                            // Later keyword changes can then filter the full
                                            // cached set without another fetch.
                                            transactions = transactionVos;
                                        }
                                    });
                        } else {
                            //非强制获取
                            return Observable.just(transactions);
                        }
                    }
                }).map(new Function<List<TransactionVo>, List<TransactionVo>>() {
                    @Override
                    public List<TransactionVo> apply(List<TransactionVo> transactionVos) {
                        // An empty keyword keeps every online transaction.
                        if (TextUtils.isEmpty(keyword)) {
                            return transactionVos;
                        }

                        List<TransactionVo> filter = new ArrayList<TransactionVo>();
                        for (TransactionVo transaction : transactionVos) {
                            // Case-sensitive substring match on the category name only. For
                            // example, keyword "Food" keeps "Fast Food" but not "food".
                            if (transaction.getCategoryVo().getName().contains(keyword)) {
                                filter.add(transaction);
                            }
                        }
                        return filter;
                    }
                })
                .subscribeOn(Schedulers.getIo());
    }

    /**
     * Removes type-2 transactions from the given list in place while it sums the rest. Type 0 adds
     * to expense and type 1 adds to income, using the currency amount when the transaction has
     * one. For example, an expense of 30 and an income of 100 give a balance of 70. If nothing is
     * left, the provider has no items and search shows the empty tip.
     */
    public final FilterTransDataProvider buildSummary(List<TransactionVo> list, boolean isFromLocalSearch) {
        Iterator<TransactionVo> iterator = list.iterator();
        double income = 0.00;
        double expense = 0.00;
        TransactionVo trans;
        while (iterator.hasNext()) {
            trans = iterator.next();
            if (trans.getType() == 2) {
                iterator.remove();
                continue;
            }

            double value = trans.getCost();
            if (trans.isHasCurrencyCost()) {
                // 外币交易
                value = trans.getCurrencyCost();
            }
            if (trans.getType() == 0) {
                //支出
                expense += value;
            } else if (trans.getType() == 1) {
                //收入
                income += value;
            }
        }

        FilterTransDataProvider filterData = new FilterTransDataProvider();
        if (list.size() > 0) {
            String sumIncome = MoneyFormatUtil.formatMoneySigned(income);
            String sumExpense = MoneyFormatUtil.formatMoneySigned(expense);
            String sumBalance = MoneyFormatUtil.formatMoneySigned(income - expense);

            // The header fields carry the sums in this order: label is income, primary text is
            // expense and secondary text is the balance.
            FilterTransDataProvider.FilterTransHeader summaryInfo = new FilterTransDataProvider.FilterTransHeader();
            summaryInfo.setLabel(sumIncome);
            summaryInfo.setPrimaryText(sumExpense);
            summaryInfo.setSecondaryText(sumBalance);
            filterData.addHeader(summaryInfo);
            filterData.addTransactions(list, isFromLocalSearch);
        }
        return filterData;
    }

    /**
     * Cancels any running search first, so only the latest result updates the views. Zip pairs the
     * first list from each source, and the error path only logs, leaving the current list on
     * screen.
     */
    public final void search(final boolean isForceFetch) {
        cancelSearch();

        searchDisposable = Observable.zip(CrossBookTransHelper.getTransFromStandardBooks(keyword), buildTransactionObservable(isForceFetch), new BiFunction<List<TransactionVo>, List<TransactionVo>, List<TransactionVo>>() {
            @Override
            public List<TransactionVo> apply(List<TransactionVo> trans1, List<TransactionVo> trans2) {
                // The standard-book list is extended and returned, so the cached online list
                // itself is never changed by buildSummary's removals.
                trans1.addAll(trans2);
                return trans1;
            }
        }).subscribeOn(Schedulers.getIo())
                .observeOn(Schedulers.getComputation())
                .map(new Function<List<TransactionVo>, FilterTransDataProvider>() {

                    @Override
                    public FilterTransDataProvider apply(List<TransactionVo> list) {
                        return buildSummary(list, true);
                    }
                })
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<FilterTransDataProvider>() {
                    @Override
                    public void accept(FilterTransDataProvider result) {
                        // Both the success path and the error path dismiss the progress dialog.
                        dismissProgress();

                        if (result != null && adapter != null) {
                            if (result.getItemCount() > 0) {
                                emptyTipsLy.setVisibility(View.GONE);
                                rvLayout.setVisibility(View.VISIBLE);
                                // The field is replaced as well as the adapter data, so the click
                                // listener and the card predicates read the same provider the
                                // adapter shows.
                                filterData = result;
                                adapter.setData(filterData);
                            } else {
                                rvLayout.setVisibility(View.GONE);
                                emptyTipsLy.setVisibility(View.VISIBLE);
                                emptyTipTv.setText(BaseApplication.application.getString(R.string.super_trans_header_layout_res_id_7));
                            }
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        LogHelper.logCaught("\u6d41\u6c34", "trans", "CrossBookSearchActivity", throwable);
                    }
                });

    }

    /**
     * Switches the filter label and icon between the selected and normal looks.
     */
    public final void updateFilterStyle(boolean isSelected) {
        if (isSelected) {
            filterTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
            filterIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_selected);
        } else {
            filterTv.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
            filterIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_normal);
        }
    }

    public final void initViews() {
        StatusBarUtils.addStatusBarPadding(this.findViewById(R.id.actionbar_layout));
        searchKeywordEt = findViewById(R.id.search_keyword_et);
        searchCloseIv = findViewById(R.id.search_close_iv);
        cancelTv = findViewById(R.id.cancel_tv);

        searchKeywordEt.setOnEditorActionListener(this);
        // The watcher is attached before onCreate sets the initial keyword, which is what triggers
        // the first search.
        searchKeywordEt.addTextChangedListener(new SearchTextWatcher());
        cancelTv.setOnClickListener(this);
        searchCloseIv.setOnClickListener(this);
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * An empty field shows a toast and does not search. Otherwise any pending debounced run is
     * removed and the search is posted right away with the field's current text.
     */
    public final void startSearch() {
        if (TextUtils.isEmpty(searchKeywordEt.getText().toString())) {
            ToastUtils.show(getString(R.string.SearchNavTransactionActivity_res_id_1));
            return;
        }

        themeHelper.removeCallbacks(searchRunnable);
        keyword = searchKeywordEt.getText().toString();
        themeHelper.post(searchRunnable);
    }

    public final void initRecyclerView() {
        rvLayout = findViewById(R.id.rv_layout);
        filterSetLy = findViewById(R.id.filter_set_ly);
        filterTv = findViewById(R.id.filter_tv);
        filterIv = findViewById(R.id.filter_iv);
        emptyTipsLy = findViewById(R.id.list_view_empty_tips_ly);
        emptyTipTv = findViewById(R.id.empty_tip_tv);
        recyclerView = findViewById(R.id.recycler_view);

        // An empty provider, so the adapter has data to draw before the first search returns.
        filterData = new FilterTransDataProvider();
        adapter = new FilterTransAdapterV12(filterData);
        adapter.setItemClickListener(new FilterTransAdapterV12.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FilterTransDataProvider.AbsData rowItem = filterData.getItem(position);
                if (rowItem == null) {
                    return;
                }

                // Only type-2 transaction rows react to clicks.
                switch (rowItem.getType()) {
                    case 2:
                        FilterTransDataProvider.FilterTransData row = (FilterTransDataProvider.FilterTransData) rowItem;
                        TransactionVo transactionVo = row.getTransaction();
                        // 已展开时先收起，否则打开交易详情
                        if (row.isChecked()) {
                            row.setChecked(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Details open only when the row's book is null or has no special
                            // occasion.
                            AccountBookVo accountBookVo = transactionVo.accountBookVo;
                            if (accountBookVo != null && accountBookVo.hasSpecialOccasion()) {
                            } else {
                                TransNavUtils.openTransaction(activity, transactionVo);
                            }
                        }

                        break;
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);

        // Without an item animator, rows redraw at once when the data is replaced or a row
        // collapses.
        recyclerView.setItemAnimator(null);

        filterSetLy.setOnClickListener(this);
        updateFilterStyle(false);
    }

    /**
     * Debounces typing: onTextChanged drops the pending run and afterTextChanged queues a new one
     * for 1000 ms later. Typing "abc" quickly therefore gives a single search one second after the
     * last letter.
     */
    public class SearchTextWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();

            themeHelper.postDelayed(searchRunnable, 1000L);

            // The clear icon is shown only while there is text to clear.
            if (TextUtils.isEmpty(keyword)) {
                searchCloseIv.setVisibility(View.GONE);
            } else {
                searchCloseIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            themeHelper.removeCallbacks(searchRunnable);
        }
    }

    /**
     * Runs a search that is not forced, so it reuses the cached online list. A forced refetch
     * comes only from the broadcasts in onReceive2.
     */
    public class SearchRunnable implements Runnable {

        @Override
        public void run() {
            search(false);
        }
    }

}
