package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The budget items of a book (t_budget_item) as AccountBookCarryServiceImpl carries them from one
 * book to another: read with plain SQL, written row by row, cleared at once.
 */
public interface BookMaintenanceStore {
    Cursor rawQuery(String sql);

    long insertRow(ContentValues values);

    void clearAll();
}
