package com.beltezo.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.main.UpgradeLocalAccBookGuideActivity;
import com.beltezo.biz.main.accountbook.UpgradeAccountBookActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;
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
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppPreferences;
import unnamed.BookStorage;

/**
 * The share-record guide opened before an upgrade answers RESULT_OK, and the upgrade page registers the
 * selected local book with the sync server (POST /accountbooks) and keeps the id it is given; the guide to upgrade
 * the phone's local books (/main/upgrade_local_account_book) counts them, its two key phrases in bold.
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
        BookStorage account = BookStorage.getInstance("owner@example.com"); // the upgraded book joins the account's books
        try {
            UpgradeAccountBookActivity page = pages.keep(Robolectric.buildActivity(UpgradeAccountBookActivity.class,
                    new Intent(app, UpgradeAccountBookActivity.class).putExtra("accountBookVo", book))).setup().get();
            page.onCustomMenuClick(null);
            assertTrue(JobStart.await(() -> account.getAccountBookById(88) != null));
            assertTrue(sent.get(0), sent.get(0).startsWith("POST /accountbooks {\"name\":\"Home\""));
            // the sync the page runs next ends here (the page closes or the sync offers a retry), not in the next test
            assertTrue(JobStart.await(() -> page.isFinishing() || ShadowDialog.getLatestDialog() instanceof SyncProgressDialog
                    && ShadowDialog.getLatestDialog().findViewById(R.id.sync_close).getVisibility() == View.VISIBLE));
        } finally {
            URLConfig.syncUrl = was;
            sync.stop(0);
            JobStart.realServers();
            if (account.getAccountBookById(88) != null) account.removeBook(account.getAccountBookById(88), false);
            JobStart.noPhoneBooks();
        }
    }

    @Test
    public void localBooksGuideCountsThePhonesBooks() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.noPhoneBooks();
        MyMoneyAccountBookManager.getInstance().createAccountBook("Home", "", "", "", 0);
        MyMoneyAccountBookManager.getInstance().createAccountBook("Travel", "", "", "", 0);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MRouter.get().build("/main/upgrade_local_account_book").navigation(caller);
            JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
            UpgradeLocalAccBookGuideActivity guide = pages.keep(Robolectric.buildActivity(UpgradeLocalAccBookGuideActivity.class,
                    shadowOf(caller).getNextStartedActivity())).setup().get();
            TextView tips = guide.findViewById(com.beltezo.R.id.tips_tv);
            String count = String.format(app.getString(com.beltezo.R.string.UpgradeLocalAccBookGuideActivity_res_id_4), 2);
            assertTrue(JobStart.await(() -> count.equals(tips.getText().toString())));
            Spanned shown = (Spanned) tips.getText();
            StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
            assertEquals(2, bold.length);
            assertEquals(app.getString(com.beltezo.R.string.UpgradeLocalAccBookGuideActivity_res_id_5),
                    shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());
            assertEquals(app.getString(com.beltezo.R.string.UpgradeLocalAccBookGuideActivity_res_id_6),
                    shown.subSequence(shown.getSpanStart(bold[1]), shown.getSpanEnd(bold[1])).toString());
            assertFalse(guide.isFinishing());
        } finally {
            JobStart.noPhoneBooks();
        }
    }
}
