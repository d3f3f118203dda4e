package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.report.ReportShareService;
import com.beltezo.vendor.socialshare.ShareType;
import com.zenlanix.sharelib.R;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.ApiUrlConfig;

/**
 * A report's picture is uploaded once for its share link; QQ (its SDK stand-in: not installed) answers an
 * error, copying the link then reuses the uploaded address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class ReportSharePreviewActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void reportPictureUploadedOnceAndShared() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("report_share_book");
        AtomicInteger uploads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0); // the report-share server
        server.createContext("/", exchange -> {
            uploads.incrementAndGet();
            byte[] body = "{\"ResultCode\":0,\"ResultMessage\":\"https://share.example/r/7\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiUrlConfig.getInstance().reportShareUrl = "http://localhost:" + server.getAddress().getPort() + "/normal/report_share.do";
            // as the report page saves its chart before it opens the preview
            new ReportShareService().saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true);
            ReportSharePreviewActivity page = pages.keep(Robolectric.buildActivity(ReportSharePreviewActivity.class,
                    new Intent(app, ReportSharePreviewActivity.class).putExtra("shareTitle", "May report"))).setup().get();

            page.shareLinkContent(ShareType.QQ);
            JobStart.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.share_sdk_not_install_qq), JobStart.toast());
            page.shareLinkContent(ShareType.COPYLINK);
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("https://share.example/r/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(1, uploads.get());
        } finally {
            server.stop(0);
        }
    }
}
