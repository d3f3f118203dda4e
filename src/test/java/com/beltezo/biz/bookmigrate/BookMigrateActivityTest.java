package com.beltezo.biz.bookmigrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
import unnamed.BookStorage;

/**
 * After signing in, the migration page counts the phone's offline books among what moves into the account;
 * confirming registers the offline book with the sync server and moves it into the account's books.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookMigrateActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final AccountBookVo travel = new AccountBookVo();

    @After
    public void removeBook() throws Exception {
        BookStorage.getInstance(null).removeBook(travel, false); // later tests list the phone's books
        BookStorage.getInstance("owner@example.com").removeBook(travel, false); // and the account's
    }

    @Test
    public void offlineBookIsOfferedAndMigrated() throws Exception {
        JobStart.withRouter();
        JobStart.noPhoneBooks(); // books earlier tests saved outlive them in this JVM
        travel.setAccountBookFolder("migrate_travel");
        travel.setAccountBookName("Travel");
        AccountBookVo.setOccasion(travel, 1); // a plain book
        BookStorage.getInstance(null).saveBook(travel); // kept on this phone without an account

        BookMigrateActivity page = pages.keep(Robolectric.buildActivity(BookMigrateActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("离线账本")));
        List<String> shown = ComposeTexts.of(content);
        assertEquals("1个", shown.get(shown.indexOf("离线账本") + 1)); // the offline group: one book

        unnamed.GuestAccountStore.setGuestId("Z3Vlc3QtaWQ="); // as a first start stores it: the sync reads it (else native code)
        List<String> sent = new ArrayList<>();
        HttpServer sync = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        sync.createContext("/", exchange -> {
            sent.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = (exchange.getRequestURI().getPath().equals("/accountbooks") ? "{\"id\":87}" : "{}").getBytes(StandardCharsets.UTF_8);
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
            assertTrue(ComposeTexts.touch(content, "确认迁移"));
            assertTrue(JobStart.await(() -> account.getAccountBookById(87) != null));
            assertTrue(sent.get(0), sent.get(0).startsWith("POST /accountbooks {\"name\":\"Travel\""));
        } finally {
            URLConfig.syncUrl = was;
            sync.stop(0);
            AppPreferences.setCurrentAccount("");
        }
    }
}
