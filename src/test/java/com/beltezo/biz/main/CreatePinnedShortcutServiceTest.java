package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import com.alibaba.android.arouter.facade.Postcard;
import com.beltezo.application.JobStart;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;

/**
 * The route /main/create_pinned_shortcut pins the current shop book to the launcher: its id ties the
 * account and the synced book, the security screen opens on top, the home entrance is not offered again, and
 * an update call refreshes the pinned shortcut in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreatePinnedShortcutServiceTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = JobStart.withRouter();
    }

    private AccountBookVo book(String folder, int occasion, long syncId) {
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder(folder);
        book.setAccountBookName("Nail salon");
        book.setBindAccount("shortcut_user");
        book.setOccasion(occasion);
        AccountBookVo.setSyncAccountBookID(book, syncId);
        AccountBookManager.getInstance().setCurrentBook(book);
        return book;
    }

    private List<ShortcutInfo> pinned() {
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    @Test
    public void shopBookIsPinned() {
        AppPreferences.setCurrentAccount("shortcut_user");
        book("shortcut_beauty_book", 5, 88L);
        MRouter.get().build("/main/create_pinned_shortcut").navigation(app); // the home's shortcut tip

        List<ShortcutInfo> pinned = pinned();
        assertEquals(1, pinned.size());
        ShortcutInfo shortcut = pinned.get(0);
        assertEquals("sc-book-shortcut_user-88", shortcut.getId());
        assertEquals("Nail salon", shortcut.getShortLabel().toString());
        Intent[] intents = shortcut.getIntents();
        assertEquals(88L, intents[0].getLongExtra(CreatePinnedShortcutService.EXTRA_BOOK_ID, 0));
        assertTrue(intents[0].getBooleanExtra(CreatePinnedShortcutService.EXTRA_FIRST_ICON, false));
        assertEquals("com.beltezo.shortcut.security", intents[intents.length - 1].getAction());
        assertTrue(AccountBookKv.Companion.getDefault().isCreateBookShortcut());

        // the book renamed: the update call refreshes the pinned shortcut in place
        AccountBookManager.getInstance().getCurrentBook().setAccountBookName("Nail studio");
        MRouter.get().build("/main/create_pinned_shortcut").withBoolean("updateIcon", true).navigation(app); // as the shortcut's start asks
        assertEquals(1, pinned().size());
        assertEquals("Nail studio", pinned().get(0).getShortLabel().toString());
        assertFalse(pinned().get(0).getIntents()[0].hasExtra(CreatePinnedShortcutService.EXTRA_FIRST_ICON));
    }

    @Test
    public void noShortcutWithoutAccountUnsyncedOrPlainBook() {
        Postcard postcard = new Postcard("/main/create_pinned_shortcut", "main");
        AppPreferences.setCurrentAccount("");
        book("shortcut_guest_book", 5, 89L);
        assertFalse(new CreatePinnedShortcutService().executeFunction(postcard));

        AppPreferences.setCurrentAccount("shortcut_user");
        book("shortcut_local_book", 5, 0L); // not synced yet
        assertFalse(new CreatePinnedShortcutService().executeFunction(postcard));
        book("shortcut_plain_book", 1, 90L); // an everyday book outside the store whitelist
        assertFalse(new CreatePinnedShortcutService().executeFunction(postcard));
        assertTrue(pinned().isEmpty());
    }
}
