package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The book database's rows as every DAO reads them (BaseDao.rawQuery, SQLiteManager's in-memory copy): a join that
 * selects two columns of the same name keeps each column's own value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteManagerRowsTest {

    @Test
    public void joinWithTwoNameColumnsKeepsBoth() throws Exception {
        JobStart.app();
        AccountBookVo book = JobStart.openBook("sqlite_rows_book");
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo card = JobStart.account("Card", 3);

        Cursor pair = SQLiteManager.getInstance(book.getOpenOptions()).rawQuery2(
                "select a.name, b.name from t_account as a, t_account as b where a.accountPOID = ? and b.accountPOID = ?",
                new String[]{String.valueOf(cash.getId()), String.valueOf(card.getId())});
        assertTrue(pair.moveToFirst());
        assertEquals("Cash", pair.getString(0));
        assertEquals("Card", pair.getString(1)); // the second account's name, not a copy of one column in both
        pair.close();
    }
}
