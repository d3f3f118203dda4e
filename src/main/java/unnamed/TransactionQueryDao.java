/*
 * Declares read queries over a book's transactions and reports: account, tag summary and pending
 * item lists, paged and time-range transaction lists, per-dimension filtered queries, id
 * intersection, amount sums and monthly report rows. The filtered queries share one parameter
 * shape: a book id, a long, seven long arrays and three strings. Because of that, a caller can
 * switch dimension without changing its arguments. Two default methods forward to other members,
 * so implementations need not supply them.
 */
package unnamed;

import java.util.List;

public interface TransactionQueryDao {

    List<QuoteInfo> listAccounts(long bookId);
    List<PriceItem> listTagSummaries(long bookId, long tagId);
    List<CurrencyRateInfo> listPendingItems(long bookId, int lastVersion);

    /**
     * The two paging queries take identical arguments and differ only in the method called.
     */
    List<TradeRecord3> queryByPage(long bookId, int versionCode);
    List<TradeRecord3> queryByPageAscending(long bookId, int versionCode);
    List<TradeRecord3> queryByTimeRangeFiltered(long bookId, long amount, boolean account);
    List<TradeRecord3> queryByTimeRange(long bookId, long amount, boolean account);
    List<TradeRecord3> queryByProjectId(long projectId);
    List<TradeRecord3> queryByBookId(long bookId);

    /**
     * p1 to p10 are positional; every dimension query takes them in this order, which
     * queryBySubcategory relies on when it hands its arguments straight to queryByMerchant.
     */
    List<TradeRecord3> queryByTrader(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByBorrower(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByMerchant(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByReimbursement(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByProduct(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByCurrency(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByLocation(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByMember(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByAccount(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByStore(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);
    List<TradeRecord3> queryByCategory(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10);

    long[] intersectIds(long[] p1, long[] p2);

    /**
     * Both sums take the same book id and base currency id pair.
     */
    double sumAmount(long bookId, long baseCurrencyId);
    double sumIncome(long bookId, long baseCurrencyId);

    /** Payout and income totals per year and month of a project's transactions (ReportDaoImpl). */
    List<com.beltezo.book.db.model.ReportRow> listMonthlyOutflow(long projectId, int mapType);
    /**
     * Takes the same project id and map type as listMonthlyOutflow.
     */
    List<com.beltezo.book.db.model.ReportRow> listMonthlyInflow(long projectId, int mapType);

    /** Income over the range: the type 1 total. */
    default double sumAmountByCategory(long beginTime, long endTime) {
        return sumAmount(beginTime, endTime);
    }

    /** The second-level category report: the one query of the eleven no report type else names. */
    default List<TradeRecord3> queryBySubcategory(long bookId, long p1, long[] p2, long[] p3, long[] p4, long[] p5, long[] p6, long[] p7, String p8, String p9, String p10) {
        // Passes every argument through unchanged, so the result equals queryByMerchant's unless
        // an implementation overrides this method.
        return queryByMerchant(bookId, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10);
    }
}
