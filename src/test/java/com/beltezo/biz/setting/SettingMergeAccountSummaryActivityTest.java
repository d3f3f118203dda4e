package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountDao;
import unnamed.ServiceRegistry;

/**
 * Two cash accounts merged (no duplicate transactions, "merge" chosen) leave one account that carries both
 * accounts' payouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingMergeAccountSummaryActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void mergedAccountsBecomeOne() throws Exception {
        Application app = JobStart.app();
        JobStart.openBook("merge_accounts_book");
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo wallet = JobStart.account("Wallet", 3);
        long food = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, food, 10, "noodles", System.currentTimeMillis());
        JobStart.payout(wallet, food, 5, "tea", System.currentTimeMillis());
        AccountDao accounts = ServiceRegistry.getDefault().getAccountService();

        // what the handle-way page sends for "merge" when no transaction is duplicated
        SettingMergeAccountSummaryActivity page = pages.keep(Robolectric.buildActivity(SettingMergeAccountSummaryActivity.class,
                new Intent(app, SettingMergeAccountSummaryActivity.class).putExtra("slaveAccountId", wallet.getId())
                        .putExtra("masterAccountId", cash.getId()).putExtra("transHandleWay", 3))).setup().get();
        page.findViewById(R.id.start_merge_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();

        assertTrue(JobStart.await(() -> accounts.getAccount(cash.getId(), false) == null || accounts.getAccount(wallet.getId(), false) == null));
        AccountVo keptCash = accounts.getAccount(cash.getId(), false);
        AccountVo keptWallet = accounts.getAccount(wallet.getId(), false);
        AccountVo kept = keptCash != null ? keptCash : keptWallet;
        assertTrue(kept != null);
        assertEquals(-15, kept.getBalance(), 0.001); // both payouts now on it
    }

    @Test
    public void summaryNamesTheAccountTheMergeKeeps() throws Exception {
        Application app = JobStart.withRouter(); // a page resumed after an earlier test's pause asks the router for the lock
        JobStart.openBook("merge_names_book");
        AccountVo cash = JobStart.account("Cash", 3);
        AccountVo wallet = JobStart.account("Wallet", 3);

        // way 1 keeps the master account and drops the slave (AccountMergeRulesTest)
        SettingMergeAccountSummaryActivity page = pages.keep(Robolectric.buildActivity(SettingMergeAccountSummaryActivity.class,
                new Intent(app, SettingMergeAccountSummaryActivity.class).putExtra("slaveAccountId", wallet.getId())
                        .putExtra("masterAccountId", cash.getId()).putExtra("transHandleWay", 1))).setup().get();
        assertTrue(JobStart.await(() -> "Cash".equals(page.accountSummary.centerValue)));
    }
}
