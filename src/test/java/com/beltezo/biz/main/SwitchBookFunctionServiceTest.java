package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BookStorage;

/**
 * A switch-book link (/main/switch_book) naming an occasion makes the oldest of the phone's books of that
 * occasion the current book; with requiredSwitchBook=false a match switches nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchBookFunctionServiceTest {
    private final AccountBookVo daily = book("switch_daily", 1, 1_000L);
    private final AccountBookVo newer = book("switch_newer", 5, 3_000L);
    private final AccountBookVo older = book("switch_older", 5, 2_000L);

    @After
    public void removeBooks() throws Exception {
        for (AccountBookVo book : new AccountBookVo[] {daily, newer, older}) {
            BookStorage.getInstance(null).removeBook(book, false); // later tests list the phone's books
        }
    }

    @Test
    public void occasionLinkSwitchesToTheOldestBookOfThatOccasion() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        for (AccountBookVo book : new AccountBookVo[] {daily, newer, older}) {
            BookStorage.getInstance(null).saveBook(book);
        }
        AccountBookManager.getInstance().setCurrentBook(daily);

        link("occasion", "5", "requiredSwitchBook", "false");
        assertEquals("switch_daily", AccountBookManager.getInstance().getCurrentBook().getAccountBookFolder());

        link("occasion", "5");
        assertEquals("switch_older", AccountBookManager.getInstance().getCurrentBook().getAccountBookFolder());
    }

    @Test
    public void emptyOrRecentTypeLinkKeepsTheCurrentBook() throws Exception {
        JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        for (AccountBookVo book : new AccountBookVo[] {daily, newer, older}) {
            BookStorage.getInstance(null).saveBook(book);
        }
        AccountBookManager.getInstance().setCurrentBook(newer);

        link("occasion", "");
        link("requiredRecentUseBookType", "");
        link("requiredRecentUseBookType", "2"); // 2: a phone book, as the current one is
        assertEquals("switch_newer", AccountBookManager.getInstance().getCurrentBook().getAccountBookFolder());
    }

    /** A switch-book link opened through the router, as the app opens a link: the router runs the function service. */
    private static void link(String... query) {
        Uri.Builder uri = Uri.parse("https://link.app.example/main/switch_book").buildUpon();
        for (int i = 0; i < query.length; i += 2) {
            uri.appendQueryParameter(query[i], query[i + 1]);
        }
        MRouter.get().build(uri.build()).navigation();
    }

    private static AccountBookVo book(String folder, int occasion, long created) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName(folder);
        AccountBookVo.setOccasion(book, occasion);
        AccountBookVo.setAccountBookCreatedTime(book, created);
        return book;
    }
}
