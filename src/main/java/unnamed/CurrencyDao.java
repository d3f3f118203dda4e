/*
 * Loads every row of t_currency, ordered by currencyPOID, into a CurrencyRecord list that it
 * serves as the item provider's items; the list is presized to the cursor's row count.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CurrencyDao extends SqlQueryHelper implements ItemProvider {
    public CurrencyDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public List<CurrencyRecord> getItems() {
        String sql = "select currencyPOID,code,name,icon from t_currency order by currencyPOID";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            List<CurrencyRecord> itemInfos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CurrencyRecord item = new CurrencyRecord();
                // The setters receive columns by position: 0 goes to count, 1 to name, 2 to code
                // and 3 to description.
                item.setCount(cursor.getInt(0));
                item.setName(cursor.getString(1));
                item.setCode(cursor.getString(2));
                item.setDescription(cursor.getString(3));
                itemInfos.add(item);
            }
            return itemInfos;
        } finally {
            // Runs whether the loop finishes or a read throws.
            closeCursor(cursor);
        }
    }
}
