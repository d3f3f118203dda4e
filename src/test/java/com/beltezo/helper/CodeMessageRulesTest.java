package com.beltezo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppPreferences;

/**
 * The rules under the code messages (MessageHandleHelper.handleCodeMessage, as a clicked push or message of
 * type 4 reaches it): a custom argument is found by its whole name, and one without a value names no template; code 19
 * opens the share centre only for a share book of the signed-in user, else the page that makes the book a share book,
 * and that choice is made afresh for each message; code 37 sends a signed-out user to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeMessageRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void tearDown() {
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void customArgumentsMatchWholeNames() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("code_msg_args");
        FragmentActivity from = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        ShadowActivity started = shadowOf(from);

        MessageHandleHelper.handleMessageClick(from, code(53, "storeIDs=T1&storeID=T%2088"));
        assertEquals("T 88", started.getNextStartedActivity().getStringExtra("detail_template_id"));

        MessageHandleHelper.handleMessageClick(from, code(53, "storeID&x=1"));
        Intent detail = started.getNextStartedActivity();
        assertEquals("TemplateMarketDetailActivity", opened(detail));
        assertFalse(detail.hasExtra("detail_template_id"));
    }

    @Test
    public void shareCentreIsChosenPerMessage() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = JobStart.openBook("code_msg_share");
        FragmentActivity from = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        ShadowActivity started = shadowOf(from);

        MessageHandleHelper.handleMessageClick(from, code(19, null));
        assertEquals("AccountBookConvertToShareAccBook", opened(started.getNextStartedActivity()));

        AppPreferences.setCurrentAccount("lilei");
        book.setBindAccount("lilei");
        AccountBookVo.setType(book, "share");
        MessageHandleHelper.handleMessageClick(from, code(19, null));
        assertEquals("ShareCenterActivity", opened(started.getNextStartedActivity()));
    }

    @Test
    public void userInfoCodeSendsASignedOutUserToLogin() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("code_msg_user");
        FragmentActivity from = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();

        MessageHandleHelper.handleMessageClick(from, code(37, null));
        assertEquals("LoginAndRegisterActivity", opened(shadowOf(from).getNextStartedActivity()));
    }

    private static Message code(int code, String customArgs) throws Exception {
        JSONObject extra = new JSONObject().put("code", code);
        if (customArgs != null) {
            extra.put("customArgs", customArgs);
        }
        Message message = new Message();
        message.setType(4);
        message.setRead(0);
        message.setExtraParams(extra);
        return message;
    }

    private static String opened(Intent intent) {
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
