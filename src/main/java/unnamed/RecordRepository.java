/*
 * Declares lookups of BookRecord2 by id or key, listing, two three-argument rate calculations and
 * a pending check.
 */
package unnamed;

import java.util.ArrayList;

public interface RecordRepository {
    BookRecord2 getRecord(long id);

    long getRecordId(BookRecord2 recordObj);

    boolean exists(long id);

    BookRecord2 findRecord(String key);

    ArrayList<BookRecord2> listRecords();

    double rate(long first, long second, long third);

    boolean hasPending();

    double sumRate(long first, long second, long third);

    // The form InvestmentCacheHelper calls.
    default ArrayList<BookRecord2> listHoldings() {
        // Returns listRecords' result itself, adding nothing.
        return listRecords();
    }
}
