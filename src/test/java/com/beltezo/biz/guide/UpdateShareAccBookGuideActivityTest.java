package com.beltezo.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.AccountBookConvertToShareAccBook;
import com.beltezo.book.MyMoneyAccountBookManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.TextContentDialog;

/**
 * The shared-book update reminder hands the caller the user's choice with the book it was opened for; and
 * converting the current local book to a shared book registers it with the sync server (POST /accountbooks) and
 * keeps the id it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateShareAccBookGuideActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void choiceComesBackAndConvertRegistersTheBook() throws Exception {
        Application app = JobStart.withRouter();
        unnamed.GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // as a first start stores it: the sync the page starts reads it (else native code)
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookName("Family");
        UpdateShareAccBookGuideActivity guide = pages.keep(Robolectric.buildActivity(UpdateShareAccBookGuideActivity.class,
                new Intent(app, UpdateShareAccBookGuideActivity.class).putExtra("account_book_vo", book))).setup().get();
        guide.findViewById(R.id.update_accbook_tv).performClick();
        ShadowActivity shadow = shadowOf(guide);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("update_accbook", shadow.getResultIntent().getStringExtra("choice"));
        assertEquals("Family", ((AccountBookVo) shadow.getResultIntent().getParcelableExtra("account_book_vo")).getAccountBookName());

        JobStart.noPhoneBooks();
        AccountBookVo before = AccountBookManager.getInstance().getCurrentBook();
        AccountBookManager.getInstance().setCurrentBook(MyMoneyAccountBookManager.getInstance().createAccountBook("Home", "", "", "", 0));
        List<String> sent = new ArrayList<>();
        HttpServer sync = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        sync.createContext("/", exchange -> {
            sent.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = (exchange.getRequestURI().getPath().equals("/accountbooks") ? "{\"id\":89}" : "{}").getBytes(StandardCharsets.UTF_8);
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
            AccountBookConvertToShareAccBook page = pages.keep(Robolectric.buildActivity(AccountBookConvertToShareAccBook.class)).setup().get();
            ((CheckBox) page.findViewById(R.id.upgrade_cb)).setChecked(true);
            page.findViewById(R.id.begin_share_acc_btn).performClick();
            assertTrue(JobStart.await(() -> account.getAccountBookById(89) != null));
            assertTrue(sent.get(0), sent.get(0).startsWith("POST /accountbooks {\"name\":\"Home\""));
            // the sync the page runs next ends here (the page closes or asks to retry), not in the next test
            assertTrue(JobStart.await(() -> page.isFinishing() || ShadowDialog.getLatestDialog() instanceof TextContentDialog));
        } finally {
            URLConfig.syncUrl = was;
            sync.stop(0);
            JobStart.realServers();
            if (account.getAccountBookById(89) != null) account.removeBook(account.getAccountBookById(89), false);
            JobStart.noPhoneBooks();
            AccountBookManager.getInstance().setCurrentBook(before);
        }
    }
}
