package com.beltezo.cloud.ui.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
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
 * A new cloud bookkeeping template (the template list's "add": mode 1, payout) shows its name row, and saving
 * posts the named template with the book's account, then closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class BookKeepingModifyTemplateActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void namedTemplateIsAdded() throws Exception {
        JobStart.withRouter();
        String[] added = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v2/account-book/accounts")) {
                return "{\"data\":[{\"id\":\"g1\",\"name\":\"现金\",\"accounts\":[{\"id\":\"a1\",\"name\":\"Wallet\",\"type\":\"Cash\","
                        + "\"currency\":{\"code\":\"CNY\"}}]}]}";
            }
            if (path.endsWith("/recently-use")) return "[]";
            if (path.endsWith("/transaction-template") && "POST".equals(request.method())) {
                okio.Buffer body = new okio.Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                added[0] = body.readUtf8();
                return "{\"id\":\"t1\",\"name\":\"Lunch\"}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-template-book-0001", "Home");

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        BookKeepingModifyTemplateActivity.Companion.startActivity(list, 1, "payout", null);
        BookKeepingModifyTemplateActivity page = pages.keep(Robolectric.buildActivity(BookKeepingModifyTemplateActivity.class,
                shadowOf(list).getNextStartedActivity())).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.templateItemLy).getVisibility());
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).toString().contains("Wallet")));

        ((EditText) page.findViewById(R.id.template_name_et)).setText("Lunch");
        page.findViewById(R.id.saveBtn).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        JSONObject template = new JSONObject(added[0]);
        assertEquals("Lunch", template.getString("name"));
        assertEquals("Expense", template.getString("business_type"));
        assertEquals("a1", template.getJSONObject("account").getString("id"));
    }
}
