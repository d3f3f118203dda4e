package com.beltezo.biz.personalcenter.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.personalcenter.qrcode.scan.QRCodeScanActivity;
import com.beltezo.vendor.router.MRouter;
import com.google.zxing.BarcodeFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BarcodeResult;

/**
 * A web-login QR code scanned by a signed-in user opens the login page for its uuid; confirming sends the
 * uuid with the user's token and the web side is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeLoginActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void signOut() {
        JobStart.realServers();
        AppPreferences.setZenlanixAccessToken("");
    }

    @Test
    public void scannedWebLoginIsConfirmed() throws Exception {
        JobStart.withRouter();
        List<String> asked = new ArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v1/user/qrscan") || path.endsWith("/v1/user/confirm_login")) {
                asked.add(path.substring(path.lastIndexOf('/') + 1) + " " + request.url().queryParameter("uuid") + " "
                        + request.header("Authorization"));
                return "{\"status\":\"0\"}";
            }
            return "{}";
        });
        AppPreferences.setCurrentAccount("owner@example.com");
        AppPreferences.setZenlanixAccessTokenType("Bearer");
        AppPreferences.setZenlanixAccessToken("tok123");

        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/scan").navigation(personal);
        JobStart.await(() -> shadowOf(personal).peekNextStartedActivity() != null);
        QRCodeScanActivity scan = pages.keep(Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(personal).getNextStartedActivity())).setup().get();
        scan.setListener(new BarcodeResult("https://web.example.com/api/qrcode_forward.do?type=1&uuid=web-42", null, null,
                BarcodeFormat.QR_CODE)); // the camera decodes the page's code

        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals("web-42", opened.getStringExtra("scan_uuid"));
        QRCodeLoginActivity login = pages.keep(Robolectric.buildActivity(QRCodeLoginActivity.class, opened)).setup().get();
        assertTrue(JobStart.await(() -> asked.size() == 1));
        login.findViewById(R.id.login_confirm_btn).performClick();
        assertTrue(JobStart.await(() -> asked.size() == 2));
        assertEquals("confirm_login web-42 Bearer tok123", asked.get(1));
        assertEquals(login.getString(R.string.QRCodeLoginActivity_res_id_13), JobStart.awaitToast(login.getString(R.string.QRCodeLoginActivity_res_id_13)));
    }

    @Test
    public void joinStoreCodeWithNonNumericRoleFailsWithoutRequest() throws Exception {
        JobStart.withRouter();
        List<String> asked = new ArrayList<>();
        JobStart.servers(request -> {
            asked.add(request.url().encodedPath());
            return "{}";
        });
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/scan").navigation(personal);
        JobStart.await(() -> shadowOf(personal).peekNextStartedActivity() != null);
        QRCodeScanActivity scan = pages.keep(Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(personal).getNextStartedActivity())).setup().get();
        scan.setListener(new BarcodeResult("https://shop.example.com/joinStore?code=S77&roleId=cashier", null, null,
                BarcodeFormat.QR_CODE));

        assertEquals("店铺加入失败", JobStart.awaitToast("店铺加入失败"));
        assertTrue(asked.toString(), asked.stream().noneMatch(path -> path.contains("join_store")));
    }
}
