package com.beltezo.sync.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.beltezo.application.JobStart;
import com.beltezo.base.provider.SyncProvider;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.DaoManager2;
import unnamed.GuestAccountStore;

/**
 * The sync service is found through the router (/SyncModule/sync_provider, as WidgetManager does); asked to
 * sync, it shows the progress dialog. With no account (the guest account service says none) the sync fails at once.
 * Signed in, it asks the sync server which books to sync (the user's token, each sync book); the book answered is
 * named as the server names it and goes into a full sync: its database goes up, the merged copy comes down under the
 * session key answered and is committed; the dialog reports the success and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncProviderImplTest {
    @Test
    public void routedServiceSyncsWithTheSyncServer() throws Exception {
        JobStart.withRouter();
        JobStart.noPhoneBooks();
        SyncProvider sync = (SyncProvider) MRouter.get().build("/SyncModule/sync_provider").navigation();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // A guest whose appeal was rejected: the guest check answers without the device-id native library
        // (GuestIDHelper), which can't load on the JVM.
        GuestAccountStore.setAppealState("rejected");
        SyncProgressDialog dialog = sync(sync, screen, results);
        assertEquals("sync_common_res_id_41", dialog.resultText.getText().toString()); // the failure text
        dialog.closeIcon.performClick();

        AppPreferences.setCurrentAccount("syncer@example.com");
        AppPreferences.setAccessTokenType("bearer");
        AppPreferences.setAccessToken("tok-1");
        AccountBookVo book = new AccountBookVo("Home", "sync_job_book", "syncer@example.com");
        book.setSyncAccountBookID(77);
        BookStorage books = BookStorage.getInstance("syncer@example.com");
        books.saveBook(book);
        List<String> sent = new CopyOnWriteArrayList<>();
        Map<String, String> bodies = new ConcurrentHashMap<>();
        Map<String, byte[]> answers = new ConcurrentHashMap<>(Map.of("/accountbooks/sync_status", ("{\"standard_timestamp\":"
                + System.currentTimeMillis() + ",\"accountbooks\":[{\"id\":77,\"name\":\"Family\",\"type\":\"master\",\"template\":\"\","
                + "\"cover_image\":\"\",\"waiting_time\":0}]}").getBytes(StandardCharsets.UTF_8),
                "/accountbook_data", "{\"session_key\":\"s-1\"}".getBytes(StandardCharsets.UTF_8), "/commit", new byte[] {'{', '}'}));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            bodies.put(path, body);
            String key = exchange.getRequestHeaders().getFirst(path.endsWith("/sync_status") ? "Authorization" : "Session-Key");
            sent.add(key == null ? path : path + " " + key);
            if (path.equals("/accountbook_data")) { // the uploaded database comes back as the server's merged copy
                int from = body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4;
                answers.put("/synced_accountbook", Arrays.copyOfRange(raw, from, body.lastIndexOf("\r\n--")));
            }
            byte[] out = answers.get(path);
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
        String syncUrl = URLConfig.syncUrl;
        String bookApiUrl = URLConfig.bookApiUrl;
        URLConfig.syncUrl = URLConfig.bookApiUrl = "http://localhost:" + server.getAddress().getPort();
        try {
            dialog = sync(sync, screen, results);
            assertEquals(List.of("/accountbooks/sync_status bearer tok-1", "/v1/configs/77", "/accountbook_data",
                    "/synced_accountbook s-1", "/commit s-1"), sent);
            JSONObject asked = new JSONObject(bodies.get("/accountbooks/sync_status"));
            assertEquals(77, asked.getJSONArray("accountbooks").getJSONObject(0).getLong("id"));
            assertEquals("manual all 0", asked.getString("sync_mode") + " " + asked.getString("sync_scope") + " " + asked.getInt("is_guest"));
            assertTrue(bodies.get("/accountbook_data").contains("\"accountbook_id\":77"));
            assertEquals("Family", books.getAccountBookById(77).getAccountBookName());
            // the book went up with its base info (device info and the book database's version), now the local copy's
            assertEquals(112, new JSONObject(DaoManager2.getInstance(books.getAccountBookById(77).getOpenOptions())
                    .getPropertyDao().getValue("deviceInfo")).getInt("db_version"));
            assertEquals("SyncProgressDialog_res_id_11", dialog.resultText.getText().toString()); // the success text
            assertEquals(List.of(false, true), results); // the dialog closes itself after a success
        } finally {
            URLConfig.syncUrl = syncUrl;
            URLConfig.bookApiUrl = bookApiUrl;
            server.stop(0);
            books.removeBook(books.getAccountBookById(77), false);
            AppPreferences.setAccessToken("");
            AppPreferences.setAccessTokenType("");
            JobStart.realServers();
        }
    }

    /** Shows the sync dialog and waits until it offers its close icon (a failure) or closes (a success), at most 15 s. */
    private static SyncProgressDialog sync(SyncProvider sync, FragmentActivity screen, List<Boolean> results) throws Exception {
        sync.showSyncProgressDialog(screen, results::add);
        SyncProgressDialog dialog = (SyncProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 150 && dialog.isShowing() && dialog.closeIcon.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the worker's result is posted
        }
        return dialog;
    }
}
