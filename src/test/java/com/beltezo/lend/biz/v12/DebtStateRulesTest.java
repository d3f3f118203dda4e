package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountDao;
import unnamed.AccountSummary2;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.ServiceRegistry;
import unnamed.TradeRecord2;
import unnamed.TransactionVo2;

/**
 * The creditor page (CreditorTransListActivityV12 reads LoanService.getBalance): a loan stays in the open list
 * with what is left until the collections reach its amount, then moves to the settled list; the header's amount to
 * receive is the loans less the collections; borrowing moves the amount to pay instead, and the debt centre's head
 * nets what is owed both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebtStateRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    /** Alice pays {@code amount} of the first loan back, as the collect page stores it (type 4, in the loan's group). */
    private static void collect(long aliceId, double amount) throws Exception {
        TradeRecord2 loan = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(aliceId, null).get(0);
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();
        TransactionVo2 back = transfer(accounts.getAccount(loan.getEndTime(), false), accounts.getAccount(loan.getStartTime(), false), amount);
        BookManager.getDefault().getTransactionService().copyTransaction(loan.getId(), aliceId, back, 4, "test");
    }

    /** What the creditor page reads when it reloads. */
    private static AccountSummary2 page(long aliceId) {
        return BookServiceHolder.getDefault().getLoanService().getBalance(aliceId, false);
    }

    @Test
    public void loanStaysOpenUntilCollectionsReachItsAmount() throws Exception {
        JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("debt_state_book"); // 100 lent

        collect(aliceId, 99.99); // a cent short: still open, 0.01 left
        AccountSummary2 shown = page(aliceId);
        assertEquals(1, shown.getClosedHoldings().size()); // the page's rows: open debts
        assertEquals(0, shown.getHoldings().size()); // the settled list behind the footer
        assertEquals(0.01, shown.getClosedHoldings().get(0).getFee().doubleValue(), 0.0001);
        assertEquals(0.01, shown.getCostBasis().doubleValue(), 0.0001); // the header's amount to receive

        collect(aliceId, 0.01); // exactly paid: settled
        shown = page(aliceId);
        assertEquals(0, shown.getClosedHoldings().size());
        assertEquals(1, shown.getHoldings().size());
        assertEquals(0, shown.getCostBasis().signum());
        assertTrue(shown.getHoldings().get(0).isActive());
    }

    /** Borrowing moves the header's amount to pay back (types 1 and 3), not the amount to receive. */
    @Test
    public void repaidBorrowingLeavesTheRestToPay() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("debt_borrow_book");
        long bobId = borrowFromBob(200, 50);

        AccountSummary2 shown = page(bobId);
        assertEquals(150, shown.getNetValue().doubleValue(), 0.0001); // the header's amount to pay
        assertEquals(0, shown.getCostBasis().signum());
        assertEquals(1, shown.getClosedHoldings().size());
        assertEquals(150, shown.getClosedHoldings().get(0).getFee().doubleValue(), 0.0001);
    }

    /** The debt centre head: to receive (Alice's 100), to pay (Bob's 150 left) and what the user owes net. */
    @Test
    public void centreHeadNetsBothWays() throws Exception {
        JobStart.withRouter();
        LoanCenterActivityV12Test.lendToAlice("debt_centre_book");
        borrowFromBob(200, 50);

        LoanCenterActivityV12 centre = pages.keep(Robolectric.buildActivity(LoanCenterActivityV12.class)).setup().get();
        View loading = centre.findViewById(com.beltezo.trans.R.id.loading_tv);
        assertTrue(JobStart.await(() -> loading.getVisibility() == View.GONE));
        List<String> shown = JobStart.texts(centre.findViewById(com.beltezo.trans.R.id.recycler_view));
        assertEquals(shown.toString(), "100.00", shown.get(shown.indexOf("应收") + 1));
        assertEquals(shown.toString(), "150.00", shown.get(shown.indexOf("应还") + 1));
        assertEquals(shown.toString(), "50.00", shown.get(shown.indexOf("总欠款") + 1));
    }

    /** Bob, a creditor of the current book, lends the user {@code amount} (type 1), {@code repaid} of it paid back (3). */
    private static long borrowFromBob(double amount, double repaid) throws Exception {
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo borrowed = JobStart.account("Borrowed", 12);
        CorporationVo bob = new CorporationVo();
        bob.setName("Bob");
        TradingEntityDebtVo accounts = new TradingEntityDebtVo();
        accounts.setBuyerAccountId(borrowed.getId());
        bob.setTradingEntityDebtVo(accounts);
        long bobId = BookManager.getDefault().getProjectService().saveCreditor(bob);
        BookManager.getDefault().getTransactionService().addTransaction(bobId, transfer(borrowed, cash, amount), 1, "test");
        TradeRecord2 loan = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(bobId, null).get(0);
        BookManager.getDefault().getTransactionService().copyTransaction(loan.getId(), bobId, transfer(cash, borrowed, repaid),
                3, "test");
        return bobId;
    }

    private static TransactionVo2 transfer(AccountVo from, AccountVo to, double amount) {
        TransactionVo2 trans = new TransactionVo2();
        trans.setOutAccount(from);
        trans.setInAccount(to);
        trans.setOutAmount(amount);
        trans.setInAmount(amount);
        trans.setTradeTime(System.currentTimeMillis());
        trans.setProject(ProjectVo.emptyProject());
        trans.setMember(ProjectVo.emptyMember());
        trans.setCorporation(CorporationVo.emptyCorporation());
        return trans;
    }
}
