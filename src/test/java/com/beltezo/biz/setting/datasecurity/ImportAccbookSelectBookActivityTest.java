package com.beltezo.biz.setting.datasecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import java.io.File;
import java.util.Locale;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.ServiceRegistry;
import unnamed.SQLiteManager;

/**
 * Importing from another book lists the phone's books but the current one, the first picked; "next"
 * opens the import filter with that book, whose import copies its transactions into the current book. With no
 * other book, the list is empty and "next" asks for a pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportAccbookSelectBookActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo here = book("import_here", "Here");
    private final AccountBookVo source = book("import_source", "Source");

    @After
    public void removeBooks() throws Exception {
        BookStorage.getInstance(null).removeBook(here, false); // later tests list the phone's books
        BookStorage.getInstance(null).removeBook(source, false);
    }

    @Test
    public void otherBookIsOfferedAndHandedToTheFilter() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        JobStart.noPhoneBooks();
        BookStorage.getInstance(null).saveBook(here);
        AccountBookManager.getInstance().setCurrentBook(here);

        ImportAccbookSelectBookActivity alone = pages.keep(Robolectric.buildActivity(ImportAccbookSelectBookActivity.class)).setup().get();
        assertEquals(0, alone.listView.getCount());
        assertEquals(View.VISIBLE, alone.emptyTips.getVisibility());
        alone.onCustomMenuClick(null); // the toolbar's "next"
        assertEquals(app.getString(R.string.ImportAccbookSelectBookActivity_res_id_4), JobStart.toast());

        BookStorage.getInstance(null).saveBook(source);
        ImportAccbookSelectBookActivity screen = pages.keep(Robolectric.buildActivity(ImportAccbookSelectBookActivity.class)).setup().get();
        assertEquals(1, screen.listView.getCount());
        assertEquals(0, screen.listView.getCheckedItemPosition());
        screen.onCustomMenuClick(null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImportAccbookFilterActivity.class.getName(), next.getComponent().getClassName());
        AccountBookVo picked = next.getParcelableExtra("import_account_book");
        assertEquals("import_source", picked.getAccountBookFolder());

        AccountBookManager.getInstance().setCurrentBook(source); // a payout in the book imported from
        DaoManager.getInstance(source.getOpenOptions()).getProfileDao().first();
        JobStart.payout(JobStart.account("Card", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());
        AccountBookManager.getInstance().setCurrentBook(here);
        ImportAccbookFilterActivity filter = pages.keep(Robolectric.buildActivity(ImportAccbookFilterActivity.class, next)).setup().get();
        assertTrue(JobStart.await(() -> filter.findViewById(R.id.loading_tv).getVisibility() == View.GONE));
        filter.onCustomMenuClick(null); // "import", then the confirmation's OK
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        SQLiteDatabase db = SQLiteManager.getInstance(here.getOpenOptions()).getDatabase();
        assertTrue(JobStart.await(() -> DatabaseUtils.queryNumEntries(db, "t_transaction") == 1));
        assertEquals("noodles 25 Card", DatabaseUtils.stringForQuery(db, "select t.memo || ' ' || t.buyerMoney || ' ' || a.name"
                + " from t_transaction t join t_account a on a.accountPOID = t.buyerAccountPOID", null));
    }

    @Test
    public void currentBookIsLeftOutWhenTheAccountBooksCannotBeRead() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        JobStart.noPhoneBooks();
        BookStorage.getInstance(null).saveBook(here);
        BookStorage.getInstance(null).saveBook(source);
        AccountBookManager.getInstance().setCurrentBook(here);
        File blocked = new File(BookStorage.getDatabasesDir(), "import_unreadable"); // a file in the way of the account's book folder
        blocked.getParentFile().mkdirs();
        blocked.createNewFile();
        AccountInfoPrefs.saveAccount("import_unreadable", "import_unreadable/books"); // which so cannot be made
        AppPreferences.setCurrentAccount("import_unreadable");
        try {
            ImportAccbookSelectBookActivity screen = pages.keep(Robolectric.buildActivity(ImportAccbookSelectBookActivity.class)).setup().get();
            assertEquals(1, screen.listView.getCount());
            assertEquals("import_source", screen.adapter.getItem(0).getAccountBookFolder());
        } finally {
            AppPreferences.setCurrentAccount("");
            blocked.delete();
        }
    }

    @Test
    public void importedPayoutKeepsItsPhoto() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        JobStart.noPhoneBooks();
        BookStorage.getInstance(null).saveBook(here);
        BookStorage.getInstance(null).saveBook(source);

        AccountBookManager.getInstance().setCurrentBook(source); // a payout with a photo in the book imported from
        DaoManager.getInstance(source.getOpenOptions()).getProfileDao().first();
        TransactionVo payout = new TransactionVo();
        payout.setType(0);
        payout.setCost(25);
        payout.setCategoryVo(ServiceRegistry.getDefault().getCategoryService().findById(JobStart.category("Food", "Lunch")));
        payout.setAccountVo(JobStart.account("Card", 3));
        payout.setTradeTime(System.currentTimeMillis());
        payout.setMemo("dumplings");
        payout.setSourceKey("");
        payout.setCorporation(CorporationVo.emptyCorporation());
        payout.setProject(ProjectVo.emptyProject());
        payout.setMember(ProjectVo.emptyMember());
        payout.setPhotoName("receipt.jpg");
        BookManager.getDefault().getReimbursementService().saveTradeTransaction(payout, 0, "test", true, true);

        AccountBookManager.getInstance().setCurrentBook(here);
        ImportAccbookFilterActivity filter = pages.keep(Robolectric.buildActivity(ImportAccbookFilterActivity.class,
                new Intent(app, ImportAccbookFilterActivity.class).putExtra("import_account_book", source))).setup().get();
        assertTrue(JobStart.await(() -> filter.findViewById(R.id.loading_tv).getVisibility() == View.GONE));
        filter.onCustomMenuClick(null); // "import", then the confirmation's OK
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        SQLiteDatabase db = SQLiteManager.getInstance(here.getOpenOptions()).getDatabase();
        assertTrue(JobStart.await(() -> DatabaseUtils.queryNumEntries(db, "t_transaction", "memo = 'dumplings'") == 1));
        assertEquals("receipt.jpg", DatabaseUtils.stringForQuery(db, "select photoName from t_transaction where memo = 'dumplings'", null)); // the row still points at its photo
    }

    @Test
    public void importLinkOpensThisPageOnATurkishPhone() throws Exception {
        Application app = JobStart.withRouter();
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // where "I" lowercases to a dotless "ı"
        try {
            MRouter.autoRouter("https://link.app.example/accountBookImport"); // the link, as a page or push opens it
            assertTrue(JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        } finally {
            Locale.setDefault(phone);
        }
        assertEquals(ImportAccbookSelectBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static AccountBookVo book(String folder, String name) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(name);
        AccountBookVo.setOccasion(book, 1); // a plain book
        return book;
    }
}
