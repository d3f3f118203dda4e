package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.trans.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 156: a reimbursement form's preview is mailed like the invoices it holds; a form with no invoices is not
 * sent at all ("send failed" at once, screen stays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReimbursementPreviewActivityTest {
    @Test
    public void formWithoutInvoicesIsNotSent() throws Exception {
        Application app = JobStart.withRouter();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReimbursementPreviewActivity.Companion.startActivity(host, new ArrayList<>()); // the form's "preview"
        ReimbursementPreviewActivity screen = Robolectric.buildActivity(ReimbursementPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.email_dt)).setText("claims@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("发送失败", JobStart.toast());
        assertFalse(screen.isFinishing());
    }
}
