package com.beltezo.biz.setting.datasecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.BookStorage;
import unnamed.DaoManager;
import unnamed.ExchangeRate;
import unnamed.ServiceRegistry;

/**
 * A local book carried over becomes a new book "name-1" holding its accounts; the old one is marked with the
 * carry prefix and the result page names the new book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccbookCarryActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final List<AccountBookVo> made = new ArrayList<>();

    @After
    public void forgetBooks() throws Exception { // the stored book list outlives the test in this JVM
        for (AccountBookVo book : made) {
            BookStorage.getInstance(null).removeBook(book, false);
        }
    }

    @Test
    public void bookIsCarriedToNewBook() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.noPhoneBooks(); // another test's "Home" would make this one "Home1"
        AccountBookVo home = MyMoneyAccountBookManager.getInstance().createAccountBook("Home", null, null, null, 1);
        made.add(home);
        AccountBookManager.getInstance().setCurrentBook(home);
        DaoManager.getInstance(home.getOpenOptions()).getProfileDao().first();
        ExchangeRate usd = new ExchangeRate(); // a book's currency rates (its database's upgrades fill them)
        usd.setSellPrice("USD");
        usd.setBuyPrice("CNY");
        usd.setRate(7.1);
        TransDaoFactory.getInstance(home.getOpenOptions()).getReminderDao().insertExchange(usd);
        AccountVo cash = JobStart.account("Cash", 3);
        JobStart.payout(cash, JobStart.category("Food", "Lunch"), 10, "noodles", System.currentTimeMillis() - 86_400_000L * 400);

        // as the advanced settings page opens it
        AccbookCarryActivity page = pages.keep(Robolectric.buildActivity(AccbookCarryActivity.class,
                new Intent(app, AccbookCarryActivity.class))).setup().get();
        assertEquals("Home", ((TextView) page.findViewById(R.id.src_acc_book_tv)).getText().toString());
        page.onCustomMenuClick(null); // the toolbar's carry item

        assertTrue(JobStart.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(AccbookCarryResultActivity.class.getName(), result.getComponent().getClassName());
        AccountBookVo carried = result.getParcelableExtra("newAccountBook");
        made.add(carried);
        assertEquals("Home-1", carried.getAccountBookName());
        AccountVo carriedCash = ServiceRegistry.getInstance(carried).getAccountService().findAccountByName("Cash");
        assertEquals(-10, carriedCash.getBalance(), 0.001); // the payout before the carry's start day stays in the balance
        assertEquals(app.getString(R.string.accbook_carry_activity_prefix) + "Home",
                BookStorage.getInstance(null).getAccountBook(home.getAccountBookFolder()).getAccountBookName());
    }
}
