/*
 * Adds a status column to t_binding and a bindingId column to t_import_history, fills bindingId
 * for matching imports, reports progress 26, and then advances the t_category id seed by one. The
 * columns must exist before linkImportsToBindings runs, because its query filters on
 * binding.status and its updates write history.bindingId.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BindingUpgrade54 extends DatabaseUpgrade {
    public BindingUpgrade54(String tag, int version) {
        super(tag, version);
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade54";
    }

    @Override
    public boolean doUpgrade() {
        db.execSQL("ALTER TABLE t_binding ADD COLUMN status int default(0)");
        db.execSQL("ALTER TABLE t_import_history ADD COLUMN bindingId int default(0)");
        BindingUpgrade54.this.linkImportsToBindings();
        setProgress(26);
        return updateIdSeed();
    }

    public boolean updateIdSeed() {
        db.execSQL("update t_id_seed set idSeed=idSeed+1 where tableName='t_category'");
        return true;
    }

    /**
     * 为导入历史记录打上对应的绑定id。
     */
    public final void linkImportsToBindings() {

        // SQLite fills the newly added status column with 0 on existing rows, so every existing
        // binding with platform 1 and type 1 passes the status filter here.
        String sql = "select history.importId as importId, binding.bindingId as bindingId from t_import_history as history " +
                "inner join t_binding as binding" +
                " on (binding.platform = 1 and binding.type = 1" +
                " and binding.status = 0 and binding.mymoneyId = history.mymoneyId)";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            long[] importIds = new long[cursor.getCount()];
            long[] bindingIds = new long[cursor.getCount()];
            int idx = 0;
            while (cursor.moveToNext()) {
                importIds[idx] = cursor.getLong(cursor.getColumnIndex("importId"));
                bindingIds[idx] = cursor.getLong(cursor.getColumnIndex("bindingId"));
                idx++;
            }

            Object[] args = new Object[2];
            // One UPDATE runs per pair, in cursor order. When an import matches several bindings,
            // the last pair read sets its bindingId; imports with no match keep the default 0.
            for (int i = 0; i < importIds.length; i++) {
                args[0] = bindingIds[i];
                args[1] = importIds[i];
                db.execSQL("update t_import_history set bindingId = ? " +
                        "where importId = ?", args);
            }
        } finally {
            if (cursor != null) {
                DbIdGenerator.closeQuietly(cursor);
            }
        }
    }

    /**
     * Static entry point: it builds the step, binds it to database and returns runUpgrade's
     * result.
     */
    public static boolean upgrade(SQLiteDatabase database, String tag, int version) {
        BindingUpgrade54 upgrade = new BindingUpgrade54(tag, version);
        upgrade.setDatabase(database);
        return upgrade.runUpgrade();
    }
}
