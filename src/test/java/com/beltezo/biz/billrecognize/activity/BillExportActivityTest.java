package com.beltezo.biz.billrecognize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.trans.R;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * Job 155: sending chosen invoices to a mail box. A blank address and one that is no address are refused, each
 * with its message; a good one goes to the invoice server, and when that can't be reached the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillExportActivityTest {
    @Test
    public void addressIsCheckedBeforeSendingFailedSendKeepsTheScreen() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("billexport_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillExportActivity.Companion.startActivity(host, "", new ArrayList<>(Arrays.asList(11L, 12L))); // the invoice list's export
        BillExportActivity screen = Robolectric.buildActivity(BillExportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText address = screen.findViewById(R.id.email_dt);

        address.setText("  ");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("邮箱不能为空", JobStart.toast());
        address.setText("bills@");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入正确的邮箱", JobStart.toast());

        address.setText("bills@mail.example");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals("发送失败", JobStart.awaitToast("发送失败")); // no invoice server here
        assertFalse(screen.isFinishing());
    }
}
