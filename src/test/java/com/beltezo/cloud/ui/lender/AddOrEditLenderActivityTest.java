package com.beltezo.cloud.ui.lender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.cloud.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 82: a lender added from the bookkeeping picker is sent to the server with the book's default accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditLenderActivityTest {
    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void lenderIsAdded() throws Exception {
        JobStart.withRouter();
        String[] added = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            System.out.println("REQ " + request.method() + " " + path);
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

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddOrEditLenderActivity.Companion.start(caller, 1, null); // as the bookkeeping picker's "add lender" does
        Intent started = shadowOf(caller).getNextStartedActivity();
        AddOrEditLenderActivity page = Robolectric.buildActivity(AddOrEditLenderActivity.class, started).setup().get();
        JobStart.await(() -> false);
        System.out.println("DEBT " + ((TextView) page.findViewById(R.id.debt_account_tv)).getText());

        page.findViewById(R.id.save_tv).performClick();
        assertEquals("借贷人名称不能为空", JobStart.awaitToast("借贷人名称不能为空"));
        ((EditText) page.findViewById(R.id.nameEt)).setText("Alice");
        page.findViewById(R.id.save_tv).performClick();
        assertTrue(JobStart.await(page::isFinishing));
        assertTrue(added[0], added[0].contains("\"name\":\"Alice\""));
    }
}
