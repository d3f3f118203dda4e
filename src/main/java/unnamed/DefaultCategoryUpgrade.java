/*
 * Database upgrade step that repoints the profile's default category. When that category is the
 * depth-2 category named "其他支出", it is replaced by the id of the depth-2 category named "早午晚餐".
 * runUpgrade binds a new instance to the database and runs upgrade(). Each of the three lookups
 * reads only the first matching row and closes its cursor in finally, including when the query
 * throws.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 将默认分类id更新为默认子分类id
 */
public class DefaultCategoryUpgrade extends DatabaseUpgrade {

    public DefaultCategoryUpgrade(String name, int version) {
        super(name, version);
    }

    public static boolean runUpgrade(SQLiteDatabase database, String name, int version) {
        DefaultCategoryUpgrade defaultCategoryUpgrade = new DefaultCategoryUpgrade(name, version);
        defaultCategoryUpgrade.setDatabase(database);
        return defaultCategoryUpgrade.upgrade();
    }

    /**
     * Returns 0 when no depth-2 category has this name, and the id of whichever row comes first
     * when several do.
     */
    public final long findCategoryPoid(String category) {
        Cursor categoryCursor = null;
        String[] params = new String[1];
        params[0] = category;
        try {
            categoryCursor = db.rawQuery("select categoryPOID from t_category where name = ? and depth = 2", params);
            return categoryCursor.moveToFirst() ? categoryCursor.getLong(categoryCursor.getColumnIndex("categoryPOID")) : 0;
        } finally {
            DbIdGenerator.closeQuietly(categoryCursor);
        }
    }

    /**
     * Returns an empty string when no depth-2 row has this id.
     */
    public final String findCategoryName(long categoryPoid) {
        Cursor categoryCursor = null;
        String[] params = new String[1];
        params[0] = String.valueOf(categoryPoid);
        try {
            categoryCursor = db.rawQuery("select name from t_category where  categoryPOID = ?  and depth = 2", params);

            return categoryCursor.moveToFirst() ? categoryCursor.getString(categoryCursor.getColumnIndex("name")) : "";
        } finally {
            DbIdGenerator.closeQuietly(categoryCursor);
        }
    }

    /**
     * Reads only the first t_profile row, or returns 0 if the table is empty.
     */
    public final long getDefaultCategoryPoid() {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select defaultCategoryPOID  from t_profile", null);
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("defaultCategoryPOID")) : 0;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    @Override
    public boolean doUpgrade() {
        long defaultCategoryId = getDefaultCategoryPoid();
        // Only negative ids are acted on, so the 0 returned for a missing row also leaves the
        // profile unchanged.
        if (defaultCategoryId < 0) {
            String categoryName = findCategoryName(defaultCategoryId);
            if (!TextUtils.isEmpty(categoryName) && "其他支出".equals(categoryName)) {
                long defaultSubId = findCategoryPoid("早午晚餐");
                if (defaultSubId < 0) {
                    // There is no WHERE clause, so every t_profile row gets the new id.
                    db.execSQL("UPDATE t_profile SET defaultCategoryPOID=" + defaultSubId + ";");
                }
            }
        }
        return true;
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade69";
    }
}
