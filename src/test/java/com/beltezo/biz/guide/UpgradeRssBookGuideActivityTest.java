package com.beltezo.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.accountbook.UpgradeAccountBookActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;
import unnamed.BookStorage;

/**
 * Job 59: the share-record guide opened before an upgrade answers RESULT_OK, and the upgrade page registers the
 * selected local book with the sync server (POST /accountbooks) and keeps the id it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeRssBookGuideActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private UpgradeRssBookGuideActivity open(Application app) {
        // as UpgradeForShareCenterActivity starts it for REQUEST_CODE_SHOW_GUIDE_PAGE
        return pages.keep(Robolectric.buildActivity(UpgradeRssBookGuideActivity.class, new Intent(app, UpgradeRssBookGuideActivity.class))).setup().get();
    }

    @Test
    public void upgradeRegistersTheBook() throws Exception {
        Application app = JobStart.withRouter();
        unnamed.GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // as a first start stores it: the sync the page starts reads it (else native code)
        UpgradeRssBookGuideActivity guide = open(app);
        guide.findViewById(R.id.upgrade_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        JobStart.noPhoneBooks();
        AccountBookVo book = MyMoneyAccountBookManager.getInstance().createAccountBook("Home", "", "", "", 0);
        List<String> sent = new ArrayList<>();
        HttpServer sync = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        sync.createContext("/", exchange -> {
            sent.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = (exchange.getRequestURI().getPath().equals("/accountbooks") ? "{\"id\":88}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        sync.start();
        String was = URLConfig.syncUrl;
        URLConfig.syncUrl = "http://localhost:" + sync.getAddress().getPort();
        AppPreferences.setCurrentAccount("owner@example.com");
        BookStorage phone = BookStorage.getInstance(null);
        try {
            UpgradeAccountBookActivity page = pages.keep(Robolectric.buildActivity(UpgradeAccountBookActivity.class,
                    new Intent(app, UpgradeAccountBookActivity.class).putExtra("accountBookVo", book))).setup().get();
            page.onCustomMenuClick(null);
            assertTrue(JobStart.await(() -> phone.listAccountBooks().get(0).getSyncAccountBookID() == 88));
            assertTrue(sent.get(0), sent.get(0).startsWith("POST /accountbooks {\"name\":\"Home\""));
        } finally {
            URLConfig.syncUrl = was;
            sync.stop(0);
            JobStart.realServers();
            JobStart.noPhoneBooks();
        }
    }
}
