/*
 * Refreshes a book's stored exchange rates against its base currency. updateRates compares the
 * base code from the settings service with the one in the rate store; when they match, the stored
 * rates supply the currency list, which is their source codes plus the base. Rates are taken from
 * a caller-supplied map keyed by that list or fetched remotely, merged with the stored rates, and
 * written back by deleting every row and inserting the merged set. When nothing is fetched after a
 * base change, placeholder rows at rate 1.0 are written instead.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CurrencyRateServiceImpl extends DataManagerBridge implements CurrencyRateService {
    public ReminderStore bookDao;
    public CurrencyLookup rateRepository;
    public AccountBookView accountBookConfig;

    /**
     * The three collaborators are looked up once here from the context and are then used without
     * null checks.
     */
    public CurrencyRateServiceImpl(ServiceContext context) {
        super(context);
        bookDao = TransDaoFactory.getInstance(context.getAccountBookVo()).getReminderStore();
        ServiceRegistry registry = ServiceRegistry.getInstance(context);
        rateRepository = registry.getCurrencyCodeService();
        accountBookConfig = registry.getSettingService();
    }

    @Override
    public boolean updateRates() {
        // With no map there is nothing to look up or store, so results are not shared between
        // calls.
        return updateRates(null);
    }

    @Override
    public boolean updateRates(HashMap<String, List<ExchangeRate>> map) {
        // 获取账本本位币
        String bookName = accountBookConfig.getBookName();

        // 判断是否与已保存的本位币不一致
        boolean isChanged = isBaseCurrencyDifferent(bookName);

        // Stays null after a base change, so old rates neither seed the currency list nor survive
        // the merge.
        List<ExchangeRate> beforeSaveExchangeRates = null;

        // 本位币未变化时，取出已保存的汇率
        if (!isChanged) {
            beforeSaveExchangeRates = bookDao.getAllRates();
        }

        // 本位币加入到计算币种类中
        String[] currencyNames = CurrencyRateServiceImpl.appendCurrencyCodes(bookName, beforeSaveExchangeRates);

        // 计算币种类列表
        List<CurrencyVo> calculateCurrencies = rateRepository.queryByNames(currencyNames);
        List<ExchangeRate> exchangeRates = null;

        // 生成此次请求币种类列表的key
        String cacheItemKey = Arrays.toString(currencyNames);
        if (map != null) {
            exchangeRates = map.get(cacheItemKey);
        }

        if (CollectionUtilsKt.isEmptyCollection(exchangeRates)) {
            exchangeRates = fetchRemoteRates(bookName, calculateCurrencies);

            // 将此次请求结果存入缓存
            if (map != null) {
                map.put(cacheItemKey, exchangeRates);
            }
        }

        // No rates means false; after a base change the store is first reset to placeholder rows
        // so no rows quoted against the old base remain.
        if (exchangeRates == null || exchangeRates.isEmpty()) {
            if (isChanged) {
                saveLocalRates(calculateCurrencies, bookName);
            }
            return false;
        }

        List<ExchangeRate> mergedRates = new ArrayList<>();
        if (beforeSaveExchangeRates != null && !beforeSaveExchangeRates.isEmpty()) {
            // Saved rates not returned by this fetch are put first, and then all rows are replaced at once.
            for (ExchangeRate saved : beforeSaveExchangeRates) {
                if (!containsPair(exchangeRates, saved)) {
                    mergedRates.add(saved);
                }
            }
        }
        // Example: saved USD→CNY and HKD→CNY with fetched USD→CNY give [HKD→CNY, USD→CNY], the
        // fetched row taking the place of the saved one.
        mergedRates.addAll(exchangeRates);

        try {
            closeDatabase();

            // Deleting before the inserts leaves exactly the merged rows; an exception here is
            // logged and returns false without the event, while optimizeDatabase runs in either
            // case.
            bookDao.deleteAll();
            for (ExchangeRate exchangeRate : mergedRates) {
                bookDao.insert(exchangeRate);
            }
            DaoManager.getInstance(accountBook.getAccountBookVo()).getProfileDao().removeById(
                    System.currentTimeMillis());
            compactDatabase();
        } catch (Exception e) {
            LogHelper.logCaught("", "book",
                    "FetchCurrencyRateServiceImpl", e);
            return false;
        } finally {
            optimizeDatabase();
        }

        logEvent("updateExchangeRate");

        return true;
    }

    /**
     * Matches on the source code (sell price) and base code (buy price), ignoring case; the rate
     * value itself is not compared.
     */
    private static boolean containsPair(List<ExchangeRate> rates, ExchangeRate target) {
        for (ExchangeRate rate : rates) {
            if (StringUtils.equalsIgnoreCaseSafe(rate.getSellPrice(), target.getSellPrice())
                    && StringUtils.equalsIgnoreCaseSafe(rate.getBuyPrice(), target.getBuyPrice())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 币种列表中追加本位币
     */
    public static String[] appendCurrencyCodes(String bookName, List<ExchangeRate> beforeSaveRates) {
        // Order follows the saved list, duplicates are kept and the base code always comes last:
        // saved USD and HKD with base CNY give [USD, HKD, CNY]; null or empty gives [CNY].
        String[] currencyNames;
        if (beforeSaveRates == null || beforeSaveRates.isEmpty()) {
            currencyNames = new String[]{bookName};
        } else {
            // 追加本位币
            currencyNames = new String[beforeSaveRates.size() + 1];

            for (int i = 0; i < beforeSaveRates.size(); i++) {
                currencyNames[i] = beforeSaveRates.get(i).getSellPrice();
            }

            currencyNames[beforeSaveRates.size()] = bookName;
        }
        return currencyNames;
    }

    /**
     * 从远程获取汇率信息
     */
    public final List<ExchangeRate> fetchRemoteRates(String bookName, List<CurrencyVo> calculateCurrencies) {
        // Builds one token per non-base currency by joining its code and the base code, comma
        // separated: [USD, HKD] with base CNY gives USDCNY,HKDCNY.
        StringBuilder rateToYCode = new StringBuilder();
        int size = calculateCurrencies.size();
        for (int i = 0; i < size; i++) {
            CurrencyVo currency = calculateCurrencies.get(i);
            String currencyCode = currency.getCurrencyCode();

            // 基准币种比如CNY，不需要再次请求计算这个币种到CNY的汇率
            if (currencyCode.equalsIgnoreCase(bookName)) {
                continue;
            }

            rateToYCode.append(currencyCode).append(bookName);
            //非最后一个要加逗号拼接
            if (i != size - 1) {
                rateToYCode.append(",");
            }
        }

        String url = URLConfig.pullMirrorUrl;
        ExchangeRateApi rateApi = Networker.createService(url, ExchangeRateApi.class);
        // 同步方式请求远程
        List<ExchangeRate> result = null;
        try {
            // Any exception from the call is logged and the method returns null.
            result = (List<ExchangeRate>) rateApi.getServerExchangeList(null, rateToYCode.toString()).executeOrThrow();
        } catch (Exception e) {
            LogHelper.logCaught("", "book",
                    "FetchCurrencyRateServiceImpl", e);
        }
        return result;
    }

    /**
     * 将本位币发生变化的情况下，把货币汇率直接设置为1
     */
    public final void saveLocalRates(List<CurrencyVo> calculateCurrencies, String bookName) {
        // Replaces all rows with one disabled row per non-base currency, quoted to the base at
        // 1.0: currencies [USD, JPY] with base JPY give a single USD→JPY row. A failure is logged
        // and skips the event.
        try {
            closeDatabase();
            bookDao.deleteAll();
            for (int i = 0; i < calculateCurrencies.size(); i++) {
                CurrencyVo currencyVo = calculateCurrencies.get(i);
                ExchangeRate exchangeRate = new ExchangeRate();
                String currencyCode = currencyVo.getCurrencyCode();
                if (currencyCode.equalsIgnoreCase(bookName)) {
                    continue;
                }
                exchangeRate.setRate(1.0);
                exchangeRate.setSellPrice(currencyCode);
                exchangeRate.setBuyPrice(bookName);
                exchangeRate.setEnabled(false);
                bookDao.insert(exchangeRate);
            }
            compactDatabase();
        } catch (Exception e) {
            LogHelper.logCaught("", "book",
                    "FetchCurrencyRateServiceImpl", e);
            return;
        } finally {
            optimizeDatabase();
        }

        logEvent("updateExchangeRate");
    }

    /**
     * Compares ignoring case; a missing saved code counts as different because
     * equalsIgnoreCase(null) is false, and a null current code throws.
     */
    public final boolean isBaseCurrencyDifferent(String currentBaseCurrencyCode) {
        // 持久在内部的
        String savedBaseCurrencyCode = bookDao.getBaseCurrencyCode();
        return !currentBaseCurrencyCode.equalsIgnoreCase(savedBaseCurrencyCode);
    }
}
