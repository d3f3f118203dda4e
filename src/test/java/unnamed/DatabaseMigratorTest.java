package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;
import com.beltezo.model.AccountBookVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A book of an older schema is upgraded by the listener its open options carry (DatabaseMigrator):
 * a book at 110 gets steps 111 and 112 and is stamped 112; a book whose steps are not all in the
 * tree (before 104) is refused; step 98 keeps one budget event of each repeated source key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseMigratorTest {

    @Test
    public void aBookAtVersion110IsUpgradedTo112() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("old_book");
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        // the book as version 110 left it: without the columns steps 111 and 112 add
        db.execSQL("ALTER TABLE t_transaction DROP COLUMN photos");
        db.execSQL("ALTER TABLE t_deleted_transaction DROP COLUMN photos");
        db.execSQL("ALTER TABLE t_message DROP COLUMN category");
        db.execSQL("UPDATE t_metadata SET database_version = 110");

        book.getOpenOptions().logger.migrate(db, 110, 112);

        assertTrue(hasColumn(db, "t_transaction", "photos"));
        assertTrue(hasColumn(db, "t_deleted_transaction", "photos"));
        assertTrue(hasColumn(db, "t_message", "category"));
        try (Cursor c = db.rawQuery("SELECT database_version FROM t_metadata", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(112, c.getInt(0));
        }
        try {
            book.getOpenOptions().logger.migrate(db, 103, 112);
            fail("step 104 is not in the tree; the book must be refused");
        } catch (DatabaseUpgradeException expected) {
        }
    }

    @Test
    public void step98KeepsOneBudgetEventOfEachRepeatedSourceKey() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("dup_event_book");
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        for (long fid = 1; fid <= 3; fid++) {
            db.execSQL("INSERT INTO t_budget_event (FID, eventStart, eventEnd, FSourceKey, FCreateTime, FLastModifyTime)"
                    + " VALUES (?, 0, 0, ?, 0, 0)", new Object[]{fid, fid < 3 ? "k1" : "k2"});
        }

        book.getOpenOptions().logger.migrate(db, 97, 98);

        try (Cursor c = db.rawQuery("SELECT FSourceKey FROM t_budget_event WHERE FSourceKey IN ('k1', 'k2') ORDER BY FSourceKey", null)) {
            assertEquals(2, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("k1", c.getString(0));
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (column.equals(c.getString(c.getColumnIndexOrThrow("name")))) {
                    return true;
                }
            }
        }
        return false;
    }
}
