package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches and saves the book's exchange rates (CurrencyRateServiceImpl).
 */
public interface CurrencyRateService {
    boolean updateRates();

    boolean updateRates(HashMap<String, List<ExchangeRate>> map);
}

