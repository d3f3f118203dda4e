/*
 * Mines t_transaction for buy (type 0) and sell (type 1) combinations repeated within a rolling
 * 90-day window, and checks them against t_transaction_template. getFrames turns each combination
 * seen at least 30 times into a TransactionRecord2, canAdvance reports whether a combination
 * already has a template row, and advance counts a combination's occurrences in the window. Every
 * query goes through the inherited rawQuery and releases its cursor with closeCursor in a finally
 * block.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

public class TradeQueryDao extends SqlQueryHelper implements FrameSource {

    /**
     * The final long factor makes the product a long: 7,776,000 seconds times 1000 gives
     * 7,776,000,000 ms.
     */
    private final static long RECENT_ADVANCE_SPAN = 90 * 24 * 3600 * 1000L;// 90 days

    public TradeQueryDao(SQLiteManager.OpenOptions options) {
        super(options);
    }

    /**
     * Finds buy and sell combinations that occurred at least 30 times within the recent span.
     */
    @Override
    public ArrayList<TransactionRecord2> getFrames() {
        Cursor c1 = null;
        ArrayList<TransactionRecord2> result = new ArrayList<TransactionRecord2>();
        // Computed once so both queries below use the same cutoff.
        long recentTime = System.currentTimeMillis() - RECENT_ADVANCE_SPAN;
        
        try {
            // The grouping yields one row per distinct buyer account, seller category and buyer
            // money triple with at least 30 type 0 rows since the cutoff, which is bound as a
            // string parameter.
            String srsum = "select tradeTime, buyerAccountPOID, sellerCategoryPOID, buyerMoney from " +
                    "(select tradeTime,buyerAccountPOID,sellerCategoryPOID,buyerMoney from t_transaction " +
                    "where type = 0 and tradeTime >= ? " +
            		"order by tradeTime asc) group by buyerAccountPOID,sellerCategoryPOID,buyerMoney " +
            		"having count(*) >= 30 order by tradeTime desc";
            c1 = rawQuery(srsum, new String[]{String.valueOf(recentTime)});
            while (c1 != null && c1.moveToNext()){
                long tradeTime = c1.getLong(0);
                long buyerAccountId = c1.getLong(1);
                long sellerCategoryId = c1.getLong(2);
                // The buyer money column, stored in the record as its rate.
                double rate = c1.getDouble(3);
                
                TransactionRecord2 item = new TransactionRecord2();
                item.setUpdateTime(tradeTime);
                TransSummary account = new TransSummary();
                account.setAccountId(buyerAccountId);
                item.setAccount(account);
                Attachment category = new Attachment();
                category.setTransId(sellerCategoryId);
                item.setAttachment(category);
                item.setRate(rate);
                result.add(item);
            }
        } finally {
            closeCursor(c1);
        }
        // Cleared so that, if the next rawQuery throws, the second finally receives null rather
        // than the cursor already closed above.
        c1 = null;

        try {
            // Mirror of the buy query for type 1 rows, grouped by seller account, buyer category
            // and seller money; these records are appended after all buy records.
            String ssum = "select tradeTime,sellerAccountPOID,buyerCategoryPOID,sellerMoney from " +
                    "(select tradeTime,sellerAccountPOID,buyerCategoryPOID,sellerMoney from t_transaction " +
                    "where type = 1 and tradeTime >= ? " +
                    "order by tradeTime asc) group by sellerAccountPOID,buyerCategoryPOID,sellerMoney " +
                    "having count(*) >= 30 order by tradeTime desc";
            
            c1 = rawQuery(ssum, new String[]{String.valueOf(recentTime)});
           
            while (c1 != null && c1.moveToNext()){
                long tradeTime = c1.getLong(0);
                // Despite the local names, these hold the seller account and buyer category; the
                // account goes to setToAccount and the money to setExchangeRate instead of
                // setAccount and setRate, which sets sell records apart from buy records.
                long buyerAccountId = c1.getLong(1);
                long sellerCategoryId = c1.getLong(2);
                double rate = c1.getDouble(3);

                TransactionRecord2 temp = new TransactionRecord2();
                temp.setUpdateTime(tradeTime);
                TransSummary toSum = new TransSummary();
                toSum.setAccountId(buyerAccountId);
                temp.setToAccount(toSum);
                Attachment buyerCategory = new Attachment();
                buyerCategory.setTransId(sellerCategoryId);
                temp.setAttachment(buyerCategory);
                temp.setExchangeRate(rate);
                result.add(temp);
            }
        } finally {
            closeCursor(c1);
        }
        return result;
    }

    @Override
    public boolean canAdvance(int category, long accountID, long deviceCategoryId, double rate) {
        Cursor cursor = null;
        try {
            String[] params = new String[]{String.valueOf(accountID), String.valueOf(deviceCategoryId),
                    String.valueOf(rate)};
            // Category 0 matches the buy-side template columns and any other value the sell-side
            // ones; both queries take the parameters in account, category, money order.
            if ( category == 0)
                cursor = rawQuery("select * from t_transaction_template where type = 0 and buyerAccountPOID = ? and sellerCategoryPOID = ? and buyerMoney = ? ", params);
            else
                cursor = rawQuery("select * from t_transaction_template where type = 1 and sellerAccountPOID = ? and buyerCategoryPOID = ? and sellerMoney = ? ", params);
            // True when at least one template row matches.
            return (cursor.getCount() > 0);
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public int advance(int categaory, long accountId, long deviceCategoryId, double rate) {
        long start = System.currentTimeMillis() - RECENT_ADVANCE_SPAN;

        Cursor c = null;
        try {
            String[] params = new String[]{String.valueOf(start), String.valueOf(accountId), String.valueOf(deviceCategoryId), String.valueOf(rate)};
            // As in canAdvance, 0 selects the buy columns and any other value the sell columns;
            // the window cutoff is the first bound parameter.
            if ( categaory == 0 )
                c = rawQuery("select count(*) from t_transaction where type = 0 and tradeTime >= ?" +
                        "and buyerAccountPOID = ? and sellerCategoryPOID = ? and buyerMoney = ? ", params);
            else
               c = rawQuery("select count(*) from t_transaction where type = 1 and tradeTime >= ?" +
                   "and sellerAccountPOID = ? and buyerCategoryPOID = ? and sellerMoney = ? ", params);
            // count(*) produces a single row whose value is returned; 0 below is the fallback when
            // no row comes back.
            if ( c.moveToNext() )
                return c.getInt(0);
        } finally {
            closeCursor(c);
        }

        return 0;
    }

}
