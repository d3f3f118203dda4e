/*
 * DatabaseMigrator runs this as step 107. It adds three decimal(12,2) columns, cashBack, cashIn
 * and rateHike, to t_invest_p2p_record and to t_invest_p2p_record_delete.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class UpgradeTo100Step extends DatabaseUpgrade {
    public static final String TAG = "wj2";

    public UpgradeTo100Step(String bookName, int version) {
        super(bookName, version);
    }

    /**
     * Binds a new step to db through init before calling runUpgrade, whose result becomes the
     * step's success flag in migrate.
     */
    public static boolean upgrade(SQLiteDatabase db, String bookName, int version) {
        UpgradeTo100Step step = new UpgradeTo100Step(bookName, version);
        step.init(db);
        return step.runUpgrade();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean doUpgrade() {
        // SQLite rejects adding a column that already exists, so running this step twice on the
        // same database throws from execSQL.
        db.execSQL("ALTER TABLE t_invest_p2p_record ADD COLUMN cashBack decimal(12,2)");
        db.execSQL("ALTER TABLE t_invest_p2p_record ADD COLUMN cashIn decimal(12,2)");
        db.execSQL("ALTER TABLE t_invest_p2p_record ADD COLUMN rateHike decimal(12,2)");

        db.execSQL("ALTER TABLE t_invest_p2p_record_delete ADD COLUMN cashBack decimal(12,2)");
        db.execSQL("ALTER TABLE t_invest_p2p_record_delete ADD COLUMN cashIn decimal(12,2)");
        db.execSQL("ALTER TABLE t_invest_p2p_record_delete ADD COLUMN rateHike decimal(12,2)");
        return true;
    }
}
