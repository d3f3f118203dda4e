/*
 * Keeps usage counters per client in t_usage_count for transaction templates. Each RangeCallback
 * call first maps the id to a client id by reading the template's clientID, which happens only for
 * type 1. Any other type resolves to 0, and the call then does nothing. lockRange inserts a row at
 * count 0, unlockRange increments the row or creates it, and isRangeLocked deletes the matching
 * rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class UsageCountDao extends SqlQueryHelper implements RangeCallback {
    public UsageCountDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public boolean isRangeLocked(long id, int type) {
        boolean result = false;

        long clientId = resolveClientId(id, type);
        if (clientId != 0) {
            // Deletes every row for the client and type; true means at least one such row existed
            // before the call.
            int rows = delete("t_usage_count", "clientId = ? AND type = ?", new String[]{String.valueOf(clientId), String.valueOf(type)});
            result = rows > 0;
        }

        return result;
    }

    @Override
    public void lockRange(long id, int type) {
        long clientId = resolveClientId(id, type);
        if (clientId != 0) {
            ContentValues values = new ContentValues();
            values.put("clientId", clientId);
            values.put("type", type);
            // Starts the counter at 0; unlockRange then raises it by one on each call.
            values.put("usedCount", 0);
            insert("t_usage_count", null, values);
        }
    }

    public final long resolveClientId(long transactionTemplateId, int type) {
        return type == 1 ? queryClientId(transactionTemplateId) : 0;
    }

    public final long queryClientId(long transactionTemplateId) {
        long clientId = 0;

        Cursor cursor = null;
        try {
            cursor = rawQuery("select template.transactionTemplatePOID as transactionTemplatePOID,template.clientID as clientID from t_transaction_template as template where transactionTemplatePOID = ?", new String[]{String.valueOf(transactionTemplateId)});
            // When no template matches, the result stays 0, which callers treat as nothing to do;
            // when several rows match, the last one read wins.
            while (cursor.moveToNext()) {
                clientId = cursor.getLong(cursor.getColumnIndex("clientID"));
                // A template whose clientID is 0 takes its own id as its client id and stores it,
                // so template 42 with clientID 0 returns 42 and later reads find 42.
                if (clientId == 0L) {
                    clientId = transactionTemplateId;
                    updateTemplateClientId(transactionTemplateId);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return clientId;
    }

    public void updateTemplateClientId(long transactionTemplateId) {
        // Both values are longs concatenated into the SQL text.
        String sql = "UPDATE t_transaction_template SET clientID = " + transactionTemplateId + " WHERE transactionTemplatePOID = " + transactionTemplateId;
        execSql(sql);
    }

    @Override
    public void unlockRange(long id, int type) {
        long clientId = resolveClientId(id, type);
        if (clientId != 0) {
            Cursor cursor = null;
            // The value -1 marks that no row was found, since stored counts start at 0 or 1.
            long usedCount = -1;
            try {
                String[] args = new String[]{String.valueOf(clientId), String.valueOf(type)};
                String sql = "SELECT usedCount FROM t_usage_count WHERE clientId = ? AND type = ?";
                cursor = rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    usedCount = cursor.getLong(cursor.getColumnIndex("usedCount"));
                }
            } finally {
                closeCursor(cursor);
            }

            // For an existing row, a count of 3 becomes 4 on every matching row; when there is no
            // row, a new one starts at 1.
            if (usedCount >= 0) {
                ContentValues values = new ContentValues();
                values.put("usedCount", usedCount + 1);
                String[] args = new String[]{String.valueOf(clientId), String.valueOf(type)};
                update("t_usage_count", values, "clientId = ? AND type = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("clientId", clientId);
                values.put("type", type);
                values.put("usedCount", 1);
                insert("t_usage_count", null, values);
            }
        }
    }
}
