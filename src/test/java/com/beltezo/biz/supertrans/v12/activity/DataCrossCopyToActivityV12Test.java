package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.supertrans.v12.model.BookDataCrossType;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.ServiceRegistry;

/** The cross-book copy page copies the picked payout into the book tapped in its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCrossCopyToActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages();

    private final AccountBookVo home = book("cross_home", "Home");
    private final AccountBookVo travel = book("cross_travel", "Travel");

    @After
    public void removeBooks() throws Exception {
        BookStorage.getInstance(null).deleteBook(home);
        BookStorage.getInstance(null).deleteBook(travel);
    }

    @Test
    public void payoutIsCopiedToTappedBook() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        BookStorage.getInstance(null).saveBook(home);
        BookStorage.getInstance(null).saveBook(travel);
        AccountBookManager.getInstance().setCurrentBook(home);
        DaoManager.getInstance(home.getOpenOptions()).getProfileDao().first();
        DaoManager.getInstance(travel.getOpenOptions()).getProfileDao().first();
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());
        long id = ServiceRegistry.getDefault().getTransactionService().queryTransactionsInRange(0, Long.MAX_VALUE).get(0).getId();

        Activity list = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        DataCrossCopyToActivityV12.Companion.startWithIds(list, new long[] {id}, 0, BookDataCrossType.TRAN_TYPE, 2);
        DataCrossCopyToActivityV12 page = pages.keep(Robolectric.buildActivity(DataCrossCopyToActivityV12.class,
                shadowOf(list).getNextStartedActivity())).setup().get();
        android.view.View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("Travel")));
        assertTrue(ComposeTexts.click(content, "Travel"));
        assertTrue(JobStart.await(page::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<TransactionVo> copied = ServiceRegistry.getInstance(travel).getTransactionService().queryTransactionsInRange(0, Long.MAX_VALUE);
        assertEquals(1, copied.size());
        assertEquals("noodles", copied.get(0).getMemo());
        assertEquals(25, copied.get(0).getCost(), 0.001);
    }

    private static AccountBookVo book(String folder, String name) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(name);
        AccountBookVo.setOccasion(book, 1); // a plain book
        return book;
    }
}
