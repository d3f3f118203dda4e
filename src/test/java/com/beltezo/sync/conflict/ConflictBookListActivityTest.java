package com.beltezo.sync.conflict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.base.provider.SyncProvider;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppPreferences;
import unnamed.BookStorage;
import unnamed.ConflictBookItem;

/**
 * A sync whose upload the sync server refuses with a conflict list ends in the sync dialog's "去处理"
 * button, which opens the conflict list with the book and its conflicts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConflictBookListActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void serverConflictsOpenTheConflictList() throws Exception {
        syncMeetingConflicts(false);
    }

    /** The server first turns the sync away as busy: 重试 is offered, and the retry that meets the conflicts offers them. */
    @Test
    public void retryThatMeetsConflictsOffersThem() throws Exception {
        syncMeetingConflicts(true);
    }

    private void syncMeetingConflicts(boolean busyFirst) throws Exception {
        JobStart.withRouter();
        JobStart.noPhoneBooks();
        AppPreferences.setCurrentAccount("conflicts@example.com");
        AppPreferences.setAccessTokenType("bearer");
        AppPreferences.setAccessToken("tok-2");
        AccountBookVo book = new AccountBookVo("Home", "conflict_home", "conflicts@example.com");
        book.setSyncAccountBookID(78);
        BookStorage books = BookStorage.getInstance("conflicts@example.com");
        books.saveBook(book);
        String conflicts = "[{\\\"tableName\\\":\\\"t_account\\\",\\\"serverId\\\":7,\\\"clientId\\\":-3,\\\"cpllideType\\\":1,"
                + "\\\"content\\\":\\\"{}\\\",\\\"operation\\\":{\\\"type\\\":\\\"optional\\\",\\\"options\\\":[{\\\"name\\\":\\\"keep\\\",\\\"value\\\":\\\"1\\\"}]}}]";
        AtomicBoolean busy = new AtomicBoolean(busyFirst);
        Map<String, Supplier<String>> answers = Map.of("/accountbooks/sync_status", () -> "{\"standard_timestamp\":" + System.currentTimeMillis()
                + ",\"accountbooks\":[{\"id\":78,\"name\":\"Home\",\"type\":\"master\",\"template\":\"\",\"cover_image\":\"\",\"waiting_time\":"
                + (busy.getAndSet(false) ? 60 : 0) + "}]}",
                "/accountbook_data", () -> "{\"message\":\"conflict\",\"conflictList\":\"" + conflicts + "\"}");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] out = answers.getOrDefault(path, () -> "").get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(out.length == 0 ? 404 : path.equals("/accountbook_data") ? 500 : 200, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String syncUrl = URLConfig.syncUrl;
        String bookApiUrl = URLConfig.bookApiUrl;
        URLConfig.syncUrl = URLConfig.bookApiUrl = "http://localhost:" + server.getAddress().getPort();
        try {
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ((SyncProvider) MRouter.get().build("/SyncModule/sync_provider").navigation()).showSyncProgressDialog(screen, ok -> { });
            SyncProgressDialog dialog = (SyncProgressDialog) ShadowDialog.getLatestDialog();
            if (busyFirst) {
                awaitResult(dialog);
                assertEquals(SyncProgressDialog.retryActionLabel, dialog.tryButton.getText().toString());
                View decor = dialog.getWindow().getDecorView(); // drawn as on screen (the progress bar sets up on its first draw)
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                dialog.tryButton.performClick();
            }
            awaitResult(dialog);
            assertEquals("\u53bb\u5904\u7406", dialog.tryButton.getText().toString());
            dialog.tryButton.performClick();

            Intent intent = shadowOf(screen).getNextStartedActivity();
            ConflictBookListActivity list = pages.keep(Robolectric.buildActivity(ConflictBookListActivity.class, intent)).setup().get();
            List<ConflictBookItem> listed = new ViewModelProvider(list).get(ConflictBookListVM.class).getState().getValue().getItemList();
            assertEquals(1, listed.size());
            assertEquals(78, listed.get(0).getAccountBook().getSyncAccountBookID());
            assertEquals("t_account", listed.get(0).getConflictItemList().get(0).getTableName());
        } finally {
            URLConfig.syncUrl = syncUrl;
            URLConfig.bookApiUrl = bookApiUrl;
            server.stop(0);
            books.removeBook(books.getAccountBookById(78), false);
            AppPreferences.setAccessToken("");
            AppPreferences.setAccessTokenType("");
            AppPreferences.setCurrentAccount(""); // later tests start as a guest
        }
    }

    private static void awaitResult(SyncProgressDialog dialog) throws InterruptedException {
        for (int i = 0; i < 150 && dialog.tryButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the worker's result is posted
        }
    }
}
