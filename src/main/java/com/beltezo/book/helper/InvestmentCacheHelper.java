/*
 * Keeps investment data in one named cache. It stores per-account market values computed from fund
 * and stock transaction records and the latest fetched quotes. It also stores quote and wealth
 * index payloads, with the codes they cover, and last-update stamps for fund records, stock
 * records and P2P platform info. Readers judge staleness by adding a fixed window to an entry's
 * LastSuccessUpdateTime and comparing with the current clock. Market values are built per holding,
 * summed per id by calculateAccountMarketValue and written only when the whole pass succeeds.
 * Background refreshes share one task list that starts at most one UpdateMarketValueTask at a time
 * and keeps at most one waiting.
 */
package com.beltezo.book.helper;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.cache.RxCacheUniqueName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.CacheKey;
import unnamed.DateUtil;
import unnamed.EventBus;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.InvestConfigHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import com.ixterio.android.extensions.math.BigDecimalUtils;
import unnamed.PerformanceStats;
import unnamed.PriceBar;
import unnamed.RxCacheManager;
import unnamed.WidgetManager;

/**
 * 缓存投资数据。 缓存包括：
 * <ul>
 * <li>每个投资账户的市值</li>
 * <li>股票账户信息</li>
 * <li>基金账户信息</li>
 * <li>股票行情</li>
 * <li>基金行情</li>
 * <li>P2P平台信息</li>
 * </ul>
 */
public class InvestmentCacheHelper {

    private final static String TAG = "InvestmentCacheHelper";
    /**
     * Cache keys. The record, platform, quote and wealth index entries each hold a JSONObject with
     * LastSuccessUpdateTime; quote and wealth entries add CacheData, quotes also add CacheCode.
     * The market value entry instead maps account ids to values.
     */
    private final static String P2P_PLATFORM_INFO_KEY = "P2pPlatformInfo";
    private final static String FUND_RECORD_INFO_KEY = "FundRecordInfo";
    private final static String STOCK_RECORD_INFO_KEY = "StockRecordInfo";
    private final static String ACCOUNT_BOOK_MARKET_VALUE_KEY = "AccountMarketValue";
    private final static String STOCK_QUOTE_INFO_KEY = "StockQuoteInfoNew";
    private final static String FUND_QUOTE_INFO_KEY = "FundQuoteInfoNew";
    private final static String WEALTH_INDEX_INFO_KEY = "WealthIndexInfo";
    /**
     * Six hours in milliseconds: 6*60*60*1000 = 21,600,000. The record, P2P and wealth index
     * expiry checks use it.
     */
    private final static long CACHE_TIME_SPAN_TEN_HOUR = 6 * 60 * 60 * 1000;
    /**
     * Three hours, 10,800,000 ms; only quote entries use this shorter window.
     */
    private final static long CACHE_TIME_SPAN_THREE_HOUR = 3 * 60 * 60 * 1000;

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed helper to other threads.
     */
    public static volatile InvestmentCacheHelper instance = null;

    /**
     * Backing store opened once per helper under the investment cache name; every getter and
     * setter here reads or writes it.
     */
    public CacheKey cache;

    /**
     * Queue of market value tasks, guarded by synchronizing on the list itself; index 0 is the
     * running task and at most one more waits behind it.
     */
    public final List<AsyncBackgroundTask> tasks;

    public InvestmentCacheHelper() {
        // Capacity 2 matches the cap that startMarketValueUpdate enforces.
        tasks = new ArrayList<>(2);
        cache = RxCacheManager.createCache(BaseApplication.application, RxCacheUniqueName.INVESTMENT_CACHE.getCacheName());
    }

    public static InvestmentCacheHelper getInstance() {
        if (instance == null) {
            synchronized (InvestmentCacheHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a helper.
                if (instance == null) {
                    instance = new InvestmentCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Values one fund transaction. Once its settlement date is before the given day start it is
     * fee times the supplied price, otherwise fee times shares; a null record counts as 0.
     * Example: fee 100, price 1.5, settled yesterday gives 150.
     */
    public final double fundTransactionValue(FundTransactionRecord fundTransactionRecord, long currentTime, double closePrice) {
        if (fundTransactionRecord != null) {
            if (fundTransactionRecord.getSettlementDate() < currentTime) {
                return BigDecimalUtils.multiply(fundTransactionRecord.getFee(), closePrice);
            } else {
                return BigDecimalUtils.multiply(fundTransactionRecord.getFee(), fundTransactionRecord.getShares());
            }
        }
        return 0;
    }

    /**
     * Sums signed transaction values for one fund holding into a map keyed by each record's
     * transaction id. Buy, adjust and bonus-buy records add; sell and bonus records subtract;
     * other types leave the entry at its running total. A null record list or null quote yields an
     * empty map, so a missing quote contributes nothing.
     */
    public final LongSparseArray<Double> buildFundMarketValues(FundHolding accountBook, PerformanceStats performanceStats) {
        String code = accountBook.getFundCode();
        boolean investEntryVisible = InvestConfigHelper.isInvestEntryVisible(code);
        LongSparseArray<Double> result = new LongSparseArray<>();
        ArrayList<FundTransactionRecord> fundTransactionRecords = BookServiceHolder.getDefault()
                .getFundTransactionService()
                .listByFundAccountId(accountBook.getFundAccountId());
        // Truncated to the start of today so every record in the pass is compared with the same
        // cutoff.
        long currentTime = DateUtil.getDayStartTime(System.currentTimeMillis());
        if (fundTransactionRecords != null && performanceStats != null) {
            for (FundTransactionRecord fundTransactionRecord : fundTransactionRecords) {
                if (fundTransactionRecord != null) {
                    long accountBookId = fundTransactionRecord.getTransactionId();
                    double value = 0;
                    // An id seen earlier continues from its running total. A new id is seeded with
                    // 0 so it appears in the result even when its type matches no case.
                    if (result.indexOfKey(accountBookId) >= 0) {
                        value = result.get(accountBookId);
                    } else {
                        result.put(accountBookId, value);
                    }
                    // When the fund's invest entry is visible, a price of 1 replaces the quote's
                    // getMinValue; example: fee 200 settled before today then counts as 200.
                    double closePrice = investEntryVisible ? 1 : performanceStats.getMinValue();
                    switch (fundTransactionRecord.getType()) {
                        case FUND_TRANSACTION_BUY:
                        case FUND_TRANSACTION_ADJUST:
                        case FUND_TRANSACTION_BONUS_BUY:
                            value = BigDecimalUtils.add(value,
                                    fundTransactionValue(fundTransactionRecord, currentTime, closePrice));
                            break;
                        case FUND_TRANSACTION_SELL:
                        case FUND_TRANSACTION_BONUS:
                            value = BigDecimalUtils.subtract(value,
                                    fundTransactionValue(fundTransactionRecord, currentTime, closePrice));
                            break;
                        default:
                            break;
                    }

                    // Written back on every iteration because changing the local double does not
                    // change the Double stored in the map.
                    result.put(accountBookId, value);
                }
            }
        }

        return result;
    }

    /**
     * Values one stock transaction. When getOwnerId is below the day-start time it is commission
     * times the given close price, otherwise commission times getStampTax; a null record counts as
     * 0.
     */
    public final double stockTransactionValue(StockTransactionRecord stockTransactionRecord,
                                              long currentTime,
                                              double closePrice) {

        if (stockTransactionRecord != null) {
            if (stockTransactionRecord.getOwnerId() < currentTime) {
                return BigDecimalUtils.multiply(stockTransactionRecord.getCommission(), closePrice);
            } else {
                return BigDecimalUtils.multiply(stockTransactionRecord.getCommission(), stockTransactionRecord.getStampTax());
            }
        }
        return 0;
    }

    /**
     * Same accumulation as buildFundMarketValues for one stock book, keyed by each record's
     * getCreateTime value. Only buy adds and only sell subtracts, both priced with the bar's
     * close; a null list or null bar gives an empty map.
     */
    public final LongSparseArray<Double> buildStockMarketValues(BookRecord2 accountBook, PriceBar performanceStats) {
        LongSparseArray<Double> result = new LongSparseArray<>();
        ArrayList<StockTransactionRecord> stockTransactionRecords = BookServiceHolder.getDefault()
                .getStockTransactionService()
                .listByStockAccountId(accountBook.getBookId());
        long currentTime = DateUtil.getDayStartTime(System.currentTimeMillis());
        if (stockTransactionRecords != null && performanceStats != null) {

            for (StockTransactionRecord stockTransactionRecord : stockTransactionRecords) {
                if (stockTransactionRecord != null) {
                    long accountBookId = stockTransactionRecord.getCreateTime();
                    double value = 0;
                    if (result.indexOfKey(accountBookId) >= 0) {
                        value = result.get(accountBookId);
                    } else {
                        result.put(accountBookId, value);
                    }
                    switch (stockTransactionRecord.getType()) {
                        case STOCK_TRANSACTION_BUY:
                            value = BigDecimalUtils.add(value,
                                    stockTransactionValue(stockTransactionRecord, currentTime, performanceStats.getClose()));
                            break;
                        case STOCK_TRANSACTION_SELL:
                            value = BigDecimalUtils.subtract(value,
                                    stockTransactionValue(stockTransactionRecord, currentTime, performanceStats.getClose()));
                            break;
                        default:
                            break;
                    }

                    result.put(accountBookId, value);
                }
            }
        }

        return result;
    }

    /**
     * 缓存更新已经过了6小时。
     */
    public boolean isFundRecordExpired() {
        JSONObject json = cache.getJsonObject(FUND_RECORD_INFO_KEY);
        if (json == null) {
            return true;
        }
        // Expired when no entry exists, or when the stored stamp (0 if absent) plus six hours is
        // before now. Example: a stamp at 08:00 stays fresh until just after 14:00.
        return json.optLong("LastSuccessUpdateTime", 0) + CACHE_TIME_SPAN_TEN_HOUR < System.currentTimeMillis();
    }

    /**
     * 缓存更新已经过了6小时。
     */
    public boolean isP2pPlatformExpired() {
        JSONObject json = cache.getJsonObject(P2P_PLATFORM_INFO_KEY);
        if (json == null) {
            return true;
        }
        // Same six-hour rule as isFundRecordExpired, applied to the P2P platform entry.
        return json.optLong("LastSuccessUpdateTime", 0) + CACHE_TIME_SPAN_TEN_HOUR < System.currentTimeMillis();
    }

    /**
     * 缓存更新已经过了6小时。
     */
    public boolean isStockRecordExpired() {
        JSONObject json = cache.getJsonObject(STOCK_RECORD_INFO_KEY);
        if (json == null) {
            return true;
        }
        // Same six-hour rule as isFundRecordExpired, applied to the stock record entry.
        return json.optLong("LastSuccessUpdateTime", 0) + CACHE_TIME_SPAN_TEN_HOUR < System.currentTimeMillis();
    }

    /**
     * Reads one id from the map written by calculateAccountMarketValue. A missing map, a missing
     * id or any read failure gives 0.
     */
    public double getAccountMarketValue(long accountBookId) {
        double result = 0;
        try {
            JSONObject values = cache.getJsonObject(ACCOUNT_BOOK_MARKET_VALUE_KEY);
            if (values != null) {
                result = values.optDouble(String.valueOf(accountBookId), 0);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return result;
    }

    /**
     * CacheData -> 缓存的行情数据；
     * NeedUpate -> 是否需要重新刷新缓存;
     */
    public JSONObject getFundQuoteInfo(List funds) {
        return getQuoteInfo(funds, FUND_QUOTE_INFO_KEY);
    }

    /**
     * CacheData -> 缓存的行情数据；
     * NeedUpate -> 是否需要重新刷新缓存;
     *
     * @param argKey 区别是股票还是基金，股票和基金的key不同。
     */
    public final JSONObject getQuoteInfo(List codes, String argKey) {
        JSONObject result = null;
        try {
            JSONObject fundQuoteInfo = cache.getJsonObject(argKey);
            // With no stored entry the result says no update is needed and carries an empty
            // CacheData, so callers must check for the empty string as well as the flag.
            boolean needUpdate = false;
            String cacheData = "";
            if (fundQuoteInfo != null) {
                String cacheCode = fundQuoteInfo.getString("CacheCode");
                List cacheCodeArray = new ArrayList();

                if (!TextUtils.isEmpty(cacheCode)) {
                    // CacheCode is the comma-joined code list given to saveQuoteInfo; example:
                    // "A,B" becomes [A, B].
                    String[] codesTemp = cacheCode.split(",");
                    cacheCodeArray.addAll(Arrays.asList(codesTemp));
                }

                // Codes are compared by equals. Cached A,B with requested [A, C] sets the flag
                // because C is absent; an empty request list never sets it.
                if (!cacheCodeArray.containsAll(codes)) {
                    needUpdate = true;
                }

                // getLong and getString throw when a field is absent, which skips building the
                // result, so null is returned after logging.
                long time = fundQuoteInfo.getLong("LastSuccessUpdateTime");
                // Quotes go stale after three hours, half the window used by the other entries.
                if (time + CACHE_TIME_SPAN_THREE_HOUR < System.currentTimeMillis()) {
                    needUpdate = true;
                }
                cacheData = fundQuoteInfo.getString("CacheData");

            }
            result = new JSONObject();
            result.put("NeedUpate", needUpdate);
            result.put("CacheData", cacheData);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return result;
    }

    /**
     * CacheData -> 缓存的行情数据；
     * NeedUpate -> 是否需要重新刷新缓存;
     */
    public JSONObject getStockQuoteInfo(List stocks) {
        return getQuoteInfo(stocks, STOCK_QUOTE_INFO_KEY);
    }

    /**
     * CacheData -> 缓存的综合指数数据；
     * NeedUpate -> 是否需要重新刷新缓存;
     */
    public JSONObject getWealthIndexInfo() {
        JSONObject result = null;
        try {
            JSONObject wealthIndexInfo = cache.getJsonObject(WEALTH_INDEX_INFO_KEY);
            boolean needUpdate = false;
            String cacheData = "";
            // Same shape as getQuoteInfo without the code check and with a six-hour window; a
            // missing entry yields NeedUpate false with empty CacheData.
            if (wealthIndexInfo != null) {
                long time = wealthIndexInfo.getLong("LastSuccessUpdateTime");
                if (time + CACHE_TIME_SPAN_TEN_HOUR < System.currentTimeMillis()) {
                    needUpdate = true;
                }

                cacheData = wealthIndexInfo.getString("CacheData");

            }
            result = new JSONObject();
            result.put("NeedUpate", needUpdate);
            result.put("CacheData", cacheData);
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return result;
    }

    public boolean saveFundQuoteInfo(String code, String value) {
        return saveQuoteInfo(code, value, FUND_QUOTE_INFO_KEY);
    }

    /**
     * 存储股票或者基金行情信息
     *
     * @param argKey 区别是股票还是基金，股票和基金的key不同。
     */
    public final boolean saveQuoteInfo(String code, String value, String argKey) {
        try {
            // Nothing is written and false is returned when value is empty or code is null or
            // empty. The whole entry is replaced, so codes from an earlier save are dropped rather
            // than merged.
            if (!TextUtils.isEmpty(value) && code != null && code.length() > 0) {
                JSONObject quoteData = new JSONObject();
                quoteData.put("CacheCode", code);
                // Stamped at save time, which starts the three-hour window checked by
                // getQuoteInfo.
                quoteData.put("LastSuccessUpdateTime", System.currentTimeMillis());
                quoteData.put("CacheData", value);
                cache.put(argKey, quoteData);
                return true;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return false;
    }

    public boolean saveStockQuoteInfo(String code, String value) {
        return saveQuoteInfo(code, value, STOCK_QUOTE_INFO_KEY);
    }

    public boolean saveWealthIndexInfo(String value) {
        try {
            // Empty values are rejected with false; otherwise the previous entry is replaced with
            // a fresh stamp and the payload.
            if (!TextUtils.isEmpty(value)) {
                JSONObject quoteData = new JSONObject();
                quoteData.put("LastSuccessUpdateTime", System.currentTimeMillis());
                quoteData.put("CacheData", value);
                cache.put(WEALTH_INDEX_INFO_KEY, quoteData);
                return true;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return false;
    }

    public void startMarketValueUpdate() {
        try {
            synchronized (tasks) {
                // Calls made while two tasks are queued are dropped; the waiting task has not
                // started and will compute from the data present when it runs.
                if (tasks.size() < 2) {
                    AsyncBackgroundTask task = new UpdateMarketValueTask();
                    tasks.add(task);
                    // Only a task that lands in an empty queue starts here; a second one is
                    // started by onPostExecute of the first.
                    if (tasks.size() == 1) {
                        task.execute();
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
    }

    public void markFundRecordUpdated() {
        // Overwrites the entry with only the current stamp, restarting the six-hour window of
        // isFundRecordExpired. If the put fails, an empty object is still stored, and it reads as
        // expired because the stamp defaults to 0.
        JSONObject fundRecordInfo = new JSONObject();
        try {
            fundRecordInfo.put("LastSuccessUpdateTime", System.currentTimeMillis());
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        cache.put(FUND_RECORD_INFO_KEY, fundRecordInfo);
    }

    /**
     * @return 是否刷新成功
     */
    public boolean refreshAccountMarketValue() {
        // Runs the calculation on the calling thread with the group comparison enabled.
        return calculateAccountMarketValue(true);
    }

    /**
     * With serialize true, the final result also requires the account group to be the same at
     * the start and the end. That check is combined with the result of the quote fetches. Nothing
     * is cached unless the result is true.
     */
    public final boolean calculateAccountMarketValue(boolean serialize) {
        String currentGroup = null;
        if (serialize) {
            // Captured before any fetch so a group switch during the network calls can be detected
            // at the end.
            currentGroup = AccountBookManager.getInstance().getGroup();
        }
        boolean success = true;
        JSONObject cacheData = new JSONObject();
        // An empty or null fund list skips the fund pass and leaves success true.
        ArrayList<FundHolding> fundAccountBooks = BookServiceHolder.getDefault().getFundHoldingService().listHoldings();
        if (fundAccountBooks != null && !fundAccountBooks.isEmpty()) {
            ArrayList<String> codes = new ArrayList<>();
            for (FundHolding fundAccountBook : fundAccountBooks) {
                if (fundAccountBook != null) {
                    codes.add(fundAccountBook.getFundCode());
                }
            }
            HashMap<String, List<PerformanceStats>> cachedQuotes = null;
            if (!codes.isEmpty()) {
                // One batch fetch for all fund codes; a null map means the fetch failed, which
                // also stops the stock pass.
                cachedQuotes = WidgetManager.getQuoteFetcher().fetchQuotesForFunds(codes);
            }
            // If every holding was null, codes is empty, no fetch is made and the pass counts as
            // failed.
            if (cachedQuotes == null) {
                success = false;
            } else {
                // account book id to value
                LongSparseArray<Double> accountBookMarketValueMap = new LongSparseArray<>();
                for (FundHolding accountBook : fundAccountBooks) {
                    if (accountBook != null) {
                        List<PerformanceStats> accountStockCachedQuotes = cachedQuotes.get(accountBook.getFundCode());
                        LongSparseArray<Double> performanceStatsLongSparseArray =
                                buildFundMarketValues(accountBook, accountStockCachedQuotes == null ? null : accountStockCachedQuotes.get(accountStockCachedQuotes.size() - 1));
                        for (int i = 0; i < performanceStatsLongSparseArray.size(); i++) {
                            long accountBookId = performanceStatsLongSparseArray.keyAt(i);
                            double marketValue = performanceStatsLongSparseArray.get(accountBookId);
                            // Results from different holdings that share an id are summed;
                            // example: 120.5 from one holding plus 79.5 from another stores 200.0.
                            if (accountBookMarketValueMap.indexOfKey(accountBookId) >= 0) {
                                marketValue = BigDecimalUtils.add(marketValue, accountBookMarketValueMap.get(accountBookId));
                                accountBookMarketValueMap.put(accountBookId, marketValue);
                            } else {
                                accountBookMarketValueMap.put(accountBookId, marketValue);
                            }
                        }

                    }
                }

                for (int i = 0; i < accountBookMarketValueMap.size(); i++) {
                    long accountBookId = accountBookMarketValueMap.keyAt(i);
                    double marketValue = accountBookMarketValueMap.get(accountBookId);
                    try {
                        // Rounded to two decimals and keyed by the id's decimal string, the form
                        // getAccountMarketValue reads.
                        cacheData.put(String.valueOf(accountBookId), MoneyFormatUtil.roundToScale(marketValue, 2));
                    } catch (JSONException e) {
                        LogHelper.logCaught("", "book", TAG, e);
                    }
                }
            }
        }
        ArrayList<BookRecord2> stockAccountBooks = BookServiceHolder.getDefault().getStockHoldingService().listHoldings();
        // The stock pass runs only if the fund pass did not fail. Both passes write into the same
        // cacheData, and JSONObject.put replaces, so an id produced by both keeps the stock value.
        if (stockAccountBooks != null && !stockAccountBooks.isEmpty() && success) {
            ArrayList<String> codes = new ArrayList<>();
            for (BookRecord2 stockAccountBook : stockAccountBooks) {
                if (stockAccountBook != null) {
                    codes.add(stockAccountBook.getBookName());
                }
            }
            HashMap<String, List<PriceBar>> cachedQuotes = null;
            if (!codes.isEmpty()) {
                cachedQuotes = WidgetManager.getQuoteFetcher().fetchQuotesForStocks(codes);
            }
            if (cachedQuotes == null) {
                success = false;
            } else {
                // account book id to value
                LongSparseArray<Double> accountBookMarketValueMap = new LongSparseArray<>();
                for (BookRecord2 accountBook : stockAccountBooks) {
                    if (accountBook != null) {
                        List<PriceBar> accountStockCacheQuotes = cachedQuotes.get(accountBook.getBookName());
                        LongSparseArray<Double> performanceStatsLongSparseArray =
                                buildStockMarketValues(accountBook, accountStockCacheQuotes == null ?
                                        null : accountStockCacheQuotes.get(accountStockCacheQuotes.size() - 1));
                        for (int i = 0; i < performanceStatsLongSparseArray.size(); i++) {
                            long accountBookId = performanceStatsLongSparseArray.keyAt(i);
                            double marketValue = performanceStatsLongSparseArray.get(accountBookId);
                            if (accountBookMarketValueMap.indexOfKey(accountBookId) >= 0) {
                                marketValue = BigDecimalUtils.add(marketValue, accountBookMarketValueMap.get(accountBookId));
                                accountBookMarketValueMap.put(accountBookId, marketValue);
                            } else {
                                accountBookMarketValueMap.put(accountBookId, marketValue);
                            }
                        }
                    }
                }

                for (int i = 0; i < accountBookMarketValueMap.size(); i++) {
                    long accountBookId = accountBookMarketValueMap.keyAt(i);
                    double marketValue = accountBookMarketValueMap.get(accountBookId);
                    try {
                        cacheData.put(String.valueOf(accountBookId), MoneyFormatUtil.roundToScale(marketValue, 2));
                    } catch (JSONException e) {
                        LogHelper.logCaught("", "book", TAG, e);
                    }
                }
            }
        }
        if (serialize) {
            // Fails if the group changed since the start, even when both fetches worked.
            success = success && TextUtils.equals(AccountBookManager.getInstance().getGroup(), currentGroup);
        }
        // Only a fully successful pass replaces the stored map; on failure the previous values
        // stay readable.
        if (success) {
            cache.put(ACCOUNT_BOOK_MARKET_VALUE_KEY, cacheData);
        }

        return success;
    }

    public void markP2pPlatformUpdated() {
        JSONObject p2pPlatform = new JSONObject();
        try {
            p2pPlatform.put("LastSuccessUpdateTime", System.currentTimeMillis());
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        cache.put(P2P_PLATFORM_INFO_KEY, p2pPlatform);
    }

    public void markStockRecordUpdated() {
        JSONObject stockRecord = new JSONObject();
        try {
            stockRecord.put("LastSuccessUpdateTime", System.currentTimeMillis());
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        cache.put(STOCK_RECORD_INFO_KEY, stockRecord);
    }

    /**
     * Runs calculateAccountMarketValue(false) off the main thread, tied to the account group that
     * is current when the task starts.
     */
    public class UpdateMarketValueTask extends AsyncBackgroundTask<Object, Void, Boolean> {

        public String currentUserId;

        @Override
        public void onPreExecute() {
            // Recorded on start. If the group differs by then, doInBackground skips the
            // calculation and onPostExecute skips the event.
            currentUserId = AccountBookManager.getInstance().getGroup();
        }

        @Override
        public Boolean doInBackground(Object... params) {
            boolean success = false;
            if (TextUtils.equals(AccountBookManager.getInstance().getGroup(), currentUserId)) {
                try {
                    // The group is compared once before the calculation; serialize is false, so no
                    // second comparison happens before the cache write.
                    success = calculateAccountMarketValue(false);
                } catch (Exception e) {
                    LogHelper.logCaught("", "book", TAG, e);
                }
            }

            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            synchronized (tasks) {
                if (!tasks.isEmpty()) {
                    // Removes this finished task from the head and starts the waiting one, keeping
                    // one task running at a time. This happens before the event check, so a failed
                    // run still frees the queue.
                    tasks.remove(0);
                }

                if (!tasks.isEmpty()) {
                    tasks.get(0).execute();
                }
            }
            if (success) {
                if (TextUtils.equals(AccountBookManager.getInstance().getGroup(), currentUserId)) {
                    // Subscribers in the same group hear of new values only after a successful
                    // pass with the group unchanged.
                    EventBus.postToGroup(currentUserId, "marketValueForAccountChanged");
                }
            }
        }
    }
}
