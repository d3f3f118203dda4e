package com.beltezo.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.Message;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The message click (MessageHandleHelper.handleMessageClick, as the message centre and a push's notice call
 * it): the message's type, its "code" and its custom arguments pick the page that opens; the message is marked read;
 * a code message that names no page is not handled and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageClickRulesTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void typeCodeAndArgumentsPickThePage() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("msg_click_book");
        FragmentActivity from = pages.keep(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        ShadowActivity started = shadowOf(from);

        Message notice = message(10, null);
        MessageHandleHelper.handleMessageClick(from, notice);
        assertEquals("MessageDetailActivity", opened(started.getNextStartedActivity()));
        assertEquals(1, notice.getRead());

        MessageHandleHelper.handleMessageClick(from, message(113, new JSONObject().put("targetBudgetActivity", 1)));
        assertEquals("BudgetMainV12Activity", opened(started.getNextStartedActivity()));

        // custom arguments come before the url; their fd_url_type names the market the url opens in
        MessageHandleHelper.handleMessageClick(from, message(1, new JSONObject()
                .put("customArgs", "a=b&fd_url_type=fd_loan_market").put("url", "https://loan.example.com/p/1")));
        Intent loan = started.getNextStartedActivity();
        assertEquals("LoanDetailActivity", opened(loan));
        assertEquals("https://loan.example.com/p/1", loan.getStringExtra("url"));

        MessageHandleHelper.handleMessageClick(from, message(4, new JSONObject().put("code", 53).put("customArgs", "storeID=T88")));
        Intent template = started.getNextStartedActivity();
        assertEquals("TemplateMarketDetailActivity", opened(template));
        assertEquals("T88", template.getStringExtra("detail_template_id"));

        MessageHandleHelper.handleMessageClick(from, message(4, new JSONObject().put("code", 14)));
        assertEquals("NavMonthTransActivity", opened(started.getNextStartedActivity()));

        MessageHandleHelper.handleMessageClick(from, message(4, new JSONObject().put("code", 3000)));
        assertEquals("MessageHandleHelper_res_id_0", JobStart.toast());
    }

    private static Message message(int type, JSONObject extra) {
        Message message = new Message();
        message.setType(type);
        message.setRead(0);
        message.setExtraParams(extra);
        return message;
    }

    private static String opened(Intent intent) {
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
