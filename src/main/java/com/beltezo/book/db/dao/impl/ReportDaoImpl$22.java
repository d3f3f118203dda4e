/*
 * Appends one ReportRow per cursor row to rows, which must be assigned beforehand, and returns
 * null. Each entry's month is taken directly from tradeMonth, with no year or amount set. Indexes
 * run 0, 1, 2 in cursor order and choose colors through ReportDaoImpl.getColorByIndex.
 */
package com.beltezo.book.db.dao.impl;

import android.database.Cursor;

import com.beltezo.base.sqlite.BaseAbstractDao;
import com.beltezo.book.db.model.ReportRow;

import java.util.List;

class ReportDaoImpl$22 implements BaseAbstractDao.ResultSetExtractor {
    public List rows;

    @Override
    public Object extractData(Cursor cursor) {
        int i = 0;
        while (cursor.moveToNext()) {
            ReportRow reportRow = new ReportRow();
            reportRow.setMonth(cursor.getString(cursor.getColumnIndex("tradeMonth")));
            int i2 = i + 1;
            reportRow.setIndex(i);
            reportRow.setColor(ReportDaoImpl.getColorByIndex(reportRow.getIndex()));
            reportRow.setLabelColor(reportRow.getColor());
            this.rows.add(reportRow);
            i = i2;
        }
        return null;
    }
}
