/*
 * Fills the preassigned rows list with one ReportRow per result row and returns null. A formatTime
 * with a single slash supplies year and month, and amount is copied as a BigDecimal. Each entry's
 * index counts from 0 in cursor order and selects its color through ReportDaoImpl.getColorByIndex.
 */
package com.beltezo.book.db.dao.impl;

import android.database.Cursor;

import com.beltezo.base.sqlite.BaseAbstractDao;
import com.beltezo.book.db.model.ReportRow;

import java.math.BigDecimal;
import java.util.List;

class ReportDaoImpl$14 implements BaseAbstractDao.ResultSetExtractor {
    public List rows;

    @Override
    public Object extractData(Cursor cursor) {
        int i = 0;
        while (cursor.moveToNext()) {
            ReportRow reportRow = new ReportRow();
            String string = cursor.getString(cursor.getColumnIndex("formatTime"));
            if (string != null) {
                String[] split = string.split("/");
                if (split.length == 2) {
                    reportRow.setYear(split[0]);
                    reportRow.setMonth(split[1]);
                }
            }
            // String.valueOf gives the double's decimal text before it becomes a BigDecimal, so an
            // amount of 0.1 stays exactly 0.1 instead of the binary expansion of the double.
            reportRow.setAmount(new BigDecimal(String.valueOf(cursor.getDouble(cursor.getColumnIndex
                    ("amount")))));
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
