package unnamed;

import java.util.ArrayList;

/**
 * The fund list of the global database (t_fund through FundDao; ServiceManager.getFundService). Reads and
 * the replace run in a transaction of that database.
 */
public class FundServiceImpl extends TransactionalServiceBase implements ItemRepository {
    public static final String TAG = "FundServiceImpl";
    public FundDao fundDao;

    public FundServiceImpl(SQLiteManager.OpenOptions options) {
        super(options);
        fundDao = new FundTableDaoImpl(options);
    }

    @Override
    public ArrayList<PriceQuote> getItems() {
        ArrayList<PriceQuote> funds = fundDao.loadAll();
        ArrayList<PriceQuote> result = new ArrayList<>(funds.size());
        // Null rows are skipped, so the result can be shorter than the list read.
        for (PriceQuote fund : funds) {
            if (fund != null) {
                result.add(fund);
            }
        }
        return result;
    }

    /**
     * Replaces the whole fund list. A null or empty list returns false without deleting anything, so an
     * empty download never clears the table.
     */
    @Override
    public boolean replaceItems(ArrayList<PriceQuote> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return false;
        }
        boolean success = false;
        try {
            beginTransaction();
            fundDao.deleteAll();
            ArrayList<PriceQuote> funds = new ArrayList<>(quotes.size());
            // Null entries are dropped, so fewer funds than given may be stored.
            for (PriceQuote quote : quotes) {
                if (quote != null) {
                    funds.add(quote);
                }
            }
            success = fundDao.saveAll(funds);
            if (success) {
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            success = false;
            Logger2.logCaught("", "book", TAG, e);
        } finally {
            endTransaction();
        }
        return success;
    }

    @Override
    public PriceQuote findItem(String fundCode) {
        return fundDao.findByCode(fundCode);
    }

    @Override
    public int getCount() {
        return fundDao.count3();
    }
}
