package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Overtime database version 2: records carry overtime_type (the record's flag, which
 * OvertimeRecordDao reads and writes), in overtime_record and its _delete twin.
 */
public class UpgradeToVersion2 {

    public void upgrade(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE overtime_record ADD COLUMN overtime_type tinyint DEFAULT 0");
        database.execSQL("ALTER TABLE overtime_record_delete ADD COLUMN overtime_type tinyint DEFAULT 0");
    }
}
