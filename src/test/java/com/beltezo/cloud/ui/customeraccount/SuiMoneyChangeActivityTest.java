package com.beltezo.cloud.ui.customeraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountInfoPrefs;

/** Banana shells moved from the personal account into the current book are sent to the server; the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class SuiMoneyChangeActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void shellsAreMovedIntoTheBook() throws Exception {
        JobStart.withRouter();
        String[] transfer = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v1/personal/accounts")) {
                return "[{\"source_type\":\"total\",\"balance\":\"100\"}]";
            }
            if (path.endsWith("/accounts/total-balance")) {
                return "[{\"account_entity_id\":\"cb-shell-target-book\",\"source_type\":\"total\",\"balance\":\"5\"}]";
            }
            if (path.endsWith("/v1/personal/transfer")) {
                okio.Buffer body = new okio.Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                transfer[0] = body.readUtf8();
                return "{\"result_code\":\"0\",\"result_msg\":\"转入成功\"}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-shell-target-book", "Family");
        AccountInfoPrefs.setNickName("owner@example.com", "Owner"); // the signed-in profile, as the login stores it
        AccountInfoPrefs.setAvatarImage("owner@example.com", "");

        SuiMoneyChangeActivity page = pages.keep(Robolectric.buildActivity(SuiMoneyChangeActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("最多可转100贝")));
        assertTrue(ComposeTexts.click(content, "输入转账贝数"));
        JobStart.await(() -> false);
        assertTrue(ComposeTexts.type(content, "30"));
        JobStart.await(() -> false);
        assertTrue(ComposeTexts.touch(content, "确定转入")); // the button answers raw touches only
        assertTrue(JobStart.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();

        assertTrue(JobStart.await(() -> page.isFinishing()));
        assertTrue(transfer[0], transfer[0].contains("\"target_account_entity_id\":\"cb-shell-target-book\""));
        assertTrue(transfer[0], transfer[0].contains("\"trade_balance\":\"30\""));
        assertEquals("转入成功", JobStart.toast());
    }
}
