package com.beltezo.book.bookinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.http.ApiError;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AdSlotInfo;

/**
 * Job 66's join by invitation code (MainAccountBookManager, as JoinInviteAccBookActivity and InvitationMessageHelper
 * call it): an empty code is refused before any request; a code the server refuses, or an answer it can't read,
 * ends in an ApiError that reaches the listener too; an accepted code gives the joined book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteJoinErrorsTest {

    @After
    public void realServers() {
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
}
