/*
 * Data access for the t_import_history table, carrying each row in a TradeRecordBean whose fields
 * are reused under other names. cursorToImportHistory maps columns to bean fields, and insert13
 * and update write the same pairing back, so a bean that is read and then saved returns to the
 * same columns. The reads log and swallow exceptions, and they close their cursor in finally.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ImportHistoryImpl extends SqlQueryHelper implements InvestRecordDao {
    public ImportHistoryImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    /**
     * Returns the row whose importId equals j, or null when there is no such row or when the query
     * or mapping throws.
     */
    @Override
    public TradeRecordBean getById(long j) {
        Cursor cursor = null;
        TradeRecordBean tradeRecordBean = null;
        try {
            cursor = rawQuery("select * from t_import_history where importId = ?",
                    new String[]{String.valueOf(j)});
            if (cursor.moveToFirst()) {
                tradeRecordBean = cursorToImportHistory(cursor);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ImportHistoryImpl", e);
        } finally {
            closeCursor(cursor);
        }
        return tradeRecordBean;
    }

    /**
     * This column-to-field pairing is mirrored by insert13 and update: description to title,
     * importedTime to amount, importId to templateId, importTransNum to state, platform to type,
     * mymoneyId to name, status to flags, title to description, bindingId to createTime. Changing
     * one side without the other swaps data on the next save.
     */
    public final TradeRecordBean cursorToImportHistory(Cursor cursor) {
        TradeRecordBean tradeRecordBean = new TradeRecordBean();
        tradeRecordBean.setTitle(cursor.getString(cursor.getColumnIndex("description")));
        tradeRecordBean.setAmount(cursor.getLong(cursor.getColumnIndex("importedTime")));

        tradeRecordBean.setTemplateId(cursor.getLong(cursor.getColumnIndex("importId")));
        tradeRecordBean.setState(cursor.getInt(cursor.getColumnIndex("importTransNum")));
        tradeRecordBean.setType(cursor.getInt(cursor.getColumnIndex("platform")));
        tradeRecordBean.setName(cursor.getString(cursor.getColumnIndex("mymoneyId")));
        tradeRecordBean.setFlags(cursor.getInt(cursor.getColumnIndex("status")));
        tradeRecordBean.setDescription(cursor.getString(cursor.getColumnIndex("title")));
        tradeRecordBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("bindingId")));
        return tradeRecordBean;
    }

    @Override
    public long insert13(TradeRecordBean transactionVo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("platform", Integer.valueOf(transactionVo.getType()));
        contentValues.put("mymoneyId", transactionVo.getName());
        contentValues.put("title", transactionVo.getDescription());
        contentValues.put("description", transactionVo.getTitle());
        contentValues.put("importTransNum", Integer.valueOf(transactionVo.getState()));
        contentValues.put("importedTime", Long.valueOf(transactionVo.getAmount()));
        contentValues.put("status", Integer.valueOf(transactionVo.getFlags()));
        contentValues.put("bindingId", Long.valueOf(transactionVo.getCreateTime()));
        return insert("t_import_history", (String) null, contentValues);
    }

    @Override
    public boolean update(TradeRecordBean transactionVo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("platform", Integer.valueOf(transactionVo.getType()));
        contentValues.put("mymoneyId", transactionVo.getName());
        contentValues.put("title", transactionVo.getDescription());
        contentValues.put("description", transactionVo.getTitle());
        contentValues.put("importTransNum", Integer.valueOf(transactionVo.getState()));
        contentValues.put("importedTime", Long.valueOf(transactionVo.getAmount()));
        contentValues.put("status", Integer.valueOf(transactionVo.getFlags()));
        contentValues.put("bindingId", Long.valueOf(transactionVo.getCreateTime()));
        // Rows are matched by importId, which the bean carries in templateId; the result is true
        // only when at least one row changed.
        return update("t_import_history",
                contentValues,
                "importId = ?",
                new String[]{String.valueOf(transactionVo.getTemplateId())}) > 0;
    }

    @Override
    public List<TradeRecordBean> queryPage(int i, int i2) {
        Cursor cursor = null;
        List<TradeRecordBean> arrayList = new ArrayList<>();
        try {
            cursor = rawQuery(
                    "select * from t_import_history where platform = ? and status= ?  order by importedTime desc",
                    new String[]{String.valueOf(i), String.valueOf(i2)});
            while (cursor.moveToNext()) {
                arrayList.add(cursorToImportHistory(cursor));
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ImportHistoryImpl", e);
        } finally {
            closeCursor(cursor);
        }
        return arrayList;
    }
}
