package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The merge rules (AccountServiceImpl.isAccountMatching, as the merge summary page calls it): accounts of
 * different kinds are never merged; "keep the master's transactions" (way 1) drops the other account with its
 * transactions, tags the kept account's memo with the dropped one's name and recomputes the kept one's amount by
 * its own kind (a card's debt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountMergeRulesTest {
    private static boolean merge(AccountVo master, AccountVo slave, int way) {
        MergeRequest request = new MergeRequest();
        request.setMasterAccountId(master.getId());
        request.setSlaveAccountId(slave.getId());
        request.setTransHandleWay(way);
        return ServiceRegistry.getDefault().getAccountService().isAccountMatching(request);
    }

    @Test
    public void otherKindsAreRefusedAndTheKeptCardCarriesOnlyItsOwnDebt() throws Exception {
        JobStart.app();
        JobStart.openBook("merge_rules_book");
        long food = JobStart.category("Food", "Lunch");
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo card = JobStart.account("Card", 13);
        AccountVo oldCard = JobStart.account("OldCard", 13);
        long now = System.currentTimeMillis();
        JobStart.payout(cash, food, 10, "noodles", now);
        JobStart.payout(card, food, 7, "tea", now);
        JobStart.payout(oldCard, food, 5, "cake", now);
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();

        assertFalse(merge(cash, card, 3)); // an asset and a card
        assertEquals(-10, accounts.getAccount(cash.getId(), false).getBalance(), 0.001);
        assertNotNull(accounts.getAccount(card.getId(), false));

        assertTrue(merge(card, oldCard, 1));
        assertNull(accounts.getAccount(oldCard.getId(), false));
        AccountVo kept = accounts.getAccount(card.getId(), false);
        assertEquals(7, kept.getAmountOfLiability(), 0.001); // the old card's 5 went with it
        assertEquals("『OldCard』", kept.getMemo());
    }

    @Test
    public void mergingKeepsTheUsersTextBetweenTheMemosTags() throws Exception {
        JobStart.app();
        JobStart.openBook("merge_memo_book");
        AccountVo card = new AccountVo("Card", "CNY");
        card.setAccountGroupVo(AccountGroupCache.getRootVo(13));
        card.setMemo("『Visa』limit raised『Older』");
        card.setId(BookManager.getDefault().getAccountService().addAccount(card, "test"));
        AccountVo oldCard = JobStart.account("OldCard", 13);

        assertTrue(merge(card, oldCard, 1));
        AccountVo kept = ServiceRegistry.getDefault().getAccountService().getAccount(card.getId(), false);
        assertEquals("『Visa』limit raised『OldCard』", kept.getMemo());
    }
}
