package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.model.AccountBookVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new local book's database: its first DAO opens it, DatabaseHelper copies the template asset
 * (built from src/main/db/mymoney.sqlite.sql) into the book's folder at the current schema version,
 * and the profile that the book's settings read and write is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDatabaseTest {

    @Test
    public void newBookOpensFromTheTemplateAndKeepsItsProfile() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("new_book");

        SessionStore profile = DaoManager.getInstance(book.getOpenOptions()).getProfileDao();
        AccountRecord row = profile.first();
        assertNotNull(row);
        assertEquals("CNY", row.getTitle());

        profile.updateEntry("defaultCurrencyCode", "USD", true);
        assertEquals("USD", profile.getLabel());
        assertEquals(112, SQLiteManager.getInstance(book.getOpenOptions()).getDatabase().getVersion());
    }

    @Test
    public void newRowsTakeFreshIdsFromTheTemplateSeeds() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("seed_book");
        // user rows count down from -2, since -1 reads as none or a failed insert (BasicDataManager.addProject, a list
        // template's id, the payout root of PreferenceServiceImpl); each call takes the next one
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        assertEquals(-2, DbIdGenerator.nextSeedValue(db, "t_tag"));
        assertEquals(-2, DbIdGenerator.nextSeedValue(db, "t_category"));
        assertEquals(-3, DbIdGenerator.nextSeedValue(db, "t_category"));
    }
}
