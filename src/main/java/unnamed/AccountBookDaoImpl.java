/*
 * Reads and writes rows of the t_account_book table through the update, rawQuery and closeCursor
 * helpers inherited from SqlQueryHelper. Writes match a row by FID, taken from the AccountBookVo's
 * sync ID, and report success only when a row changed. Reads build a RecordItem from the FID,
 * FName, FAccType, FIcon and FLastModifyTime columns and set its type label through getType. The
 * list and single-row reads log any exception and return what they have gathered, while
 * getAccountBookName lets exceptions reach the caller.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.List;

public class AccountBookDaoImpl extends SqlQueryHelper implements AccountBookRepository2 {
    public AccountBookDaoImpl(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public boolean saveAccountBook(AccountBookVo accountBookVo) {
        // With an ID of 0 or less, no row is updated.
        if (accountBookVo.getSyncAccountBookID() <= 0) {
            return false;
        }
        String[] strArr = new String[]{String.valueOf(accountBookVo.getSyncAccountBookID())};
        ContentValues values = new ContentValues();
        values.put("FName", accountBookVo.getAccountBookName());
        values.put("FIcon", accountBookVo.getAccountBookCover());
        // Writes both the name and the cover; a count of 0, as when no row has this FID, returns
        // false.
        return update("t_account_book", values, "FID = ?", strArr) > 0;
    }

    @Override
    public boolean updateAccountBook(AccountBookVo accountBookVo) {
        if (accountBookVo.getSyncAccountBookID() <= 0) {
            return false;
        }
        String[] strArr = new String[]{String.valueOf(accountBookVo.getSyncAccountBookID())};
        ContentValues values = new ContentValues();
        values.put("FIcon", accountBookVo.getAccountBookCover());
        // Unlike saveAccountBook, only FIcon changes here, so the stored name is kept.
        return update("t_account_book", values, "FID = ?", strArr) > 0;
    }

    @Override
    public List<RecordItem> getAccountBooks() {
        List<RecordItem> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select FID, FName, FAccType, FIcon, FLastModifyTime, type from t_account_book", (String[]) null);
            // If a row fails to map, the exception ends the loop, and the rows added before it are
            // still returned.
            while (cursor.moveToNext()) {
                RecordItem item = new RecordItem(cursor.getLong(cursor.getColumnIndex("FID")), cursor.getString(cursor.getColumnIndex("FName")), cursor.getString(cursor.getColumnIndex("FAccType")), cursor.getString(cursor.getColumnIndex("FIcon")), cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                item.setType(getType(cursor.getInt(cursor.getColumnIndex("type"))));
                arrayList.add(item);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookDaoImpl", e);
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        return arrayList;
    }

    /**
     * Maps the stored type code to a label: 0 to master, 1 to slave, 2 to share; any other code,
     * such as 3, gives an empty string.
     */
    private String getType(int intType) {
        String strType = "";
        switch (intType) {
            case 0:
                strType = "master";
                break;
            case 1:
                strType = "slave";
                break;
            case 2:
                strType = "share";
                break;
        }
        return strType;
    }

    @Override
    public RecordItem getAccountBook(long id) {
        RecordItem recordItem = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select FID, FName, FAccType, FIcon, FLastModifyTime, type from t_account_book where FID = ? ", new String[]{String.valueOf(id)});
            // Only the first matching row is read; with no match, or on an exception, null is
            // returned.
            if (cursor.moveToNext()) {
                recordItem = new RecordItem(cursor.getLong(cursor.getColumnIndex("FID")), cursor.getString(cursor.getColumnIndex("FName")), cursor.getString(cursor.getColumnIndex("FAccType")), cursor.getString(cursor.getColumnIndex("FIcon")), cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
                recordItem.setType(getType(cursor.getInt(cursor.getColumnIndex("type"))));
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountBookDaoImpl", e);
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        return recordItem;
    }

    @Override
    public String getAccountBookName(long id) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT FAccType FROM t_account_book WHERE FID = ? ", new String[]{String.valueOf(id)});
            // Returns the FAccType column of the matching row, or null when no row has this FID.
            return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("FAccType")) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public void clearAccountBooks() {
        rawQuery("delete from t_account_book", (String[]) null);
    }
}
