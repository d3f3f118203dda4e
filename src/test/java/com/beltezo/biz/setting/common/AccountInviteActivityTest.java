package com.beltezo.biz.setting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.OpenPages;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ToastUtils;

/**
 * Inviting a member to the current book. The invite screen refuses a blank receiver, one that is neither
 * a mail address nor a phone number, and the user's own account, each with its message, and stays open; the code
 * screen (opened with the invite code the server hands back for a pending invite) shows the book and the code,
 * sends both by SMS and copies the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInviteActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() {
        AppPreferences.setCurrentAccount(""); // later tests in this JVM start without an account
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void refusesBadReceiversThenSharesThePendingCode() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("invite_member_book");
        book.setAccountBookName("Household");
        AccountBookManager.getInstance().setCurrentBook(book);
        AppPreferences.setCurrentAccount("owner@example.com");

        AccountInviteActivity invite = pages.keep(Robolectric.buildActivity(AccountInviteActivity.class)).setup().get();
        TextView receiver = invite.findViewById(R.id.receiver_eact);
        String[][] refused = {
                {"   ", app.getString(R.string.AccountInviteActivity_res_id_1)},
                {"not an address", app.getString(R.string.AccountInviteActivity_res_id_2)},
                {"Owner@Example.com", app.getString(R.string.AccountInviteActivity_res_id_3)},
        };
        for (String[] c : refused) {
            receiver.setText(c[0]);
            assertTrue(invite.findViewById(R.id.invite_btn).isEnabled());
            invite.findViewById(R.id.invite_btn).performClick();
            assertEquals(c[1], toast());
            assertFalse(invite.isFinishing());
        }

        Intent intent = new Intent(app, InviteMemberActivity.class).putExtra("inviteCode", "K7Q2");
        InviteMemberActivity code = pages.keep(Robolectric.buildActivity(InviteMemberActivity.class, intent)).setup().get();
        assertTrue(((TextView) code.findViewById(R.id.acc_book_name_tv)).getText().toString().contains("Household"));
        code.findViewById(R.id.sms_btn).performClick();
        Intent sms = shadowOf(code).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("Household") && body.contains("K7Q2"));
        code.findViewById(R.id.clipboard_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("K7Q2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // opened without a code (nothing to share): it closes at once
        InviteMemberActivity none = pages.keep(Robolectric.buildActivity(InviteMemberActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }
}
