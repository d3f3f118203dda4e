package com.beltezo.biz.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;
import androidx.fragment.app.Fragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountGroupCache;
import unnamed.BookManager;
import unnamed.BookStorage;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;
import unnamed.SuperTransNavHelper;

/**
 * An account with sub-accounts opens on a tab per sub-account, showing its balance; the group's page lists
 * their payouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubTransAccountActivityV12Test {
    private AccountBookVo book;

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).deleteBook(book); // saving a payout put the book in the phone's list
    }

    @Test
    public void subAccountPayoutIsListedUnderTheGroup() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        book = JobStart.openBook("sub_account_book");
        AccountVo cards = new AccountVo("Cards", "CNY"); // as the add-account page stores a group with a sub-account
        cards.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        cards.setParentId(-1); // a group
        AccountVo visa = new AccountVo("Visa", "CNY");
        visa.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        cards.addSubAccount(visa);
        long cardsId = BookManager.getDefault().getAccountService().addAccount(cards, "test");
        JobStart.payout(visa, JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        SuperTransNavHelper.toSubAccount(app, cardsId, "Cards"); // the account list's tap on the group
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SubTransAccountActivityV12> controller = Robolectric.buildActivity(SubTransAccountActivityV12.class, intent).setup();
        SubTransAccountActivityV12 page = controller.get();
        assertTrue(JobStart.texts(page.findViewById(android.R.id.content)).contains("Visa")); // its tab
        Fragment shown = null; // the page in view (the pager shows the group's first)
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.isMenuVisible()) shown = f;
        }
        View group = shown.getView();
        assertTrue(JobStart.await(() -> JobStart.texts(group).contains("noodles")));
        List<String> tabs = JobStart.texts(page.findViewById(android.R.id.content));
        assertEquals(tabs.toString(), "-￥25.00", tabs.get(tabs.indexOf("Visa") + 1));
        controller.destroy(); // an open page would take later tests' account and transaction events
    }
}
