package com.beltezo.biz.navtrans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.BookStorage;

/** Job 24: the month's flow lists this month's payouts and not last month's, and its top board sums this month's alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavMonthTransActivityTest {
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
}
