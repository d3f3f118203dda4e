/*
 * Shows a searchable, sectioned list of funds or stocks and returns the code of the tapped item to
 * the caller as the "selectCode" extra with RESULT_OK. The "searchType" intent extra (default 1)
 * chooses the content: types 1 to 3 list fund holdings, types 4 and 5 list stock holdings, and
 * types 1 and 4 also append every market fund or stock under a second header. SearchTask fills a
 * list of InvestTypeWrapper rows in doInBackground and hands it to the adapter in onPostExecute.
 * From then on, each edit of the keyword field filters that adapter.
 */
package com.beltezo.biz.investment.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.model.InvestTypeWrapper;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;
import com.beltezo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.FundItem;
import unnamed.InvestConfigHelper;
import unnamed.InvestSearchAdapter;
import unnamed.LogHelper;
import unnamed.MediaTrack;
import unnamed.PinyinConverter;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.ServiceManager;
import unnamed.SimpleTextWatcher;
import unnamed.TitledItem;
import unnamed.ToastParams;

/**
 * 搜索投资交易类（基金、股票、交易标的）界面
 */
public class SearchInvestActivity extends BaseToolBarActivity implements
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private PinnedSectionListView pinnedListView;
    private ListViewEmptyTips emptyTips;
    private EditText keywordEdit;
    /**
     * Selects which list SearchTask builds. Values 1 to 5 are handled, and any other value leaves
     * the list empty, so only the empty tips show.
     */
    private int searchType = 1;
    /**
     * Stays null until the first SearchTask completes, and SearchTextWatcher ignores typing until
     * then.
     */
    private InvestSearchAdapter adapter;
    private TextView loadingView;

    /**
     * Each call runs a new task with a fresh result list, which then replaces the adapter's items.
     */
    private void startSearch() {
        new SearchTask().execute();
    }

    /**
     * The custom menu item is titled "cancel" in onCreate, so this closes the screen without
     * calling setResult.
     */
    @Override
    public void onCustomMenuClick(ToastParams params) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_filter_list_activity);
        // The list, the empty tips and the loading text all come from the shared filter-list
        // layout. The loading text is hidden at once because SearchTask shows a progress dialog
        // instead.
        pinnedListView = (PinnedSectionListView) findViewById(R.id.fund_filter_lv);
        pinnedListView.setShadowVisible(false);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        loadingView = (TextView) findViewById(R.id.listview_loading_tv);
        loadingView.setVisibility(View.GONE);
        pinnedListView.setOnItemClickListener(this);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(false);// 设置是否显示导航栏图标
        actionbar.setDisplayShowTitleEnabled(false);// 设置是否显示Title
        actionbar.setDisplayHomeAsUpEnabled(false);// 如果启动去掉启动图标则无法返回，这里默认不显示，并且不能点击图标
        actionbar.setDisplayUseLogoEnabled(false);// true设置Logo,false设置Icon
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setCustomView(R.layout.fund_search_view);
        // The keyword field lives in the action bar's custom view, so it can be looked up only
        // after setCustomView.
        keywordEdit = (EditText) (actionbar.getCustomView().findViewById(R.id.search_keyword_et));
        keywordEdit.setOnEditorActionListener(this);
        keywordEdit.addTextChangedListener(new SearchTextWatcher());
        Intent intent = getIntent();
        if (intent != null) {
            // Must be read before startSearch, because doInBackground switches on it.
            searchType = intent.getIntExtra("searchType", 1);
        }
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_cancel));
        startSearch();
    }

    @Override
    public void onDestroy() {
        // Drops callbacks still queued on themeHelper, such as the delayed keyboard toggle from
        // onPostExecute, so they do not run after the activity is gone.
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Filtering already happens on every text change, so pressing Enter or Search only toggles the
     * soft keyboard and does not start a new query.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;
        // IME_NULL comes from a hardware Enter key, which sends a down and an up event. Only the
        // down event, or a null event, counts, so the keyboard is toggled once per press.
        if (actionId == EditorInfo.IME_NULL) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                isHandled = true;
            }
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isHandled = true;
        }

        if (isHandled) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return isHandled;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long arg3) {
        // Section headers are InvestTypeWrapper rows too, so a tapped header is returned through
        // getCode like any other row.
        InvestTypeWrapper wrapper = (InvestTypeWrapper) adapterView.getItemAtPosition(position);
        if (wrapper != null) {
            Intent intent = new Intent();
            intent.putExtra("selectCode", wrapper.getCode());
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishes even when no wrapper is found, and the caller then gets no "selectCode" extra.
        finish();
    }

    class SearchTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (adapter == null) {
                return;
            }
            // The filter runs asynchronously against the items given in setItems, and scrolling to
            // row 0 keeps the first match in view.
            adapter.getFilter().filter(s);
            pinnedListView.setSelection(0);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * onPreExecute prepares the dialog and an empty list, doInBackground fills that list, and
     * onPostExecute shows it. Header rows are counted in the list size.
     */
    private class SearchTask extends AsyncBackgroundTask<Void, Void, Void> {

        private ProgressDialog2 progressDialog = null;
        private List<InvestTypeWrapper> results;

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                // The dialog is skipped when the activity is already finishing, which leaves
                // progressDialog null. onPostExecute checks for that before dismissing.
                progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_471));
            }
            results = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            List<BookRecord2> stockList;
            List<FundHolding> fundHoldingList;
            // Example for type 1 with two holdings and three market funds: the holdings header,
            // two holding rows, the market header and three market rows, eight rows in all.
            switch (searchType) {
                case 1:
                case 2:
                case 3:
                    // With the invest function enabled, active FundItem records are copied into
                    // FundHolding objects, so both branches feed the same loop.
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        fundHoldingList = convertFundList(BookServiceHolder.getDefault().getInvestFundHoldService().listActive());
                    } else {
                        fundHoldingList = BookServiceHolder.getDefault().getFundHoldingService().listHoldings();
                    }
                    if (!fundHoldingList.isEmpty()) {
                        if (searchType == 1) {
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_2));
                            // The list is still empty here, so inserting at index 0 just makes the
                            // header the first row.
                            results.add(0, wrapper);
                        } else if (searchType == 2) {
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_3));
                            results.add(0, wrapper);
                        } else if (searchType == 3) {
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_4));
                            results.add(0, wrapper);
                        }
                        for (FundHolding fundItem : fundHoldingList) {
                            String code = fundItem.getCode();
                            String pinyin = "";
                            if (!TextUtils.isEmpty(code)) {
                                // The pinyin key is taken from the code string, and it stays empty
                                // when there is no code.
                                pinyin = PinyinConverter.getInstance().toPinyin(code);
                            }
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(fundItem.getName(), code, pinyin);
                            if (searchType == 1) {
                                // Only type 1 marks rows as holdings, because only type 1 also
                                // lists market funds below them.
                                wrapper.setIsHolding(true);
                            }
                            results.add(wrapper);
                        }
                    }

                    //搜索类型为1时, 追加全部基金
                    if (searchType == 1) {
                        // The market header is added only when the market list is non-empty, so no
                        // header appears without rows under it.
                        List<PriceQuote> fundMarketList = ServiceManager.getInstance().getFundService().getAllFunds();
                        if (!fundMarketList.isEmpty()) {
                            InvestTypeWrapper marketHead = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_5));
                            results.add(marketHead);
                            for (PriceQuote fundItem : fundMarketList) {
                                // Market rows pass unit, code and label in the same name, code and
                                // pinyin order that the holding rows use.
                                InvestTypeWrapper wrapper = new InvestTypeWrapper(fundItem.getUnit(), fundItem.getCode(), fundItem.getLabel());
                                results.add(wrapper);
                            }
                        }
                    }
                    break;
                case 4:
                case 5:
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        // convertStockList stores each stock code in the bookIcon field, which is
                        // why the loop below reads getBookIcon as the code.
                        stockList = convertStockList(BookServiceHolder.getDefault().getInvestStockHoldService().getItems());
                    } else {
                        stockList = BookServiceHolder.getDefault().getStockHoldingService().listHoldings();
                    }
                    if (!stockList.isEmpty()) {
                        if (searchType == 4) {
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_6));
                            results.add(0, wrapper);
                        } else if (searchType == 5) {
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_7));
                            results.add(0, wrapper);
                        }
                        for (BookRecord2 stockItem : stockList) {
                            String iconUrl = stockItem.getBookIcon();
                            String pinyin = "";
                            if (!TextUtils.isEmpty(iconUrl)) {
                                pinyin = PinyinConverter.getInstance().toPinyin(iconUrl);
                            }
                            InvestTypeWrapper wrapper = new InvestTypeWrapper(stockItem.getBookName(), iconUrl, pinyin);
                            if (searchType == 4) {
                                // As with funds, only type 4 marks holdings, since it is the only
                                // stock type that also appends the market list.
                                wrapper.setIsHolding(true);
                            }
                            results.add(wrapper);
                        }
                    }

                    //搜索类型为4时, 追加全部股票
                    if (searchType == 4) {
                        List<MediaTrack> stockMarketList = ServiceManager.getInstance().getStockService().getAllStocks();
                        if (!stockMarketList.isEmpty()) {
                            InvestTypeWrapper marketHead = new InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_8));
                            results.add(marketHead);
                            for (MediaTrack stockItem : stockMarketList) {
                                // Market stock rows use the track's name, url and path in the
                                // name, code and pinyin positions.
                                InvestTypeWrapper wrapper = new InvestTypeWrapper(stockItem.getName(), stockItem.getUrl(), stockItem.getPath());
                                results.add(wrapper);
                            }
                        }
                    }
                    break;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // Dismissing a dialog whose window is gone can throw, so the call is guarded by
                // these checks and the try block and only logs a failure.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("SearchFundActivity", e.getMessage());
            }

            loadingView.setVisibility(View.GONE);
            // Header rows count here, so the tips stay hidden whenever any section was added.
            if (CollectionUtilsKt.isNotEmptyCollection(results)) {
                emptyTips.setVisibility(View.GONE);
            } else {
                emptyTips.setVisibility(View.VISIBLE);
            }
            // The adapter is created once and then reused, so a later search only swaps its items.
            if (adapter == null) {
                adapter = new InvestSearchAdapter(activity, R.layout.fund_search_list_item);
                pinnedListView.setAdapter(adapter);
            }
            adapter.setItems(results);

            // The delayed toggle runs through themeHelper, and onDestroy clears it so it cannot
            // fire after the activity is destroyed.
            themeHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500L);
        }
    }

    /**
     * Always returns a non-null list, which is empty for null or empty input, because
     * doInBackground calls isEmpty on the result. Only id, code and name are copied.
     */
    private ArrayList<FundHolding> convertFundList(List<FundItem> investList) {
        ArrayList<FundHolding> fundList = new ArrayList<>();
        if (investList != null && !investList.isEmpty()) {
            for (FundItem item : investList) {
                FundHolding fundHolding = new FundHolding();
                fundHolding.setId(item.getId());
                fundHolding.setCode(item.getCode());
                fundHolding.setName(item.getName());
                fundList.add(fundHolding);
            }
        }
        return fundList;
    }

    /**
     * Maps id to bookId, code to bookIcon and title to bookName. It returns an empty list for null
     * or empty input, matching what doInBackground expects.
     */
    private ArrayList<BookRecord2> convertStockList(List<TitledItem> investList) {
        ArrayList<BookRecord2> stockList = new ArrayList<>();
        if (investList != null && !investList.isEmpty()) {
            for (TitledItem item : investList) {
                BookRecord2 bookRecord = new BookRecord2();
                bookRecord.setBookId(item.getId());
                bookRecord.setBookIcon(item.getCode());
                bookRecord.setBookName(item.getTitle());
                stockList.add(bookRecord);
            }
        }
        return stockList;
    }
}
