/*
 * Builds the overtime schema. It creates five data tables, each with a _delete copy of the same
 * structure, an id_seed table keyed by table name, a local_preference key-value table, and indexes
 * on overtime_trans.trade_time and overtime_record.time. Every statement is a plain CREATE, so
 * running this against a database that already holds these tables throws.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class OvertimeDatabaseCreator {

    public void createOvertimeTables(SQLiteDatabase db){
        // Each structure string begins with a space and the opening parenthesis because
        // createTableWithDelete appends it directly after the table name.
        createTableWithDelete(db, "overtime_trans", " ( fid bigint NOT NULL, money decimal DEFAULT 0, type tinyint DEFAULT 0, category_id bigint DEFAULT 0, trade_time integer DEFAULT 0, memo varchar, ffrom varchar, create_time integer NOT NULL, update_time integer NOT NULL, PRIMARY KEY (fid))");
        createTableWithDelete(db, "overtime_category", " ( fid bigint NOT NULL, name varchar NOT NULL UNIQUE, type tinyint DEFAULT 0, icon_name varchar, ordered integer DEFAULT 0, create_time integer NOT NULL, update_time integer NOT NULL,  PRIMARY KEY (fid) )");
        createTableWithDelete(db, "overtime_record", " ( fid bigint NOT NULL, type tinyint DEFAULT 0, overtime decimal DEFAULT 0, multiple decimal DEFAULT 0, money_hour decimal DEFAULT 0, reason tinyint DEFAULT 0, memo varchar, time integer DEFAULT 0, create_time integer NOT NULL, update_time integer NOT NULL,  PRIMARY KEY (fid) )");
        createTableWithDelete(db, "overtime_salary", " ( fid bigint NOT NULL, year tinyint NOT NULL, month tinyint NOT NULL, salary decimal DEFAULT 0, insurance decimal DEFAULT 0, fund decimal DEFAULT 0, tax decimal DEFAULT 0, create_time integer NOT NULL, update_time integer NOT NULL,  PRIMARY KEY (fid) )");
        createTableWithDelete(db, "overtime_preference", " ( fid bigint NOT NULL, p_key varchar NOT NULL UNIQUE, p_value varchar NOT NULL, create_time integer NOT NULL, update_time integer NOT NULL,  PRIMARY KEY (fid) )");

        db.execSQL("CREATE TABLE id_seed " +
                " ( " +
                "table_name TEXT NOT NULL PRIMARY KEY, seed INTEGER DEFAULT 0" +
                ")");
        db.execSQL("CREATE TABLE local_preference " +
                " ( " +
                "p_key TEXT NOT NULL PRIMARY KEY, p_value TEXT" +
                ")");

        db.execSQL("CREATE INDEX idx_overtime_trans_trade_time ON overtime_trans(trade_time)");
        //加班时间段索引
        db.execSQL("CREATE INDEX idx_overtime_record_time ON overtime_record(time)");
    }

    /**
     * Creates tableName and tableName_delete from the same column text, for example
     * overtime_salary and overtime_salary_delete. UNIQUE constraints and the fid primary key apply
     * separately within each copy.
     */
    public final void createTableWithDelete(SQLiteDatabase db, String tableName, String structure){
        db.execSQL("CREATE TABLE " + tableName + structure);
        db.execSQL("CREATE TABLE " + tableName + "_delete" + structure);
    }
}
