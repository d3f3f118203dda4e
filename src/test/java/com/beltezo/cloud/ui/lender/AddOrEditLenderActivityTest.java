package com.beltezo.cloud.ui.lender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A lender added from the bookkeeping page's lender picker is sent to the server with the book's first debt
 * and liability accounts; a nameless one is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditLenderActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void lenderIsAddedWithTheBooksAccounts() throws Exception {
        JobStart.withRouter();
        String[] added = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v2/account-book/accounts")) {
                return "{\"data\":[{\"id\":\"g1\",\"name\":\"债权账户\",\"accounts\":[{\"id\":\"a1\",\"name\":\"Loans\",\"type\":\"Debt\",\"currency\":{\"code\":\"CNY\"}}]},"
                        + "{\"id\":\"g2\",\"name\":\"负债账户\",\"accounts\":[{\"id\":\"a2\",\"name\":\"Owed\",\"type\":\"Liability\",\"currency\":{\"code\":\"CNY\"}}]}]}";
            }
            if (path.endsWith("/accounts/recently-use")) {
                return "[]";
            }
            if (path.endsWith("/v2/account-book/lender") && "POST".equals(request.method())) {
                okio.Buffer body = new okio.Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                added[0] = body.readUtf8();
                return "{\"id\":\"77\",\"name\":\"Alice\"}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-lender-book-0001", "Family");

        Activity bookkeeping = Robolectric.buildActivity(Activity.class).setup().get();
        AddOrEditLenderActivity.Companion.start(bookkeeping, 1, null); // as the lender picker's "add" does
        AddOrEditLenderActivity page = pages.keep(Robolectric.buildActivity(AddOrEditLenderActivity.class,
                shadowOf(bookkeeping).getNextStartedActivity())).setup().get();
        TextView debt = page.findViewById(R.id.debt_account_tv);
        assertTrue(JobStart.await(() -> "Loans(CNY)".equals(debt.getText().toString())));
        assertEquals("Owed(CNY)", ((TextView) page.findViewById(R.id.liabilities_account_tv)).getText().toString());

        page.findViewById(R.id.save_tv).performClick();
        assertEquals("借贷人名称不能为空", JobStart.awaitToast("借贷人名称不能为空"));
        assertNull(added[0]);
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.nameEt)).setText("Alice");
        page.findViewById(R.id.save_tv).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        JSONObject lender = new JSONObject(added[0]);
        assertEquals("Alice", lender.getString("name"));
        assertEquals("a1", lender.getJSONObject("debt_account").getString("id"));
        assertEquals("a2", lender.getJSONObject("liability_account").getString("id"));
    }
}
