/*
 * Database upgrade step that swaps the ordered flag between the categories with ids -2 and -3. The
 * swap happens only when both rows still have their original names and ordering. doUpgrade checks
 * that condition with hasLegacyCategories before running the two updates, and runUpgrade wires a
 * database in and executes the step.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 分类排序 Patch
 */
public class CategoryOrderUpgrade extends DatabaseUpgrade {

    public CategoryOrderUpgrade(String tag, int version) {
        super(tag, version);
    }

    /**
     * The database is attached before execute because hasLegacyCategories and doUpgrade both read
     * the database field.
     */
    public static boolean runUpgrade(SQLiteDatabase db, String tag, int vc) {
        CategoryOrderUpgrade upgrade = new CategoryOrderUpgrade(tag, vc);
        upgrade.attachDatabase(db);
        return upgrade.execute();
    }

    public final boolean hasLegacyCategories() {
        Cursor cursorPatch30 = null;
        try {
            cursorPatch30 = database.rawQuery("select count(*) from t_category where " +
                    "((categoryPOID=-2 and name='衣服饰品' and ordered is null) or " +
                    " (categoryPOID=-3 and name='食品酒水' and ordered=1) )", new String[]{}
            );
            // The count is exactly 2 only when both rows match. If either category has been
            // renamed or reordered, the count is lower and nothing changes. After the swap, -2 is
            // no longer null, so running the step again does nothing.
            if (cursorPatch30.moveToFirst()) {
                if (cursorPatch30.getInt(0) == 2) {
                    return true;
                }
            }
            return false;
        } finally {
            CursorUtils.closeQuietly(cursorPatch30);
        }
    }

    @Override
    public boolean doUpgrade() {
        if (hasLegacyCategories()) {
            database.execSQL("update t_category set ordered = 1 where categoryPOID = -2;");
            database.execSQL("update t_category set ordered = null where categoryPOID = -3;");
        }
        return true;
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade77";
    }

}
