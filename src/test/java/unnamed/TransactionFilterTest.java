package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.model.AccountBookVo;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The transaction filter of a book's transaction service (the list, search and report totals):
 * ids, the "no project" id 0 and the amount bounds go to SQLite as arguments and still match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionFilterTest {

    @Test
    public void filterByProjectAndAmountSumsTheMatchingPayouts() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = app;
        AppContextHolder.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("filter_book");
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        db.execSQL("insert into t_tag (tagPOID, name, tagType) values (9001, 'trip', 1), (9002, 'home', 1)");
        db.execSQL("insert into t_transaction (transactionPOID, type, buyerMoney, tradeTime) values"
                + " (9101, 0, 30, 1000), (9102, 0, 8, 1000), (9103, 0, 50, 1000), (9104, 0, 5, 1000)");
        db.execSQL("insert into t_transaction_projectcategory_map (type, projectCategoryPOID, transactionPOID) values"
                + " (1, 9001, 9101), (1, 9002, 9103), (1, 9001, 9104)");
        TransactionQuery service = ServiceRegistry.getInstance(book).getTransactionService();

        TransFilterParams params = new TransFilterParams();
        params.setProjectIds(new long[] { 9001});
        params.setMinAmount("10");
        assertEquals(0, new BigDecimal("30").compareTo(service.summarizeByFilter(params).get("payoutAmount")));

        params = new TransFilterParams();
        params.setProjectIds(new long[] { 0, 9002});
        params.setMaxAmount("20");
        assertEquals(0, new BigDecimal("8").compareTo(service.summarizeByFilter(params).get("payoutAmount")));

        // The thirteen-value form, in the order the home board and the multi-edit list pass it:
        // ... accounts, members, projects, corporations, memo, min, max, keyword.
        assertEquals(0, new BigDecimal("30").compareTo(service.summarizeFiltered(0, 0, null, null, null, null,
                null, new long[] { 9001}, null, null, "10", null, "").get("payoutAmount")));
    }
}
