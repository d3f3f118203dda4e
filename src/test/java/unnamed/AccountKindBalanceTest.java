package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A payout recomputes its account's amount in the column of the account's kind, where the account
 * list (AccountWithGroupAdapter, AccountBalanceUtils) and the sync check (AccountBalanceChecker) read it: a card
 * (root group type 1) owes more in amountOfLiability, a claim (lent, type 2) shrinks in amountOfCredit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountKindBalanceTest {

    @Test
    public void cardPayoutRaisesItsDebtAndLentPayoutLowersTheClaim() throws Exception {
        JobStart.app();
        JobStart.openBook("account_kind_book");
        long food = JobStart.category("Food", "Lunch");
        AccountVo card = JobStart.account("Card", 13);
        AccountVo lent = JobStart.account("Lent", 16);
        JobStart.payout(card, food, 7, "tea", System.currentTimeMillis());
        JobStart.payout(lent, food, 3, "cake", System.currentTimeMillis());
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();

        AccountVo cardNow = accounts.getAccount(card.getId(), false);
        assertEquals(7, cardNow.getAmountOfLiability(), 0.001);
        assertEquals(7, AccountBalanceUtils.getBalance(cardNow), 0.001);
        AccountVo lentNow = accounts.getAccount(lent.getId(), false);
        assertEquals(-3, lentNow.getAmountOfCredit(), 0.001);
        assertEquals(-3, AccountBalanceUtils.getBalance(lentNow), 0.001);
    }
}
