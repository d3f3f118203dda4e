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
}
