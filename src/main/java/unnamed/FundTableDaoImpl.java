/*
 * Maps rows of the t_fund table to PriceQuote objects and back, using the query, insert and delete
 * helpers from SqlQueryHelper. findByCode and loadAll run the same twelve-column SELECT and turn
 * each row into an object through readRow. saveAll writes rows one at a time through insertRow,
 * which uses the same column names, and stores the nav property in the ACCNAV column. Every query
 * closes its cursor in a finally block, even when reading fails.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.R;

import java.util.ArrayList;

/**
 * 基金 数据表操作相关
 */
public class FundTableDaoImpl extends SqlQueryHelper implements FundDao {

    public FundTableDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /**
     * 根据基金code返回基金
     */
    @Override
    public PriceQuote findByCode(String fundCode) {
        String[] selectionArg = new String[]{fundCode};
        Cursor cursor = null;
        PriceQuote fund = null;
        try {
            String sql = "SELECT name,fundCode,type,netAsset,netAssetDate,ACCNAV,perMillionFundNetRevenue,onThe7thOfTheYearYield,lastUpdateTime,"
                    + "buyerRate,sellerRate,pinyinCode FROM t_fund where fundCode = ?";
            cursor = rawQuery(sql, selectionArg);
            // When several rows share the code, the last one read wins; with no match, null is
            // returned.
            while (cursor.moveToNext()) {
                fund = readRow(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fund;
    }

    /**
     * 插入基金数据
     */
    @Override
    public boolean saveAll(ArrayList<PriceQuote> funds) {
        boolean isSuccess = false;
        // A collection that fails this check returns false without touching the table.
        if (CollectionUtilsKt.isNotEmptyCollection(funds)) {
            isSuccess = true;
            for (PriceQuote fundRow : funds) {
                // Only this one code gets its name replaced with a string resource before it is
                // stored. The literal is the receiver, so a null code simply does not match.
                if ("000198".equalsIgnoreCase(fundRow.getFundCode())) {
                    fundRow.setName(BaseApplication.application.getString(R.string.GlobalFundRecordDaoImpl_res_id_0));
                }
                // 一旦插入失败，后续数据不再插入
                if (isSuccess) {
                    // After a failure, the loop still visits the remaining rows but skips them.
                    // Rows already inserted stay in the table: with three rows where the second
                    // fails, the first is stored, the third is skipped, and the result is false.
                    isSuccess = insertRow(fundRow);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 删除所有基金数据
     */
    @Override
    public boolean deleteAll() {
        // A null where clause removes every row. An already empty table reports false even though
        // nothing failed.
        long delRows = delete("t_fund", null, null);
        return delRows > 0;
    }

    /**
     * 加载所有基金数据
     */
    @Override
    public ArrayList<PriceQuote> loadAll() {
        ArrayList<PriceQuote> fundInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT name,fundCode,type,netAsset,netAssetDate,ACCNAV,perMillionFundNetRevenue,"
                    + "onThe7thOfTheYearYield,lastUpdateTime,buyerRate,sellerRate,pinyinCode FROM t_fund";
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                PriceQuote fundInfo = readRow(cursor);
                fundInfos.add(fundInfo);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundInfos;
    }

    /**
     * 数据表中基金的总数
     */
    @Override
    public int count3() {
        Cursor cursor = null;
        try {
            cursor = rawQuery(" select count(1) from t_fund", null);
            // count(1) always returns exactly one row, so the result of moveToNext is not checked;
            // an empty table gives 0.
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 读取基金数据
     */
    public final PriceQuote readRow(final Cursor cursor) {
        PriceQuote fundRow = new PriceQuote();
        // Columns are looked up by name, so every SELECT that feeds this method must list all
        // twelve columns read here.
        fundRow.setName(cursor.getString(cursor.getColumnIndex("name")));
        fundRow.setFundCode(cursor.getString(cursor.getColumnIndex("fundCode")));
        fundRow.setType(cursor.getInt(cursor.getColumnIndex("type")));
        fundRow.setNetAsset(cursor.getDouble(cursor.getColumnIndex("netAsset")));
        fundRow.setNetAssetDate(cursor.getLong(cursor.getColumnIndex("netAssetDate")));
        fundRow.setNav(cursor.getDouble(cursor.getColumnIndex("ACCNAV")));
        fundRow.setPerMillionFundNetRevenue(cursor.getDouble(cursor.getColumnIndex("perMillionFundNetRevenue")));
        fundRow.setOnThe7thOfTheYearYield(cursor.getDouble(cursor.getColumnIndex("onThe7thOfTheYearYield")));
        fundRow.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        fundRow.setSellerRate(cursor.getDouble(cursor.getColumnIndex("sellerRate")));
        fundRow.setBuyerRate(cursor.getDouble(cursor.getColumnIndex("buyerRate")));
        fundRow.setPinyinCode(cursor.getString(cursor.getColumnIndex("pinyinCode")));
        return fundRow;
    }

    /**
     * 插入一行基金数据
     */
    public final boolean insertRow(PriceQuote fundRow) {
        boolean isSuccess = false;
        if (fundRow != null) {
            // 9 is only an initial capacity; twelve values are put, and the map grows to hold
            // them.
            ContentValues values = new ContentValues(9);
            values.put("name", fundRow.getName());
            values.put("fundCode", fundRow.getFundCode());
            values.put("type", fundRow.getType());
            values.put("netAsset", fundRow.getNetAsset());
            values.put("netAssetDate", fundRow.getNetAssetDate());
            values.put("ACCNAV", fundRow.getNav());
            values.put("perMillionFundNetRevenue", fundRow.getPerMillionFundNetRevenue());
            values.put("onThe7thOfTheYearYield", fundRow.getOnThe7thOfTheYearYield());
            values.put("lastUpdateTime", fundRow.getLastUpdateTime());
            values.put("sellerRate", fundRow.getSellerRate());
            values.put("buyerRate", fundRow.getBuyerRate());
            values.put("pinyinCode", fundRow.getPinyinCode());
            long result = insert("t_fund", null, values);
            // Only a positive result counts as success; zero or a negative value leaves the method
            // returning false.
            if (result > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }


}
