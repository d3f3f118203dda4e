package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.OpenPages;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * An invitation to a shared book, handed over by the home screen as JSON, names the inviter and the book;
 * a logged-in user accepts it with RESULT_OK. An unreadable invitation closes the screen without a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteShowMessageActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private InviteShowMessageActivity open(Application app, String inviteItem) {
        // as MainActivityV12 opens it for request 2003
        Intent intent = new Intent(app, InviteShowMessageActivity.class).putExtra("inviteItem", inviteItem);
        return pages.keep(Robolectric.buildActivity(InviteShowMessageActivity.class, intent)).setup().get();
    }

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    @Test
    public void loggedInUserAcceptsInvitation() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AppPreferences.setCurrentAccount("invitee");

        InviteShowMessageActivity invite = open(app, "{\"inviterAccount\":\"lily@example.com\",\"accountBookName\":\"Family\","
                + "\"invitationCode\":\"K7Q2\",\"syncAccountBookID\":4021,\"from\":\"qrcode\"}");
        assertEquals("lily", ((TextView) invite.findViewById(R.id.from_user_tv)).getText().toString());
        assertTrue(((TextView) invite.findViewById(R.id.message_tv)).getText().toString().contains("Family"));
        invite.findViewById(R.id.accept_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        assertTrue(invite.isFinishing());

        InviteShowMessageActivity broken = open(app, "not json");
        assertTrue(broken.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());
    }
}
