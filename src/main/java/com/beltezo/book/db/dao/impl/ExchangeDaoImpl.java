/*
 * Reads and writes currency exchange rows in the t_exchange table through the query, insert,
 * update and delete helpers it inherits. Each row pairs a sell code with a buy code, a rate and a
 * manualSetting flag stored as 1 or 0. cursorToExchange and exchangeToValues translate between
 * that row shape and Exchange objects. Every read method opens a cursor, copies rows out and
 * closes the cursor in a finally block, so the cursor is released even if reading throws.
 * getExchangeRate looks up the rate from a given code to the default currency code.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.ExchangeDao;
import com.beltezo.book.db.model.Exchange;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDaoImpl extends SqlQueryHelper implements ExchangeDao {
    public ExchangeDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * Returns rows whose buy code equals the argument, leaving out the row where sell also equals
     * it, so a code paired with itself is skipped; manualSetting DESC puts manually set rates (1)
     * before others (0), and ties are ordered by exchangePOID.
     */
    @Override
    public List<Exchange> getExchangesByCode(String str) {
        Cursor rawQuery = null;
        List<Exchange> list;
        try {
            rawQuery = rawQuery("select exchangePOID,sell,buy,rate,manualSetting from t_exchange where sell != ? and buy = ? order by manualSetting DESC, exchangePOID",
                new String[]{str, str});
            // Sizing the list with getCount avoids regrowth; an empty result gives an empty list,
            // not null.
            list = new ArrayList<>(rawQuery.getCount());
            while (true) {
                if (!rawQuery.moveToNext()) {
                    break;
                }
                list.add(cursorToExchange(rawQuery));
            }
        } finally {
            closeCursor(rawQuery);
        }
        return list;
    }

    @Override
    public String getExchangeVersion() {
        Cursor cursor = null;
        try {
            // With no order by, this reads the buy column of whatever row SQLite returns first; an
            // empty table gives null.
            cursor = rawQuery("select buy from t_exchange limit 1", null);
            if (!cursor.moveToNext()) {
                return null;
            }
            return cursor.getString(0);
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public Exchange getExchangeById(long j) {
        Cursor rawQuery = null;
        Exchange exchange;

        String[] strArr = new String[]{String.valueOf(j)};
        try {
            rawQuery = rawQuery(
                " select exchangePOID,buy,sell,rate,manualSetting from t_exchange where exchangePOID = ?",
                strArr);
            // The Exchange is created before the loop, so an id with no row returns an Exchange
            // with default fields rather than null.
            exchange = new Exchange();
            while (rawQuery.moveToNext()) {
                exchange.setId(rawQuery.getLong(rawQuery.getColumnIndex("exchangePOID")));
                exchange.setBuy(rawQuery.getString(rawQuery.getColumnIndex("buy")));
                exchange.setSell(rawQuery.getString(rawQuery.getColumnIndex("sell")));
                exchange.setRate(rawQuery.getDouble(rawQuery.getColumnIndex("rate")));
                boolean z = true;
                // Only a stored 1 counts as manual; 0 or any other value gives false.
                if (rawQuery.getInt(rawQuery.getColumnIndex("manualSetting")) != 1) {
                    z = false;
                }
                exchange.setManualSetting(z);
            }
        } finally {
            closeCursor(rawQuery);
        }
        return exchange;
    }

    @Override
    public boolean updateExchangeRate(long j, double d, boolean z) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rate", Double.valueOf(d));
        contentValues.put("manualSetting", Integer.valueOf(z ? 1 : 0));
        // Only rate and manualSetting are changed; true means at least one row had the given
        // exchangePOID.
        int update = update("t_exchange", contentValues, "exchangePOID = ? ", new String[]{String.valueOf(j)});
        return update > 0;
    }

    @Override
    public boolean saveExchange(Exchange exchange) {
        // A non-positive result from insert gives false.
        return insert("t_exchange", null, exchangeToValues(exchange)) > 0L;
    }

    /**
     * Columns are looked up by name, so any query feeding this must select all five names, in any
     * order.
     */
    public final Exchange cursorToExchange(Cursor cursor) {
        Exchange exchange = new Exchange();
        exchange.setId(cursor.getInt(cursor.getColumnIndex("exchangePOID")));
        exchange.setSell(cursor.getString(cursor.getColumnIndex("sell")));
        exchange.setBuy(cursor.getString(cursor.getColumnIndex("buy")));
        exchange.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
        exchange.setManualSetting(cursor.getInt(cursor.getColumnIndex("manualSetting")) == 1);
        return exchange;
    }

    /**
     * exchangePOID is left out of the values, so the Exchange object's id is not written.
     */
    public final ContentValues exchangeToValues(Exchange exchange) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("buy", exchange.getBuy());
        contentValues.put("sell", exchange.getSell());
        contentValues.put("rate", Double.valueOf(exchange.getRate()));
        contentValues.put("manualSetting", Integer.valueOf(exchange.isManualSetting() ? 1 : 0));
        return contentValues;
    }

    /**
     * Returns true only when the delete removed at least one row; an already empty table gives
     * false.
     */
    @Override
    public boolean hasExchangeRates() {
        // Removes every row of t_exchange
        if (delete("t_exchange", null, null) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public List<Exchange> getAllExchanges() {
        Cursor rawQuery = null;
        List<Exchange> arrayList;

        try {
            // Only rows whose manualSetting is stored as 1 are returned, with 1 bound as the
            // string parameter.
            rawQuery = rawQuery(
                " select exchangePOID,buy,sell,rate,manualSetting from t_exchange where manualSetting = ?",
                new String[]{String.valueOf(1)});
            arrayList = new ArrayList<>(rawQuery.getCount());
            while (rawQuery.moveToNext()) {
                Exchange exchange = new Exchange();
                exchange.setId(rawQuery.getLong(rawQuery.getColumnIndex("exchangePOID")));
                exchange.setBuy(rawQuery.getString(rawQuery.getColumnIndex("buy")));
                exchange.setSell(rawQuery.getString(rawQuery.getColumnIndex("sell")));
                exchange.setRate(rawQuery.getDouble(rawQuery.getColumnIndex("rate")));
                exchange.setManualSetting(rawQuery.getInt(rawQuery.getColumnIndex("manualSetting")) == 1);
                arrayList.add(exchange);
            }
        } finally {
            closeCursor(rawQuery);
        }
        return arrayList;
    }

    @Override
    public double getExchangeRate(String str) {
        // If the code equals the default currency code, 1.0 is returned with no query. Otherwise
        // the row selling the code and buying the default code gives the rate: with default code
        // X, asking for Y reads the row sell=Y, buy=X. When no such row exists the rate also falls
        // back to 1.0.
        String defaultCurrencyCode = getDefaultCurrencyCode();
        double d = 1.0d;
        if (TextUtils.equals(defaultCurrencyCode, str)) {
            return d;
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery("select rate from t_exchange where sell = ? and buy = ?",
                new String[]{str, defaultCurrencyCode});
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
            return d;
        } finally {
            closeCursor(cursor);
        }
    }
}
