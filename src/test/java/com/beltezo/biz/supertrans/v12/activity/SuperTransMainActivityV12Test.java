package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.biz.supertransactiontemplate.activity.SuperBudgetActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.trans.R;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.RxCacheManager;

/**
 * The transaction flow page lists the book's payouts under its flow template, and its top board sums them.
 * The week and month pages list their own period; a target set from a list is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTransMainActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void storedPayoutIsListed() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("super_trans_book");
        SuperTransRepository templates = new SuperTransRepository(); // a flow template, as the user adds one
        TransactionListTemplateVo all = templates.getDefaultTemplate();
        all.setName("All");
        templates.saveTemplate(all);
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        ActivityController<SuperTransMainActivityV12> controller = Robolectric.buildActivity(SuperTransMainActivityV12.class).setup();
        SuperTransMainActivityV12 page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("noodles")));
        List<String> board = JobStart.texts(page.findViewById(android.R.id.content));
        int balance = board.indexOf(page.getString(R.string.SelectData_res_id_6));
        assertEquals(board.toString(), Arrays.asList("-25.00", "0.00", "25.00"),
                Arrays.asList(board.get(balance + 1), board.get(balance + 3), board.get(balance + 5))); // balance, income, payout
        controller.destroy(); // an open page would take later tests' "syncFinish" events
    }

    @Test
    public void weekAndMonthPagesListTheirPeriods() throws Exception {
        JobStart.payout(bookWithPayout("super_trans_periods"), JobStart.category("Fun", "Game"), 40, "older",
                System.currentTimeMillis() - 9 * 24 * 3600 * 1000L);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.M.d");
        LocalDate today = LocalDate.now();
        List<String> week = JobStart.texts(page(6).findViewById(R.id.recycler_view));
        assertFalse(week.contains("older")); // nine days back is never this week
        String[] dates = range(week).split(" ~ ");
        LocalDate from = LocalDate.parse(dates[0], day);
        assertEquals(from.plusDays(6), LocalDate.parse(dates[1], day));
        assertTrue(!today.isBefore(from) && today.isBefore(from.plusDays(7)));
        String month = range(JobStart.texts(page(7).findViewById(R.id.recycler_view)));
        assertEquals(today.withDayOfMonth(1).format(day) + " ~ " + today.withDayOfMonth(today.lengthOfMonth()).format(day), month);
    }

    @Test
    public void targetSetOnTheWeekListIsStored() throws Exception {
        bookWithPayout("super_trans_target");
        SuperTransMainActivityV12 week = page(6);
        week.findViewById(R.id.budget_cl).performClick(); // the list's target card
        assertTrue(JobStart.await(() -> shadowOf(week).peekNextStartedActivity() != null)); // the router starts it from its thread
        Intent open = shadowOf(week).getNextStartedActivity();
        SuperBudgetActivity target = pages.keep(Robolectric.buildActivity(SuperBudgetActivity.class, open)).setup().get();
        for (int key : new int[] {R.id.one, R.id.five, R.id.zero, R.id.zero, R.id.ok}) {
            target.findViewById(key).performClick();
        }
        assertTrue(JobStart.await(() -> target.valueRow.getDescriptionTv().getText().toString().equals("1,500.00")));
        SuperBudgetActivity again = pages.keep(Robolectric.buildActivity(SuperBudgetActivity.class, open)).setup().get();
        assertEquals("1,500.00", again.valueRow.getDescriptionTv().getText().toString());
        SuperTransMainActivityV12 list = page(6);
        assertTrue(JobStart.await(() -> JobStart.texts(list.findViewById(R.id.budget_cl)).contains("1500.00")));
    }

    @Test
    public void keypadReopensWithTheSavedTarget() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("super_trans_keypad");
        Intent open = new Intent().putExtra("key_template_type", 7); // all transactions
        SuperBudgetActivity target = pages.keep(Robolectric.buildActivity(SuperBudgetActivity.class, open)).setup().get();
        for (int key : new int[] {R.id.one, R.id.five, R.id.zero, R.id.zero, R.id.ok}) {
            target.findViewById(key).performClick();
        }
        assertTrue(JobStart.await(() -> target.valueRow.getDescriptionTv().getText().toString().equals("1,500.00")));
        target.valueRow.performClick(); // the value row reopens the keypad
        assertEquals("1500.0", target.displayTv.getText().toString());
    }

    /** A book with a payout today; its account. */
    private static AccountVo bookWithPayout(String folder) throws Exception {
        RxCacheManager.getInstance().init(JobStart.withRouter()); // as the start does: the period pages' tips read it
        JobStart.openBook(folder);
        AccountVo cash = JobStart.account("Cash", 3);
        JobStart.payout(cash, JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());
        return cash;
    }

    /** A period page (6 week, 7 month), as the home page's links open it, once today's payout is listed. */
    private SuperTransMainActivityV12 page(int template) throws Exception {
        Intent link = new Intent().putExtra("system_own_template", template);
        SuperTransMainActivityV12 page = pages.keep(Robolectric.buildActivity(SuperTransMainActivityV12.class, link)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(page.findViewById(R.id.recycler_view)).contains("noodles")));
        return page;
    }

    private static String range(List<String> texts) {
        return texts.stream().filter(text -> text.contains(" ~ ")).findFirst().orElse("");
    }
}
