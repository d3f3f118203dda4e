/*
 * Clears icon names from the bookkeeping tables and checks whether names are still referenced.
 * Each of the four single-name callbacks sets iconName to null and stamps lastUpdateTime on
 * exactly one table: trading entities, accounts, tags or categories. Empty or null names are
 * ignored. onArrayHandled counts references across all four tables. Names are embedded as SQL
 * literals with single quotes doubled, so a'b becomes 'a''b'.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

public class IconCleaner extends SqlQueryHelper implements StringEventListener {

    public IconCleaner(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public void onStringRemoved(String invalidIconName) {
        if (!TextUtils.isEmpty(invalidIconName)) {
            execSql("update t_tradingentity set iconName = null, " +
                    "lastUpdateTime = " + getCurrentTime()
                    + " where iconName = '" + invalidIconName.replace("'", "''")
                    + "'");
        }
    }

    @Override
    public boolean onArrayHandled(String[] iconNames) {
        StringBuilder query = new StringBuilder();
        // UNION ALL keeps duplicates, so the count is the total number of references, not distinct
        // names; only whether it exceeds zero matters.
        query.append(" select count(*) as count from ( ")
                .append(" select iconName from t_category ")
                .append(" union all ")
                .append(" select iconName from t_account ")
                .append(" union all ")
                .append(" select iconName from t_tag ")
                .append(" union all ")
                .append(" select iconName from t_tradingEntity )")
                .append(" where iconName in ( ");
        for (int i = 0; i < iconNames.length; i++) {
            // String.valueOf turns a null element into the text null, which is then matched as an
            // ordinary name.
            query.append("'").append(String.valueOf(iconNames[i]).replace("'", "''")).append("'");
            if (i < iconNames.length - 1) {
                query.append(",");
            }

        }
        query.append(")");
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = rawQuery(query.toString(), null);
            // A count query yields one row; if none comes back, count stays 0 and the method
            // returns false.
            if (cursor.moveToNext()) {
                count = cursor.getInt(
                        cursor.getColumnIndex("count"));
            }
        }finally {
            // Runs even when rawQuery throws, in which case cursor is still null.
            closeCursor(cursor);
        }
        return count > 0;
    }

    @Override
    public void onStringReceived(String invalidIconName) {
        if (!TextUtils.isEmpty(invalidIconName)) {
            String updateSql = "update t_account set iconName = null, " +
                    "lastUpdateTime = " + getCurrentTime()
                    + " where iconName = '" + invalidIconName.replace("'", "''")
                    + "'";
            execSql(updateSql);
        }
    }

    @Override
    public void onStringFailed(String invalidIconName) {
        if (!TextUtils.isEmpty(invalidIconName)) {
            String updateSql = "update t_tag set iconName = null, " +
                    "lastUpdateTime = " + getCurrentTime()
                    + " where iconName = '" + invalidIconName.replace("'", "''")
                    + "'";
            execSql(updateSql);
        }
    }

    @Override
    public void onStringUpdated(String invalidIconName) {
        if (!TextUtils.isEmpty(invalidIconName)) {
            String updateSql = "update t_category set iconName = null, " +
                    "lastUpdateTime = " + getCurrentTime()
                    + " where iconName = '" + invalidIconName.replace("'", "''")
                    + "'";
            execSql(updateSql);
        }
    }
}
