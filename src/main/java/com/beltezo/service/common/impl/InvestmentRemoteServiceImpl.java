package com.beltezo.service.common.impl;

import android.text.TextUtils;

import com.beltezo.api.AppApi;
import com.beltezo.api.DataSupplyCenterApi;
import com.beltezo.biz.investment.model.body.InvestPlatformResponse;
import com.beltezo.biz.investment.model.body.ValuesItem;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AssetRef;
import unnamed.BalanceRecord;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.PerformanceStats;
import unnamed.PriceBar;
import unnamed.QuoteService;
import unnamed.ServiceManager;

/**
 * Investment data from the servers: the wealth index (AppApi "sfi.jsp"), the P2P platform list
 * (DataSupplyCenterApi), and fund/stock quotes. No fund/stock quote or list endpoint stands in the
 * code: quotes are answered from InvestmentCacheHelper's caches (empty when nothing is cached).
 */
public class InvestmentRemoteServiceImpl implements QuoteService {
    private static final String TAG = "InvestmentRemoteServiceImpl";
    private static volatile InvestmentRemoteServiceImpl instance;
    private final Gson gson = new Gson();

    public static InvestmentRemoteServiceImpl getInstance() {
        if (instance == null) {
            synchronized (InvestmentRemoteServiceImpl.class) {
                if (instance == null) {
                    instance = new InvestmentRemoteServiceImpl();
                }
            }
        }
        return instance;
    }

    /** The fund quote of the trade day, or null when none is cached for it. */
    @Override
    public PerformanceStats getQuote(boolean flag, String code, long time) {
        List<PerformanceStats> quotes = fetchQuotesForFunds(singleCode(code)).get(code);
        if (quotes == null) return null;
        long day = DateUtil.getDayStartTime(time);
        for (PerformanceStats quote : quotes) {
            if (quote != null && DateUtil.getDayStartTime(quote.getTimestamp()) == day) return quote;
        }
        return null;
    }

    /** Stock bars carry no date, so no quote of a given day can be answered: null (callers then use the list). */
    public PriceBar getStockQuote(String code, long time) {
        return null;
    }

    @Override
    public HashMap<String, List<PerformanceStats>> fetchQuotesForFunds(List list) {
        Type type = new TypeToken<HashMap<String, List<PerformanceStats>>>() {}.getType();
        return readQuotes(InvestmentCacheHelper.getInstance().getFundQuoteInfo(list), type);
    }

    @Override
    public HashMap<String, List<PriceBar>> fetchQuotesForStocks(List list) {
        Type type = new TypeToken<HashMap<String, List<PriceBar>>>() {}.getType();
        return readQuotes(InvestmentCacheHelper.getInstance().getStockQuoteInfo(list), type);
    }

    public HashMap<String, List<PerformanceStats>> loadFundQuotes(boolean flag, List codes, boolean refresh) {
        return fetchQuotesForFunds(codes);
    }

    public HashMap<String, List<PriceBar>> loadStockQuotes(List codes, boolean refresh) {
        return fetchQuotesForStocks(codes);
    }

    /** Refreshes the fund records when they expired (InvestmentHelper). */
    @Override
    public boolean isCacheEnabled() {
        return syncFundRecords();
    }

    /** Refreshes the stock records when they expired (InvestmentHelper). */
    @Override
    public boolean isFundEnabled() {
        return syncStockRecords();
    }

    /** Refreshes the P2P platforms when they expired (InvestmentHelper). */
    @Override
    public boolean isStockEnabled() {
        return fetchP2pList();
    }

    /** No fund list endpoint stands in the code: nothing to refresh, the record stays expired. */
    public boolean syncFundRecords() {
        return false;
    }

    /** No stock list endpoint stands in the code: nothing to refresh, the record stays expired. */
    public boolean syncStockRecords() {
        return false;
    }

    /** Loads the P2P platform groups and replaces the stored platforms. */
    public boolean fetchP2pList() {
        try {
            String body = DataSupplyCenterApi.Companion.create().getP2pPlatformList().executeOrThrow().string();
            List<InvestPlatformResponse> groups = gson.fromJson(body,
                    new TypeToken<List<InvestPlatformResponse>>() {}.getType());
            if (groups == null) return false;
            List<AssetRef> platforms = new ArrayList<>();
            for (InvestPlatformResponse group : groups) {
                if (group == null || group.getValues() == null) continue;
                for (ValuesItem item : group.getValues()) {
                    platforms.add(new AssetRef(item.getCode(), item.getName(), item.getDomain(),
                            item.getFullPinyin(), item.getShortPinyin(), group.getKey()));
                }
            }
            boolean saved = ServiceManager.getInstance().getP2pService().savePlatforms(platforms);
            if (saved) InvestmentCacheHelper.getInstance().markP2pPlatformUpdated();
            return saved;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
            return false;
        }
    }

    /** The wealth index history (timestamp, balance), from the cache while fresh, else from the server. */
    public List<BalanceRecord> getWealthIndex2() {
        InvestmentCacheHelper cache = InvestmentCacheHelper.getInstance();
        JSONObject info = cache.getWealthIndexInfo();
        String data = info == null ? "" : info.optString("CacheData");
        if (info == null || info.optBoolean("NeedUpate") || TextUtils.isEmpty(data)) {
            try {
                String body = AppApi.Companion.create().getWealthIndex().executeOrThrow().string();
                List<BalanceRecord> fetched = parseWealthIndex(body);
                if (fetched != null) {
                    cache.saveWealthIndexInfo(body);
                    return fetched;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "book", TAG, e);
            }
        }
        List<BalanceRecord> list = parseWealthIndex(data);
        return list == null ? new ArrayList<BalanceRecord>() : list;
    }

    private List<BalanceRecord> parseWealthIndex(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, new TypeToken<List<BalanceRecord>>() {}.getType());
        } catch (Exception e) {
            LogHelper.logCaught("", "book", TAG, e);
            return null;
        }
    }

    private <T> HashMap<String, T> readQuotes(JSONObject info, Type type) {
        String data = info == null ? "" : info.optString("CacheData");
        if (!TextUtils.isEmpty(data)) {
            try {
                HashMap<String, T> map = gson.fromJson(data, type);
                if (map != null) return map;
            } catch (Exception e) {
                LogHelper.logCaught("", "book", TAG, e);
            }
        }
        return new HashMap<>();
    }

    private static List<String> singleCode(String code) {
        List<String> codes = new ArrayList<>();
        codes.add(code);
        return codes;
    }
}
