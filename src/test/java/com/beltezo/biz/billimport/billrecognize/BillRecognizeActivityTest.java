package com.beltezo.biz.billimport.billrecognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.api.BizBillRecognizeApi;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.billrecognize.activity.BillEditActivity;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.trans.R;
import com.beltezo.widget.EditInvoiceItem;
import com.google.zxing.BarcodeFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BarcodeResult;

/**
 * /trans/bill_recognize, with the camera allowed, opens the camera page; a scanned invoice code is sent to
 * the invoice server, and the bill it recognises opens in the bill editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillRecognizeActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void scannedCodeIsRecognisedByTheServer() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("bill_recognize_book");
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/sweep_code_import")
                ? "{\"code\":0,\"data\":{\"fid\":9,\"type_name\":\"Taxi\",\"amount\":12.5}}" : "{}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/bill_recognize").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        BillRecognizeActivity recognize = pages.keep(Robolectric.buildActivity(BillRecognizeActivity.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
        JobStart.await(() -> shadowOf(recognize).peekNextStartedActivity() != null); // asks for the camera after 0.8 s
        assertTrue(recognize.isFinishing());
        BillCameraRecognizeActivity camera = pages.keep(Robolectric.buildActivity(BillCameraRecognizeActivity.class,
                shadowOf(recognize).getNextStartedActivity())).setup().get();

        camera.setListener(new BarcodeResult("01,10,044031900111,12345678,12.50,20250301,", null, null, BarcodeFormat.QR_CODE));
        JobStart.await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(BillEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Taxi", ((BizBillRecognizeApi.InvoiceInfo) editor.getParcelableExtra("bill_info")).getTypeName());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void saveAndNewSendsTheEditedRows() throws Exception {
        Application app = JobStart.app();
        JobStart.openBook("bill_edit_book").setAccountBookName("Home");
        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/invoice/9")) {
                return "{}";
            }
            try (Buffer body = new Buffer()) {
                request.body().writeTo(body);
                sent.add(body.readUtf8());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return "{\"code\":0}";
        });
        BizBillRecognizeApi.InvoiceInfo bill = new BizBillRecognizeApi.InvoiceInfo();
        bill.setId(9);
        bill.setWay("1");
        bill.setType("10");
        bill.setTypeName("Taxi");
        bill.setNumber("111");
        // as the camera page opens the editor with a recognised bill
        Intent intent = new Intent(app, BillEditActivity.class).putExtra("is_import", true).putExtra("bill_info", bill);
        BillEditActivity editor = pages.keep(Robolectric.buildActivity(BillEditActivity.class, intent)).setup().get();

        ((EditInvoiceItem) editor.findViewById(R.id.item3)).setContent("222");
        editor.findViewById(R.id.save_and_new_btn).performClick();
        assertTrue(JobStart.await(editor::isFinishing));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"invoice_number\":\"222\""));
    }
}
