package com.beltezo.biz.setting.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.vendor.router.MRouter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.TransactionItem;

/**
 * The book's share poster (/bookop/share_account_book_preview) lists the book's transactions under their day
 * (the trans provider builds the rows): the payout's category and amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBookSharePreviewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void posterListsTheBooksTransactions() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("share_preview_book");
        AccountVo cash = JobStart.account("Cash", 3);
        JobStart.payout(cash, JobStart.category("Food", "Lunch"), 12.5, "noodles", System.currentTimeMillis());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/bookop/share_account_book_preview").navigation(from);
        JobStart.await(() -> shadowOf(from).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        AccountBookSharePreviewActivity page = pages.keep(Robolectric.buildActivity(AccountBookSharePreviewActivity.class,
                shadowOf(from).getNextStartedActivity())).setup().get();

        assertTrue(JobStart.await(() -> page.itemList.stream().anyMatch(item -> item instanceof TransactionItem)));
        TransactionItem row = (TransactionItem) page.itemList.stream().filter(item -> item instanceof TransactionItem).findFirst().get();
        assertTrue(row.title.toString(), row.title.toString().contains("Lunch"));
        assertTrue(row.amount.toString(), row.amount.toString().contains("12.50"));
    }
}
