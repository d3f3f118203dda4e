/*
 * Declares lookup, removal and existence checks for AccountDraft records. It also declares a
 * family of double-valued sums filtered by book, flow, account, name or code, taken over a
 * dateFrom to dateTo range or, in sumByCodeAndType, a single date flag.
 */
package unnamed;

import java.util.List;

public interface RecordQueryService {

    boolean remove(AccountDraft accountDraft);

    AccountDraft findById(long id);

    List<AccountDraft> findByName(String entryName);

    double sumByPeriod(long bookId, long dateFrom, long dateTo, long flowId);

    double sumByIdsInRange(long dateFrom, long dateTo, int periodType, long bookId, long flowId);

    double sumByTypeInRange(long dateFrom, long dateTo, int periodType, long bookId, long accountId);

    double sumByCodeAndType(String entryKey, int entryType, long bookId, long dateFlag);

    double sumByCodeAndRange(String entryKey, long dateFrom, long dateTo);

    double sumByNameAndRange(String entryName, long dateFrom, long dateTo);

    double sumByNameInRange(String entryName, long dateFrom, long dateTo);

    double sumByTypeAndPeriod(long bookId, long dateFrom, long dateTo, long accountId);

    double sumByNameAndTime(String entryName, long dateFrom, long dateTo);

    boolean exists(long bookId);

    boolean contains(AccountDraft accountDraft);
}
