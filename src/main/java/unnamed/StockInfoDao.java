package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The stock list of the global database (t_module_stock_info). A row as BoardItem: title sCode,
 * subtitle sName, remark pinyinCode, type sType, count state, rate buyerRate, amount sellerRate,
 * startTime FID, createTime FCreateTime, endTime FLastModifyTime (the pairs StockRecordServiceImpl
 * turns into MediaTrack: name = code, url = name, path = pinyin, as the investment screens read them).
 */
public class StockInfoDao extends BaseDao implements StockSource {
    public static final String COLUMNS = "select FID, FCreateTime, FLastModifyTime, sCode, sName, sType, state, buyerRate, sellerRate, pinyinCode from t_module_stock_info";

    public StockInfoDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /** Writes the whole list in one database transaction. */
    @Override
    public boolean addStocks(ArrayList<BoardItem> stocks) {
        long now = getCurrentTime();
        beginTransaction();
        try {
            for (BoardItem stock : stocks) {
                ContentValues values = new ContentValues();
                values.put("FID", stock.getStartTime() > 0 ? stock.getStartTime() : generateNextId("t_module_stock_info"));
                values.put("FCreateTime", stock.getCreateTime() > 0 ? stock.getCreateTime() : now);
                values.put("FLastModifyTime", now);
                values.put("sCode", stock.getTitle());
                values.put("sName", stock.getSubtitle());
                values.put("sType", stock.getType());
                values.put("state", stock.getCount());
                values.put("buyerRate", stock.getRate());
                values.put("sellerRate", stock.getAmount());
                values.put("pinyinCode", stock.getRemark());
                insert("t_module_stock_info", null, values);
            }
            setTransactionSuccessful();
            return true;
        } finally {
            endTransaction();
        }
    }

    @Override
    public BoardItem findStockByCode(String code) {
        ArrayList<BoardItem> stocks = queryStocks(" where sCode = ?", new String[] { code });
        return stocks.isEmpty() ? null : stocks.get(0);
    }

    @Override
    public ArrayList<BoardItem> getAllStocks() {
        return queryStocks("", null);
    }

    @Override
    public int getStockCount() {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(1) from t_module_stock_info", null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /** Clears the list before a new one is saved (saveStocks calls it first). */
    @Override
    public boolean isLoaded() {
        return delete("t_module_stock_info", null, null) > 0;
    }

    public final ArrayList<BoardItem> queryStocks(String where, String[] args) {
        ArrayList<BoardItem> stocks = new ArrayList<BoardItem>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(COLUMNS + where + " order by sCode", args);
            while (cursor.moveToNext()) {
                BoardItem stock = new BoardItem();
                stock.setStartTime(cursor.getLong(cursor.getColumnIndex("FID")));
                stock.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                stock.setEndTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                stock.setTitle(cursor.getString(cursor.getColumnIndex("sCode")));
                stock.setSubtitle(cursor.getString(cursor.getColumnIndex("sName")));
                stock.setType(cursor.getInt(cursor.getColumnIndex("sType")));
                stock.setCount(cursor.getInt(cursor.getColumnIndex("state")));
                stock.setRate(cursor.getDouble(cursor.getColumnIndex("buyerRate")));
                stock.setAmount(cursor.getDouble(cursor.getColumnIndex("sellerRate")));
                stock.setRemark(cursor.getString(cursor.getColumnIndex("pinyinCode")));
                stocks.add(stock);
            }
        } finally {
            closeCursor(cursor);
        }
        return stocks;
    }
}
