package com.beltezo.cloud.ui.account.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.data.AccountType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A cash account named on the cloud book's add-account page is sent to the server; the page says so and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountEditActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final List<String> added = new ArrayList<>();

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void namedAccountIsAdded() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            if ("POST".equals(request.method()) && request.url().encodedPath().endsWith("/account-book/account")) {
                try (Buffer body = new Buffer()) {
                    request.body().writeTo(body);
                    added.add(body.readUtf8());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return "{}";
        });
        JobStart.cloudBook("cb-account-edit-book", "Home");
        AccountEditActivity page = pages.keep(Robolectric.buildActivity(AccountEditActivity.class)).setup().get(); // "new cash account"
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.type(content, "Wallet")));
        assertTrue(ComposeTexts.click(content, content.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_201))); // save

        assertTrue(JobStart.await(page::isFinishing));
        assertEquals(1, added.size());
        assertTrue(added.get(0), added.get(0).contains("\"Wallet\""));
        assertEquals("新增账户成功", JobStart.toast());
    }

    @Test
    public void typedCardNumberIsSent() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            if ("POST".equals(request.method()) && request.url().encodedPath().endsWith("/account-book/account")) {
                try (Buffer body = new Buffer()) {
                    request.body().writeTo(body);
                    added.add(body.readUtf8());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return "{}";
        });
        JobStart.cloudBook("cb-account-edit-book", "Home");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AccountEditActivity.class)
                .putExtra(AccountEditActivity.EXTRA_ACCOUNT_GROUP_TYPE, AccountType.DEBIT_CARD); // "new debit card account"
        AccountEditActivity page = pages.keep(Robolectric.buildActivity(AccountEditActivity.class, intent)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.type(content, "Salary")));
        assertTrue(ComposeTexts.type(content, "1234", 1)); // the card number's last digits
        assertTrue(ComposeTexts.click(content, content.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_201))); // save

        assertTrue(JobStart.await(page::isFinishing));
        assertEquals(1, added.size());
        assertTrue(added.get(0), added.get(0).contains("\"card_no\":\"1234\""));
    }
}
