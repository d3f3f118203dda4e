package unnamed;

import java.util.List;

/**
 * Exchange rates of the book (t_exchange); ExchangeDao is its SQLite form.
 */
public interface ReminderStore {
    List<ExchangeRate> listByBuy(String exchangePayId);

    double getRateToBase(String exchangePayId);

    boolean updateRate(long payId, double exchangePayId, boolean manual);

    String getBaseCurrency();

    ExchangeRate findById(long transPayId);

    boolean insertExchange(ExchangeRate accountPayId);

    List<ExchangeRate> listManualSettings();

    boolean deleteAll();

    // The forms the services call, onto the methods above.

    default double getExchangeRate(String currencyCode) {
        return getRateToBase(currencyCode);
    }

    default double getRate(String currencyCode) {
        return getRateToBase(currencyCode);
    }

    default boolean insert(ExchangeRate rate) {
        return insertExchange(rate);
    }

    default boolean saveRate(ExchangeRate rate) {
        return insertExchange(rate);
    }

    default boolean updateExchangeRate(long id, double rate, boolean manual) {
        return updateRate(id, rate, manual);
    }

    default List<ExchangeRate> queryByName(String currencyCode) {
        return listByBuy(currencyCode);
    }

    default ExchangeRate getById(long id) {
        return findById(id);
    }

    default String getBaseCurrencyCode() {
        return getBaseCurrency();
    }

    /** The rates set by hand: the ones kept when the base currency stays. */
    default List<ExchangeRate> getAllRates() {
        return listManualSettings();
    }

    default boolean clearAll() {
        return deleteAll();
    }
}
