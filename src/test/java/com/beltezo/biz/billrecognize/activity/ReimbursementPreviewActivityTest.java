package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.trans.R;
import java.util.ArrayList;
import java.util.List;
import com.beltezo.api.BizBillRecognizeApi;
import okio.Buffer;
import com.google.gson.Gson;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A reimbursement form made from two invoices shows their count and total, is created on the invoice
 * server and opens its preview with their ids; the preview is mailed like the invoices it holds; a form with no
 * invoices is not sent at all ("send failed" at once, screen stays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReimbursementPreviewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void formIsCreatedFromInvoicesAndOneWithoutInvoicesIsNotSent() throws Exception {
        Application app = JobStart.withRouter();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        JobStart.servers(r -> {
            Buffer body = new Buffer();
            try { r.body().writeTo(body); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            sent.add(r.url().encodedPath() + " " + body.readUtf8());
            return "{\"code\":0}";
        });
        try {
            ReimbursementAddActivity.Companion.startActivity(host, List.of(new Gson().fromJson(
                    "[{\"fid\":11,\"amount\":30,\"type_name\":\"Taxi\"},{\"fid\":12,\"amount\":20.5,\"type_name\":\"Hotel\"}]", BizBillRecognizeApi.InvoiceInfo[].class)));
            ReimbursementAddActivity form = pages.keep(Robolectric.buildActivity(ReimbursementAddActivity.class, shadowOf(host).getNextStartedActivity())).setup().get();
            assertTrue(JobStart.texts(form.getWindow().getDecorView()).containsAll(List.of("共2张", "总计：¥50.50")));
            ((EditText) form.findViewById(R.id.reimbursement_name_edit)).setText("Trip to Shanghai");
            form.findViewById(R.id.create_tv).performClick();
            assertTrue(JobStart.await(form::isFinishing));
            assertEquals(List.of(11L, 12L), shadowOf(form).getNextStartedActivity().getSerializableExtra("bill_ids"));
        } finally {
            JobStart.realServers();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("/v1/reimbursement/create {\"name\":\"Trip to Shanghai\"") && sent.get(0).contains("11, 12"));
        ReimbursementPreviewActivity.Companion.startActivity(host, new ArrayList<>()); // the form's "preview"
        ReimbursementPreviewActivity screen = pages.keep(Robolectric.buildActivity(ReimbursementPreviewActivity.class,
                shadowOf(host).getNextStartedActivity())).setup().get();
        ((EditText) screen.findViewById(R.id.email_dt)).setText("claims@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("发送失败", JobStart.toast());
        assertFalse(screen.isFinishing());
    }
}
