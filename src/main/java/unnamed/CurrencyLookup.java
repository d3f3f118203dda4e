package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * CurrencyVo record access. findById may return null for an unknown id.
 */
public interface CurrencyLookup {
    List<CurrencyVo> loadAll();

    @Nullable
    CurrencyVo findById(long id);

    CurrencyVo findByCode(String code);

    default CurrencyVo findCurrency(String code) {
        return findByCode(code);
    }

    List<CurrencyVo> queryByNames(String[] names);

    List<CurrencyVo> queryByName(String name);

    boolean updateBalance(long id, double amount, boolean updateTime);

    CurrencyVo getById(long id);

    double sumAmount(String source, String dest);
}
