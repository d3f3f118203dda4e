/*
 * Reads and writes exchange-rate rows in t_exchange through the SqlQueryHelper query, update,
 * insert and delete calls. Each row links a sell and a buy value with a rate and a manualSetting
 * flag stored as 1 or 0. fromCursor and toContentValues map that flag to and from ExchangeRate's
 * enabled property. Every query closes its cursor in a finally block. getRateToBase compares
 * against getAccountBookUuid() and falls back to 1.0 when the two match or no rate row exists.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDao extends SqlQueryHelper implements ReminderStore {
    public ExchangeDao(SQLiteManager.OpenOptions flags) {
        super(flags);
    }

    @Override
    public List<ExchangeRate> listByBuy(String exchangePayId) {
        // Selects rows whose buy equals the given id but whose sell differs, so a self-pair is
        // left out; manually set rates (manualSetting 1) come first, then rows in exchangePOID
        // order.
        String sql = "select " + "exchangePOID" + "," +
                "sell" + "," +
                "buy" + "," +
                "rate" + "," +
                "manualSetting" + " " +
                "from " + "t_exchange" + " where " +
                "sell" + " != ? " +
                "and buy = ? order by " +
                "manualSetting" + " DESC, " +
                "exchangePOID";
        // The same id fills both placeholders, sell != ? and buy = ?.
        String[] selectionArgs = new String[]{exchangePayId, exchangePayId};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<ExchangeRate> rates = new ArrayList<ExchangeRate>(cursor.getCount());
            while (cursor.moveToNext()) {
                rates.add(fromCursor(cursor));
            }

            return rates;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public double getRateToBase(String exchangePayId) {
        String accountBookUuid = getAccountBookUuid();
        // TextUtils.equals treats two nulls as equal, so a null id with a null book uuid also
        // yields 1.0 without querying.
        if (TextUtils.equals(accountBookUuid, exchangePayId)) {
            return 1.0;
        } else {
            double rate = 1.0;
            Cursor cursor = null;
            try {
                // Looks up the rate for exchangePayId as sell and the book uuid as buy; with no
                // row the 1.0 default is returned. Example: a row sell=X, buy=book, rate 0.14
                // makes getRateToBase(X) return 0.14.
                cursor = rawQuery("select rate from t_exchange where sell = ? and buy = ?", new String[]{exchangePayId, accountBookUuid});
                if (cursor.moveToFirst()) {
                    return cursor.getDouble(0);
                }
                return rate;
            } finally {
                closeCursor(cursor);
            }
        }
    }

    @Override
    public boolean updateRate(long payId, double exchangePayId, boolean manual) {
        // The parameter named exchangePayId is the new rate value and payId selects the row by
        // exchangePOID. Returns true when at least one row changed and false when no row has that
        // id.
        ContentValues cv = new ContentValues();
        cv.put("rate", exchangePayId);
        cv.put("manualSetting", Integer.valueOf(manual ? 1 : 0));

        int f = update("t_exchange",cv,  "exchangePOID = ? ", new String[]{String.valueOf(payId)});
        return f > 0;
    }

    @Override
    public String getBaseCurrency() {
        // limit 1 without an order by returns the buy value of whichever row SQLite yields first;
        // the loop returns on that first row, and an empty table falls through to null.
        String sql = "select buy" + " from " + "t_exchange" + " limit 1";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @Override
    public ExchangeRate findById(long transPayId) {
        String sql = "" +
                " select " +
                "" + "exchangePOID" + "," +
                "" + "buy" + "," +
                "" + "sell" + "," +
                "" + "rate" + "," +
                "" + "manualSetting" +
                " from " +
                "" + "t_exchange" + " where " + "exchangePOID" + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(transPayId)};
        Cursor cursor = null;
        // The object is created before querying, so an unknown id still returns a non-null
        // ExchangeRate holding only its initial field values; if several rows are read, the last
        // one wins.
        ExchangeRate exchangeRate = new ExchangeRate();
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                exchangeRate.setRowId(cursor.getLong(cursor.getColumnIndex("exchangePOID")));
                exchangeRate.setBuyPrice(cursor.getString(cursor.getColumnIndex("buy")));
                exchangeRate.setSellPrice(cursor.getString(cursor.getColumnIndex("sell")));
                exchangeRate.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
                exchangeRate.setEnabled(cursor.getInt(cursor.getColumnIndex("manualSetting")) == 1);
            }
        } finally {
            closeCursor(cursor);
        }

        return exchangeRate;
    }

    @Override
    public boolean insertExchange(ExchangeRate accountPayId) {
        // toContentValues carries no exchangePOID, so the stored row id is not taken from the
        // argument; insert returns -1 on error, which gives false.
        long f = insert("t_exchange", null, toContentValues(accountPayId));
        return f > 0;
    }

    public final ExchangeRate fromCursor(Cursor cursor) {
        ExchangeRate entry = new ExchangeRate();
        // Reads by column name, so the cursor must expose exchangePOID, sell, buy, rate and
        // manualSetting; a manualSetting of exactly 1 becomes enabled, and any other value becomes
        // disabled.
        entry.setRowId(cursor.getInt(cursor.getColumnIndex("exchangePOID")));
        entry.setSellPrice(cursor.getString(cursor.getColumnIndex("sell")));
        entry.setBuyPrice(cursor.getString(cursor.getColumnIndex("buy")));
        entry.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
        entry.setEnabled(cursor.getInt(cursor.getColumnIndex("manualSetting")) == 1);
        return entry;
    }

    public final ContentValues toContentValues(ExchangeRate rate) {
        ContentValues cv = new ContentValues();
        // enabled is written back as manualSetting 1 or 0, the form fromCursor reads.
        cv.put("buy", rate.getBuyPrice());
        cv.put("sell", rate.getSellPrice());
        cv.put("rate", rate.getRate());
        cv.put("manualSetting", rate.isEnabled() ? 1 : 0);
        return cv;
    }

    @Override
    public List<ExchangeRate> listManualSettings() {
        String sql = "" + " select " +
                "" + "exchangePOID" + "," +
                "" + "buy" + "," +
                "" + "sell" + "," +
                "" + "rate" + "," +
                "" + "manualSetting" +
                " from " +
                "" + "t_exchange" + " where " + "manualSetting" + " = ?";
        // The flag is bound as the string "1", which selects only manually set rates.
        String[] selectionArgs = new String[]{String.valueOf(1)};
        Cursor cursor = null;

        try {
            cursor = rawQuery(sql, selectionArgs);
            List<ExchangeRate> entries = new ArrayList<ExchangeRate>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Builds each entry the same way fromCursor does, except that exchangePOID is read
                // with getLong.
                ExchangeRate exchangeRate = new ExchangeRate();
                exchangeRate.setRowId(cursor.getLong(cursor.getColumnIndex("exchangePOID")));
                exchangeRate.setBuyPrice(cursor.getString(cursor.getColumnIndex("buy")));
                exchangeRate.setSellPrice(cursor.getString(cursor.getColumnIndex("sell")));
                exchangeRate.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
                exchangeRate.setEnabled(cursor.getInt(cursor.getColumnIndex("manualSetting")) == 1);

                entries.add(exchangeRate);
            }
            return entries;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean deleteAll() {
        // A null where clause removes every row; the method returns false when the table was
        // already empty.
        int f = delete("t_exchange", null, null);
        return f > 0;
    }
}
