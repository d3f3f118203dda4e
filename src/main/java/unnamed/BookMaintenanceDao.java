package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * BookMaintenanceStore over t_budget_item. A row keeps the budgetItemPOID it comes with; its
 * lastUpdateTime is set on insert.
 */
public class BookMaintenanceDao extends SqlQueryHelper implements BookMaintenanceStore {
    public BookMaintenanceDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    @Override
    public long insertRow(ContentValues values) {
        values.put("lastUpdateTime", getCurrentTime());
        return insert("t_budget_item", null, values);
    }

    @Override
    public void clearAll() {
        delete("t_budget_item", null, null);
    }
}
