package com.beltezo.biz.navtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.TriBalanceBar;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.BookStorage;
import unnamed.StatItem;

/**
 * The month's flow lists this month's payouts and not last month's, and its top board sums this month's alone;
 * the quarter list that the home board's quarter item opens lists two payouts of one day under that day's sums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavMonthTransActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end
    private AccountBookVo book;

    /** Saving a payout records the book in the phone's book list (updateAccountBook); delete it as the app does. */
    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).deleteBook(book);
    }

    @Test
    public void onlyThisMonthIsListed() throws Exception {
        JobStart.withRouter();
        book = JobStart.openBook("month_trans_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 25, "noodles", System.currentTimeMillis());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        JobStart.payout(cash, lunch, 40, "pizza", lastMonth.getTimeInMillis());

        ActivityController<NavMonthTransActivity> controller = Robolectric.buildActivity(NavMonthTransActivity.class).setup();
        NavMonthTransActivity page = controller.get();
        assertTrue(JobStart.await(() -> JobStart.texts(page.recyclerView).contains("noodles")));
        List<String> shown = JobStart.texts(page.recyclerView);
        assertFalse(shown.toString(), shown.contains("pizza"));
        List<String> board = JobStart.texts(page.findViewById(android.R.id.content));
        int balance = board.indexOf(page.getString(R.string.SelectData_res_id_6));
        assertEquals(board.toString(), "-25.00", board.get(balance + 1));
        assertEquals("25.00", board.get(balance + 5)); // payout; the income before it is 0.00
        controller.destroy(); // an open page would take later tests' "syncFinish" and transaction events
    }

    @Test
    public void boardQuarterItemListsOneDaysPayouts() throws Exception {
        JobStart.withRouter();
        book = JobStart.openBook("quarter_trans_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        long now = System.currentTimeMillis();
        JobStart.payout(cash, lunch, 25, "noodles", now);
        JobStart.payout(cash, lunch, 15, "tea", now);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new StatItem("QuarterlyExpense").loadData(home); // the home board's quarter item, tapped
        NavQuarterTransActivity page = pages.keep(
                Robolectric.buildActivity(NavQuarterTransActivity.class, shadowOf(home).getNextStartedActivity())).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(page.recyclerView).contains("tea")));
        assertTrue(JobStart.texts(page.recyclerView).contains("noodles"));
        List<String> daySums = new ArrayList<>(); // the day's row above its payouts: its balance bar
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            TriBalanceBar bar = page.recyclerView.getChildAt(i).findViewById(R.id.balance_bar);
            if (bar != null && bar.getVisibility() == View.VISIBLE) {
                daySums.add(bar.getOutCome() + " " + bar.getBalance());
            }
        }
        assertEquals(List.of("40.00 -40.00"), daySums);
    }
}
