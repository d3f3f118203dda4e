package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookManager;

/** The account list shows the book's accounts with their balances, and the net assets above them; an account is deleted from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void storedAccountIsListedWithItsBalance() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("account_list_book");
        AccountVo wallet = JobStart.account("Wallet", 3);
        JobStart.payout(wallet, JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        AccountActivityV12 page = pages.keep(Robolectric.buildActivity(AccountActivityV12.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("Wallet"))); // read in the background
        List<String> shown = JobStart.texts(content);
        assertEquals(shown.toString(), "-25.00", shown.get(shown.indexOf("Wallet") + 4)); // its balance
        assertEquals("-25.00", shown.get(shown.indexOf(page.getString(com.beltezo.trans.R.string.trans_common_res_id_687)) + 1)); // net assets
    }

    @Test
    public void anAccountWithoutTransactionsIsDeleted() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("account_delete_book");
        AccountVo wallet = JobStart.account("Wallet", 3);
        assertTrue(BookManager.getDefault().getCategoryService().deleteAccount(wallet.getId())); // as the list's delete calls it
    }
}
