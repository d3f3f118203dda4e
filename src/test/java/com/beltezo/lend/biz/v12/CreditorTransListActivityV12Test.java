package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountDao;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.TradeRecord2;
import unnamed.TransactionVo2;

/**
 * A creditor's debts. 100 lent to Alice: her list holds that loan, its 100 in the header; tapping it opens
 * the loan's detail, whose row names the account the money left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditorTransListActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void loanAndAmountToReceiveShown() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("creditor_list_book");

        Intent intent = new Intent(app, CreditorTransListActivityV12.class)
                .putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice");
        CreditorTransListActivityV12 page = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, intent));
        View loading = page.findViewById(R.id.loading_tv);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) { // read on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ListView list = page.findViewById(R.id.creditor_trans_lv);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView receipt = list.findViewById(R.id.header_conspectus_receipt_tv);
        assertEquals(MoneyFormatUtil.formatMoneySigned(100), receipt.getText().toString());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        PayOrAskDebtDetailActivityV12 detail = open(Robolectric.buildActivity(PayOrAskDebtDetailActivityV12.class,
                shadowOf(page).getNextStartedActivity()));
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> rows.getAdapter().getItemCount() > 1));
        assertTrue(JobStart.texts(rows).toString(), JobStart.texts(rows).contains("Cash"));
    }

    /** Alice pays the 100 back: the list's footer opens the settled debts, which show that loan by its trade day. */
    @Test
    public void settledLoanIsListed() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("creditor_settled_book");
        LoanCenterActivityV12Test.alicePaysBack(aliceId);
        lendAgain(aliceId, 30); // open: not in the settled list

        Intent intent = new Intent(app, CreditorTransListActivityV12.class)
                .putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice");
        CreditorTransListActivityV12 page = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, intent));
        View footer = page.findViewById(R.id.creditor_trans_list_footer_rl);
        assertTrue(JobStart.await(() -> footer.getVisibility() == View.VISIBLE));
        footer.performClick();
        LoanSettledTransListActivityV12 settled = open(Robolectric.buildActivity(LoanSettledTransListActivityV12.class,
                shadowOf(page).getNextStartedActivity()));
        ListView list = settled.findViewById(R.id.settled_trans_lv);
        assertTrue(JobStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        List<String> shown = JobStart.texts(list);
        assertTrue(shown.toString(), shown.contains(DateUtil.formatDate(System.currentTimeMillis(), "yyyy.M.d")));
    }

    /**
     * The list's "add" menu, its collection offset entry, opens the batch page for Alice's loans; all of them
     * selected, its action opens the collect page with the account the 100 left from (cash) as the receiving account.
     */
    @Test
    public void batchCollectStartsOnCash() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("creditor_batch_book");
        CreditorTransListActivityV12 page = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, new Intent(app,
                CreditorTransListActivityV12.class).putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice")));
        ArrayList<ToastParams> menu = new ArrayList<>();
        page.fillToolbarMenu(menu);
        page.onMenuItemSelect(menu.get(1)); // add
        ViewGroup entries = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.ixterio.ui.R.id.item_container_ly);
        entries.getChildAt(3).performClick();
        NavCreditorTransEditActivityV12 batch = open(Robolectric.buildActivity(NavCreditorTransEditActivityV12.class,
                shadowOf(page).getNextStartedActivity()));
        RecyclerView rows = batch.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        batch.findViewById(R.id.select_all_tv).performClick();
        assertTrue(JobStart.await(() -> batch.findViewById(R.id.state_bar_edit_iv).performClick()
                && shadowOf(batch).peekNextStartedActivity() != null)); // once the selection is made
        Intent collect = shadowOf(batch).getNextStartedActivity();
        assertEquals(4, collect.getIntExtra("keyDebtTransType", 0));
        TradeRecord2 loan = BookServiceHolder.getDefault().getLoanService().queryTradesByParams(aliceId, null).get(0);
        assertEquals(loan.getStartTime(), collect.getLongExtra("keyDefaultAccountId", 0));
    }

    /** Another loan of {@code amount} to Alice between the first loan's accounts, still open. */
    private static void lendAgain(long aliceId, double amount) throws Exception {
        TradeRecord2 loan = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(aliceId, null).get(0);
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();
        TransactionVo2 more = new TransactionVo2();
        more.setOutAccount(accounts.getAccount(loan.getStartTime(), false));
        more.setInAccount(accounts.getAccount(loan.getEndTime(), false));
        more.setOutAmount(amount);
        more.setInAmount(amount);
        more.setTradeTime(System.currentTimeMillis());
        more.setProject(ProjectVo.emptyProject());
        more.setMember(ProjectVo.emptyMember());
        more.setCorporation(CorporationVo.emptyCorporation());
        BookManager.getDefault().getTransactionService().addTransaction(aliceId, more, 2, "test");
    }
}
