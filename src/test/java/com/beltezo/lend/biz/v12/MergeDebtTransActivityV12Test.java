package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.lend.helper.DebtsActivityNavHelper;
import com.beltezo.trans.R;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.TradeRecord2;
import unnamed.TransactionVo2;

/**
 * Two sums lent to Alice (the book's first creditor), merged on the merge page as the debt detail's
 * "merge lent" opens it: the rows show their trade day, and both loans are stored in the debt's group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeDebtTransActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void lentSumsAreMergedIntoTheGroup() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("merge_debt_book");
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo lent = JobStart.account("Lent", 16);
        CorporationVo alice = new CorporationVo();
        alice.setName("Alice");
        TradingEntityDebtVo accounts = new TradingEntityDebtVo();
        accounts.setSellerAccountId(lent.getId());
        alice.setTradingEntityDebtVo(accounts);
        long aliceId = BookManager.getDefault().getProjectService().saveCreditor(alice);
        long now = System.currentTimeMillis();
        for (double amount : new double[] {100, 50}) {
            TransactionVo2 loan = new TransactionVo2(); // from cash to Alice, as the debt page stores it
            loan.setOutAccount(cash);
            loan.setInAccount(lent);
            loan.setOutAmount(amount);
            loan.setInAmount(amount);
            loan.setTradeTime(now);
            loan.setProject(ProjectVo.emptyProject());
            loan.setMember(ProjectVo.emptyMember());
            loan.setCorporation(CorporationVo.emptyCorporation());
            BookManager.getDefault().getTransactionService().addTransaction(aliceId, loan, 2, "test");
        }

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        DebtsActivityNavHelper.startMergeDebtTransV12(detail, aliceId, 2, "group-1");
        MergeDebtTransActivityV12 page = pages.keep(Robolectric.buildActivity(MergeDebtTransActivityV12.class,
                shadowOf(detail).getNextStartedActivity())).setup().get();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> rows.getAdapter().getItemCount() == 2));
        assertTrue(JobStart.texts(rows).contains(DateUtil.formatDate(now, "yyyy.M.d")));
        page.findViewById(R.id.select_all_tv).performClick();
        page.findViewById(R.id.merge_btn_tv).performClick();
        assertTrue(JobStart.await(page::isFinishing));

        List<TradeRecord2> debts = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(aliceId, null);
        assertEquals(2, debts.size());
        for (TradeRecord2 debt : debts) {
            assertEquals("group-1", debt.getRemark());
        }
    }
}
