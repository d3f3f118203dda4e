package com.beltezo.book.bookinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.biz.main.mainpage.task.JoinTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.http.ApiError;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountManager;
import unnamed.AdSlotInfo;
import unnamed.AppPreferences;
import unnamed.BookStorage;

/**
 * The join by invitation code (MainAccountBookManager, as JoinInviteAccBookActivity and InvitationMessageHelper
 * call it): an empty code is refused before any request; a code the server refuses, or an answer it can't read,
 * ends in an ApiError that reaches the listener too; an accepted code gives the joined book. The main page's join
 * (JoinTask) removes only a book it made itself when the joined book's sync fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteJoinErrorsTest {

    @After
    public void realServers() {
        AppPreferences.setAccessToken("");
        JobStart.realServers();
    }

    @Test
    public void refusedOrUnreadableJoinsReportAnApiError() throws Exception {
        JobStart.withRouter();
        List<String> asked = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        MainAccountBookManager.OnInviteErrorListener listener = (code, error) -> heard.add(code);
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            asked.add(path);
            if (path.contains("/GOOD7/")) {
                return "{\"member_id\":3,\"joined_book\":{\"accountbook_id\":4021,\"accountbook_name\":\"Family\","
                        + "\"accountbook_owner\":\"lily\"}}";
            }
            return path.contains("/GARBLED/") ? "{not json" : null; // null: 404
        });
        MainAccountBookManager books = MainAccountBookManager.getInstance();

        try {
            books.joinWithCallback("", listener);
            fail("an empty code was sent");
        } catch (ApiError e) {
            fail("an empty code reached the server");
        } catch (Exception expected) {
            assertTrue(asked.isEmpty());
        }

        try {
            books.joinWithCallback("BAD1", listener);
            fail("a refused code joined");
        } catch (ApiError e) {
            assertEquals(404, e.getHttpCode());
            assertEquals("[-1]", heard.toString());
        }

        try {
            books.joinWithCallback("GARBLED", listener);
            fail("an unreadable answer joined");
        } catch (ApiError e) {
            assertEquals("[-1, -1]", heard.toString());
        }

        AdSlotInfo joined = books.joinByInviteCode("GOOD7");
        assertEquals("Family", joined.getFormat());
        assertEquals(4021, joined.getSlotId());
    }

    @Test
    public void failedSyncOfAJoinedBookKeepsTheBookAlreadyOnThePhone() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().contains("/GOOD7/")
                ? "{\"member_id\":3,\"joined_book\":{\"accountbook_id\":4021,\"accountbook_name\":\"Family\","
                        + "\"accountbook_owner\":\"lily\"}}"
                : null); // null: 404, so the book's sync fails
        AppPreferences.setCurrentAccount("member@example.com"); // signed in, as joining asks; @After signs out
        AppPreferences.setAccessToken("tok-m");
        String user = AccountManager.getAccountName();
        AccountBookVo mine = new AccountBookVo("Family", BookStorage.getDefaultFolder(), user); // joined before
        mine.setSyncAccountBookID(4021);
        MyMoneyAccountBookManager.getInstance().addAccountBook(mine, false);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JoinTask(page, null).execute("GOOD7"); // the same code again: the book on the phone is reused
        assertTrue(JobStart.await(() -> ShadowDialog.getLatestDialog() instanceof SyncProgressDialog
                && ShadowDialog.getLatestDialog().findViewById(com.beltezo.bookop.R.id.sync_close).getVisibility() == View.VISIBLE));
        ShadowDialog.getLatestDialog().findViewById(com.beltezo.bookop.R.id.sync_close).performClick(); // the failure's close

        assertNotNull(BookStorage.getInstance(user).getAccountBookById(4021));
    }
}
