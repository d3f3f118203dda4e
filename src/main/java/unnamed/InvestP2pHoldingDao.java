/*
 * Reads and writes holding rows in the t_invest_p2p_holding table through the query helpers
 * inherited from SqlQueryHelper, turning each row into a RecordItem2. Lookups by FID or by the
 * theCode and theType pair run a raw query, map at most the first row with cursorToHolding, and
 * close the cursor in a finally block so it is released even when mapping throws. New rows take
 * their FID from generateNextId. The exists method copies a row into t_invest_p2p_holding_delete
 * and then updates that table's modification time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class InvestP2pHoldingDao extends SqlQueryHelper implements RecordStore {
    public InvestP2pHoldingDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public RecordItem2 createEntry(String entryKey, int entryType) {
        // Stays null when no row matches, so callers must handle a null result; if the pair
        // appears more than once, only the first row is mapped.
        RecordItem2 entry = null;
        Cursor cursor = null;
        try {
            // The type is bound as text through String.valueOf, so 3 becomes "3", because rawQuery
            // takes only string arguments.
            cursor = rawQuery(" SELECT * FROM t_invest_p2p_holding WHERE theCode = ? AND theType = ? ",
                    new String[]{entryKey, String.valueOf(entryType)});
            if (cursor.moveToNext()) {
                entry = cursorToHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return entry;
    }

    @Override
    public long insertEntry(RecordItem2 rootItem) {
        // A null item writes nothing and returns 0L.
        if (rootItem == null) {
            return 0L;
        }
        // FID and clientID both receive this id, so a new row's clientID equals its FID.
        long nextId = generateNextId("t_invest_p2p_holding");
        long currentTime = getCurrentTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put("FID", nextId);
        // The name goes into theCode and the code into theName; cursorToHolding reads them back
        // with the same crossing, so a round trip restores both.
        contentValues.put("theCode", rootItem.getName());
        contentValues.put("theName", rootItem.getCode());
        contentValues.put("theType", rootItem.getType());
        contentValues.put("memo", rootItem.getIcon());

        contentValues.put("FCreateTime", currentTime);
        contentValues.put("FLastModifyTime", currentTime);
        contentValues.put("clientID", nextId);
        // The result of insert is not checked; nextId is returned whether or not the row was
        // written.
        insert("t_invest_p2p_holding", null, contentValues);
        return nextId;
    }

    @Override
    public RecordItem2 findEntry(long holdingId) {
        RecordItem2 entry = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT * FROM t_invest_p2p_holding WHERE FID = ? ", new String[]{String.valueOf(holdingId)});
            if (cursor.moveToNext()) {
                entry = cursorToHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return entry;
    }

    @Override
    public List<RecordItem2> getAllEntries() {
        List<RecordItem2> entryList;
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT * FROM t_invest_p2p_holding", null);
            // The list is sized from the cursor's row count; an empty table yields an empty list,
            // not null.
            entryList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                entryList.add(cursorToHolding(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return entryList;
    }

    @Override
    public boolean delete(long entryId) {
        // Calls the inherited table-level delete and returns true only when at least one row with
        // this FID was removed.
        return delete("t_invest_p2p_holding", "FID = ? ", new String[]{String.valueOf(entryId)}) > 0;
    }

    /**
     * Columns are found by name through getColumnIndex, so the query must select every column read
     * here; the SELECT * queries above do.
     */
    public final RecordItem2 cursorToHolding(Cursor cursor) {
        RecordItem2 entry = new RecordItem2();
        entry.setRecordId(cursor.getLong(cursor.getColumnIndex("FID")));
        entry.setName(cursor.getString(cursor.getColumnIndex("theCode")));
        entry.setCode(cursor.getString(cursor.getColumnIndex("theName")));
        entry.setType(cursor.getInt(cursor.getColumnIndex("theType")));
        entry.setIcon(cursor.getString(cursor.getColumnIndex("memo")));

        entry.setAmount(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        entry.setSubType(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        entry.setUpdateTime(cursor.getLong(cursor.getColumnIndex("clientID")));
        return entry;
    }

    @Override
    public int getType(long holdingId) {
        Cursor cursor = null;
        // Returns 0 when no row has this FID, which callers cannot tell apart from a stored type
        // of 0.
        int result = 0;
        try {
            cursor = rawQuery(" SELECT theType FROM t_invest_p2p_holding WHERE FID = ? ", new String[]{String.valueOf(holdingId)});
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("theType"));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Looks up theCode and theType for the FID, copies that row into the delete table only if no
     * row with the same pair is already there, then stamps FLastModifyTime on the matching
     * delete-table rows and returns whether any were updated.
     */
    @Override
    public boolean exists(long holdingId) {
        Cursor cursor = null;
        Cursor deleteCursor = null;
        String theCode = null;
        String theType = null;
        boolean confirmed = false;
        try {
            cursor = query("t_invest_p2p_holding", new String[]{"theCode", "theType"}, "FID = ? ",
                    new String[]{String.valueOf(holdingId)}, null, null, null);
            if (cursor.moveToNext()) {
                theCode = cursor.getString(cursor.getColumnIndex("theCode"));
                theType = cursor.getString(cursor.getColumnIndex("theType"));

                // COUNT(1) always yields exactly one row, so moveToNext succeeds and getInt(0)
                // reads the count.
                deleteCursor = rawQuery(" SELECT COUNT(1) FROM t_invest_p2p_holding_delete WHERE theCode = ? AND theType = ? ",
                        new String[] {theCode, theType});
                deleteCursor.moveToNext();
                if (deleteCursor.getInt(0) > 0) {
                    confirmed = true;
                }
            }
        } finally {
            closeCursor(cursor);
            closeCursor(deleteCursor);
        }
        // The copy runs after the finally block has closed both cursors; INSERT ... SELECT * fills
        // columns by position, so the delete table needs the same column count and order as the
        // source table.
        if (!confirmed) {
            execSqlWithArgs(" INSERT INTO t_invest_p2p_holding_delete SELECT * FROM t_invest_p2p_holding WHERE FID = ? ",
                    new String[] {String.valueOf(holdingId)});
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("FLastModifyTime", getCurrentTime());
        // theType was read back as a string and is bound as text here, as it was in the count
        // query.
        return update("t_invest_p2p_holding_delete", contentValues, "theCode = ? AND theType = ? ",
                new String[] {String.valueOf(theCode), String.valueOf(theType)}) > 0;
    }
}
