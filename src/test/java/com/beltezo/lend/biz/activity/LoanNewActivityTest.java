package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AmountSummary;
import unnamed.BookManager;
import unnamed.BookServiceHolder;

/**
 * Record a debt. /lend/add_new (lend out to Alice) opens on the keypad; 50 typed and OK'd closes the keypad
 * once (the keypad's finish and the page's close must not keep calling each other), and saving lists Alice owing 50.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanNewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void lentAmountIsStored() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("loan_new_book");
        JobStart.account("Cash", 3);
        long lent = JobStart.account("Lent", 16).getId();
        CorporationVo alice = new CorporationVo();
        alice.setName("Alice");
        TradingEntityDebtVo accounts = new TradingEntityDebtVo();
        accounts.setSellerAccountId(lent);
        alice.setTradingEntityDebtVo(accounts);
        long aliceId = BookManager.getDefault().getProjectService().saveCreditor(alice);

        Activity caller = open(Robolectric.buildActivity(Activity.class));
        MRouter.get().build("/lend/add_new").withLong("creditorId", aliceId).withInt("scene", 2).navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        LoanNewActivity page = open(Robolectric.buildActivity(LoanNewActivity.class, open));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !page.panelShown; i++) { // the accounts load on an io thread, then the keypad opens
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.panelShown);
        page.digitPanel.findViewById(R.id.five).performClick();
        page.digitPanel.findViewById(R.id.zero).performClick();
        page.digitPanel.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("keypad and page keep closing each other", looper.isIdle());
        assertFalse(page.panelShown);
        assertEquals(50, Double.parseDouble(((Button) page.findViewById(R.id.transfer_amount_btn)).getText().toString()), 0);

        page.findViewById(R.id.transfer_save_btn).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.isFinishing());
        AmountSummary debt = BookServiceHolder.getDefault().getLoanService().listAccounts(true).get(0); // the debt centre's row
        assertEquals("Alice", debt.getTitle());
        assertEquals(50, debt.getBalance().doubleValue(), 0.001); // owed to the user (应收)
    }
}
