/*
 * Database upgrade step that adds a TEXT column named photos to t_transaction and
 * t_deleted_transaction. The static upgrade method builds an instance, attaches the database and
 * runs execute(). doUpgrade applies the static column helper to the attached db.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** 为交易表和已删除交易表添加 photos 列 **/
public class PhotosColumnUpgrade extends DatabaseUpgrade {

    public PhotosColumnUpgrade(String oldVersion, int newVersion) {
        super(oldVersion, newVersion);
    }


    public static boolean addPhotosColumn(SQLiteDatabase database) {
        // SQLite's ADD COLUMN throws if the column already exists, so running this twice fails
        // with an SQLiteException instead of returning false.
        database.execSQL("ALTER TABLE t_transaction ADD COLUMN photos TEXT");
        database.execSQL("ALTER TABLE t_deleted_transaction ADD COLUMN photos TEXT");
        return true;
    }


    public static boolean upgrade(SQLiteDatabase database, String oldVersion, int newVersion) {
        PhotosColumnUpgrade upgrade = new PhotosColumnUpgrade(oldVersion, newVersion);
        upgrade.setDatabase(database);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade111";
    }

    @Override
    public boolean doUpgrade() {
        return addPhotosColumn(db);
    }
}
