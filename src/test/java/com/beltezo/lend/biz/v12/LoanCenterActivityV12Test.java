package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import java.time.Duration;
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
import unnamed.ServiceRegistry;
import unnamed.TradeRecord2;
import unnamed.TransactionVo2;

/** The debt centre lists a creditor the book has lent money to (an open debt), as owed to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanCenterActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void creditorWithOpenDebtIsListed() throws Exception {
        JobStart.withRouter();
        lendToAlice("loan_center_book");

        LoanCenterActivityV12 page = open(Robolectric.buildActivity(LoanCenterActivityV12.class));
        View loading = page.findViewById(com.beltezo.trans.R.id.loading_tv);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) { // read on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, loading.getVisibility());
        ViewGroup list = page.findViewById(com.beltezo.trans.R.id.recycler_view);
        List<String> shown = JobStart.texts(list);
        assertTrue(shown.toString(), shown.contains("Alice"));
        assertEquals(shown.toString(), "100.00", shown.get(shown.indexOf("应收") + 1)); // lent: owed to the user
    }

    /** A creditor hidden with the centre's toggle stays hidden when the centre is opened again. */
    @Test
    public void hiddenCreditorIsLeftOut() throws Exception {
        JobStart.withRouter();
        lendToAlice("loan_center_hide_book");
        LoanCenterActivityV12 page = open(Robolectric.buildActivity(LoanCenterActivityV12.class));
        page.toggleCreditorStatus(BookServiceHolder.getDefault().getLoanService().listAccounts(true).get(0));

        LoanCenterActivityV12 again = open(Robolectric.buildActivity(LoanCenterActivityV12.class));
        View loading = again.findViewById(com.beltezo.trans.R.id.loading_tv);
        assertTrue(JobStart.await(() -> loading.getVisibility() == View.GONE));
        List<String> shown = JobStart.texts(again.findViewById(com.beltezo.trans.R.id.recycler_view));
        assertFalse(shown.toString(), shown.contains("Alice"));
    }

    /** A book with 100 lent to creditor Alice, as the add-creditor page and the debt page (scene 2) store them; her id. */
    public static long lendToAlice(String folder) throws Exception {
        return lendToAlice(folder, 3);
    }

    /** The same, lent out of an account of the given group. */
    public static long lendToAlice(String folder, long cashGroup) throws Exception {
        JobStart.openBook(folder);
        AccountVo cash = JobStart.account("Cash", cashGroup);
        AccountVo lent = JobStart.account("Lent", 16);
        CorporationVo alice = new CorporationVo();
        alice.setName("Alice");
        TradingEntityDebtVo accounts = new TradingEntityDebtVo();
        accounts.setSellerAccountId(lent.getId());
        alice.setTradingEntityDebtVo(accounts);
        long aliceId = BookManager.getDefault().getProjectService().saveCreditor(alice);
        TransactionVo2 loan = new TransactionVo2(); // 100 from cash to Alice
        loan.setOutAccount(cash);
        loan.setInAccount(lent);
        loan.setOutAmount(100);
        loan.setInAmount(100);
        loan.setTradeTime(System.currentTimeMillis());
        loan.setProject(ProjectVo.emptyProject());
        loan.setMember(ProjectVo.emptyMember());
        loan.setCorporation(CorporationVo.emptyCorporation());
        BookManager.getDefault().getTransactionService().addTransaction(aliceId, loan, 2, "test");
        return aliceId;
    }

    /** Alice pays the 100 back, from her account to cash in the loan's group, as the collect page stores it. */
    public static void alicePaysBack(long aliceId) throws Exception {
        TradeRecord2 loan = BookServiceHolder.getInstance().getLoanService().queryTradesByParams(aliceId, null).get(0);
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();
        TransactionVo2 back = new TransactionVo2();
        back.setOutAccount(accounts.getAccount(loan.getEndTime(), false));
        back.setInAccount(accounts.getAccount(loan.getStartTime(), false));
        back.setOutAmount(100);
        back.setInAmount(100);
        back.setTradeTime(System.currentTimeMillis());
        back.setProject(ProjectVo.emptyProject());
        back.setMember(ProjectVo.emptyMember());
        back.setCorporation(CorporationVo.emptyCorporation());
        BookManager.getDefault().getTransactionService().copyTransaction(loan.getId(), aliceId, back, 4, "test");
    }
}
