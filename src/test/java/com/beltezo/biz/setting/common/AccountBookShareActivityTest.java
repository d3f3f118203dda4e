package com.beltezo.biz.setting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.ShareInfoStore;

/**
 * The read-only share page, offline, shows the share this phone recorded at the last sync (the book's
 * share store): the shared layout with its download count, not the "share" prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBookShareActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() { // the preferences outlive the test in this JVM
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void offlinePageShowsTheRecordedShare() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("shared_read_only_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        ShareInfoStore store = ShareInfoStore.forBook(book); // as ForumShareHelper stores a synced share
        store.setFollowers(7);
        store.setLastShareTime(1_700_000_000_000L);

        AccountBookShareActivity page = pages.keep(Robolectric.buildActivity(AccountBookShareActivity.class)).setup().get();
        View prompt = page.findViewById(R.id.have_not_shared_account_book_ly);
        for (int i = 0; i < 50 && prompt.getVisibility() != View.GONE; i++) { // read on a background thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.have_shared_account_book_ly).getVisibility());
        assertTrue(hasText(page.findViewById(R.id.accbook_download_amount_gtc), "7"));
    }

    @Test
    public void unboundBookIsNotShared() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("unbound_local_book"); // a local book, bound to no account

        AccountBookShareActivity page = pages.keep(Robolectric.buildActivity(AccountBookShareActivity.class)).setup().get();
        page.findViewById(R.id.not_shared_acccout_book_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.beltezo.book.R.string.ShareAccountBookManager_res_id_2), JobStart.toast());
        assertNull(shadowOf(page).peekNextStartedActivity()); // no share preview
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
