package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Sending chosen invoices to a mail box. A blank address and one that is no address are refused, each
 * with its message; a good one goes to the invoice server with the invoices' ids, and once sent the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillExportActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void addressIsCheckedBeforeSendingThenTheIdsAreMailed() throws Exception {
        Application app = JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/send_mail")) {
                return null;
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(body.readUtf8());
            return "{\"code\":0}";
        });
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("billexport_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillExportActivity.Companion.startActivity(host, "", new ArrayList<>(Arrays.asList(11L, 12L))); // the invoice list's export
        BillExportActivity screen = pages.keep(Robolectric.buildActivity(BillExportActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
        EditText address = screen.findViewById(R.id.email_dt);

        address.setText("  ");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("邮箱不能为空", JobStart.toast());
        address.setText("bills@");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入正确的邮箱", JobStart.toast());

        address.setText("bills@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("发送成功", JobStart.awaitToast("发送成功"));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"mail_address\":\"bills@mail.example\"") && sent.get(0).contains("\"ids\":[11,12]"));
        assertTrue(screen.isFinishing());
    }
}
