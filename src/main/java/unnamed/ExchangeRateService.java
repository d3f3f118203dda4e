/*
 * Currency lookup combining static metadata from TypeRegistry with per-row exchange rates from the
 * store taken from the database's DAO factory. Metadata-only queries turn CurrencyRecord values
 * into CurrencyVo through toRateVo, while rate-backed queries look each stored row's code up in
 * TypeRegistry and copy the row id, rate and enabled flag onto the result in mergeRate. sumAmount
 * divides one code's stored rate by the other's.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExchangeRateService extends DataManagerBridge implements CurrencyLookup {


    public ReminderStore rateSource;

    public ExchangeRateService(ServiceContext serviceContext) {
        super(serviceContext);
        this.rateSource = TransDaoFactory.getInstance(serviceContext.getDatabase()).getExchangeRateStore();
    }

    @Override
    public CurrencyVo getById(long id) {
        // The long id is narrowed to int for the registry lookup.
        CurrencyRecord info = TypeRegistry.findById((int) id);
        return this.toRateVo(info);
    }

    @Override
    public List<CurrencyVo> queryByName(String name) {
        // mergeRate can return null for codes unknown to TypeRegistry; those rows are left out.
        List<ExchangeRate> rates = this.rateSource.queryByName(name);
        ArrayList result = new ArrayList();
        Iterator iterator = rates.iterator();

        while (iterator.hasNext()) {
            ExchangeRate rateVo = (ExchangeRate) iterator.next();
            CurrencyVo currency = this.mergeRate(rateVo);
            if (currency != null) {
                result.add(currency);
            }
        }

        return result;
    }

    @Override
    public List<CurrencyVo> queryByNames(String[] names) {
        // Results built by toRateVo carry only registry metadata: no row id, rate or enabled flag
        // is set.
        List<CurrencyRecord> infos = TypeRegistry.getAllExcept(names);
        ArrayList result = new ArrayList();

        // The loop body is empty; each element is converted and added in the for statement's
        // update clause.
        for (Iterator iterator = infos.iterator(); iterator.hasNext(); result.add(this.toRateVo((CurrencyRecord) iterator.next()))) {
            ;
        }

        return result;
    }

    @Override
    public List<CurrencyVo> loadAll() {
        List<CurrencyRecord> infos = TypeRegistry.getAll();
        ArrayList result = new ArrayList();

        for (Iterator iterator = infos.iterator(); iterator.hasNext(); result.add(this.toRateVo((CurrencyRecord) iterator.next()))) {
            ;
        }

        return result;
    }

    @Override
    public boolean updateBalance(long id, double rate, boolean flag) {
        boolean updated = this.rateSource.updateExchangeRate(id, rate, flag);
        // The event is logged whether or not the store reports an update, and the store's result
        // is returned unchanged.
        this.logEvent("updateExchangeRate");
        return updated;
    }

    public final CurrencyVo toRateVo(CurrencyRecord info) {
        CurrencyVo currency = new CurrencyVo();
        currency.setCount(info.getCount());
        // CurrencyRecord keeps the currency code as its name and the display name as its code.
        currency.setCode(info.getName());
        currency.setName(info.getCode());
        currency.setDescription(info.getDescription());
        return currency;
    }

    @Nullable
    public final CurrencyVo mergeRate(ExchangeRate rateEntity) {
        // The value of getSellPrice on the stored row is used as the currency code looked up in
        // TypeRegistry; with no match, null is returned and no rate fields are copied.
        CurrencyVo rateInfo = this.findByCode(rateEntity.getSellPrice());
        if (rateInfo != null) {
            rateInfo.setRowId(rateEntity.getRowId());
            rateInfo.setRate(rateEntity.getRate());
            rateInfo.setEnabled(rateEntity.isEnabled());
        }
        return rateInfo;
    }

    @Override
    @Nullable
    public CurrencyVo findById(long id) {
        ExchangeRate rate = this.rateSource.getById(id);
        return this.mergeRate(rate);
    }

    @Override
    @Nullable
    public CurrencyVo findByCode(String code) {
        CurrencyRecord info = TypeRegistry.findByName(code);
        return info != null ? this.toRateVo(info) : null;
    }

    @Override
    public double sumAmount(String fromCode, String toCode) {
        double fromRate = this.rateSource.getRate(fromCode);
        double toRate = this.rateSource.getRate(toCode);
        // Example: stored rates 7.0 for fromCode and 1.0 for toCode give 7.0; a toRate of zero
        // gives Infinity or NaN under double division.
        return fromRate / toRate;
    }
}
