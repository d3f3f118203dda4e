package com.beltezo.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.lifecycle.ViewModelProvider;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.bookmigrate.BookMigrateActivity;
import com.beltezo.biz.bookmigrate.BookMigrateVM;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.biz.splash.presplash.PreSplashActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;
import unnamed.AccountBookService;
import unnamed.AppPreferences;
import unnamed.Networker2;
import unnamed.SuiteLoadManager;

/**
 * The first-launch guide (the guest's sign-in failing) makes an offline book, two payouts go in. The sync
 * switch upgrades it into the guest's books, where the sync looks, and syncs it as a guest; signed in, the migration
 * page moves it to the account and a full sync runs. Each time the sync server gets the database with the payouts.
 */
@RunWith(RobolectricTestRunner.class)
// The app starts once a sandbox and PreSplashActivityTest has these shadows: instrumenting GuestIDHelper's package (its
// one class is shadowed anyway) gives this test a sandbox of its own.
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class},
        instrumentedPackages = "com.beltezo.core.helper")
public class SettingSyncAndBackupActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private volatile byte[] upload;
    private volatile boolean guest;

    @Test
    public void guideBookReachesTheSyncAsGuestAndSignedIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // as a device's process start: the manifest's start-up provider (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        JobStart.servers(request -> { // the guest's sign-in fails until the guide is done
            String path = request.url().encodedPath();
            return path.endsWith("/device_credential") ? (guest ? "{\"username\":\"g1\",\"password\":\"p\"}" : null)
                    : path.endsWith("oauth2/token") ? "{\"access_token\":\"t\"}" : path.endsWith("_migration") ? "{}" : null;
        });
        Networker2 played = Networker.networker;
        HttpServer sync = HttpServer.create(new InetSocketAddress("localhost", 0), 0); // through HttpClientHelper's client
        sync.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            byte[] out = (path.endsWith("_status") ? "{\"standard_timestamp\":" + System.currentTimeMillis() + ",\"accountbooks\":[{"
                    + "\"id\":501,\"name\":\"a\",\"type\":\"slave\",\"template\":\"\",\"cover_image\":\"\",\"waiting_time\":0}]}"
                    : path.endsWith("/accountbooks") ? "{\"id\":501}" : path.endsWith("_data") ? "{\"session_key\":\"s\"}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            if (path.endsWith("_data")) { // the uploaded database comes back as the merged copy
                int from = body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4;
                upload = Arrays.copyOfRange(raw, from, body.lastIndexOf("\r\n--"));
            } else if (path.endsWith("/synced_accountbook")) {
                out = upload;
            }
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        sync.start();
        URLConfig.syncUrl = URLConfig.bookApiUrl = "http://localhost:" + sync.getAddress().getPort();
        try {
            SplashScreenActivity splash = JobStart.consent(pages);
            Networker.networker = played; // the released start steps build the client anew
            Intent preSplash = JobStart.next(splash); // the guide: PreSplash, recommend, templates (the default pick)
            assertTrue(JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad()));
            Activity loading = pages.keep(Robolectric.buildActivity(PreSplashActivity.class, preSplash)).setup().get();
            Activity page = JobStart.open(pages, JobStart.next(loading));
            page.findViewById(R.id.select_template_btn).performClick();
            Activity templates = JobStart.open(pages, JobStart.next(page));
            assertTrue(JobStart.step(() -> JobStart.texts(templates.getWindow().getDecorView()).contains("标准账本")));
            templates.findViewById(R.id.ok_btn).performClick();
            Activity home = JobStart.open(pages, JobStart.next(templates));
            assertTrue(JobStart.step(() -> JobStart.texts(home.getWindow().getDecorView()).contains("离线账本")));
            AccountBookManager.getInstance().setCurrentBook(AccountBookService.getLocalAccountBooks().get(0));
            AccountVo cash = JobStart.account("cash", 3);
            long lunch = JobStart.category("food", "lunch");
            JobStart.payout(cash, lunch, 18, "rice", 1_700_000_000_000L);
            JobStart.payout(cash, lunch, 27, "soup", 1_700_000_000_000L);

            guest = true;
            JobStart.open(pages, new Intent(app, SettingSyncAndBackupActivity.class)).findViewById(R.id.sync_sriv).performClick();
            assertEquals("rice 18,soup 27", uploadedPayouts());

            AppPreferences.setCurrentAccount("u@example.com"); // signed in
            AppPreferences.setAccessToken("tok-u");
            BookMigrateActivity migratePage = (BookMigrateActivity) JobStart.open(pages, new Intent(app, BookMigrateActivity.class));
            BookMigrateVM migrate = new ViewModelProvider(migratePage).get(BookMigrateVM.class);
            assertTrue(JobStart.step(() -> "migrate_before".equals(migrate.getUiState().getValue().getStatus())));
            migrate.confirmMigrate(); // 确认迁移
            assertTrue(JobStart.step(() -> "migrate_success".equals(migrate.getUiState().getValue().getStatus())));
            upload = null;
            JobStart.open(pages, new Intent(app, SettingSyncAndBackupActivity.class)).findViewById(R.id.full_sync_briv).performClick();
            assertEquals("rice 18,soup 27", uploadedPayouts());
        } finally { // the sandbox is this test's own: the app's state ends with it
            sync.stop(0);
        }
    }

    /** Once the sync dialog closed itself: the payouts (memo and cost) in the database the sync uploaded. */
    private String uploadedPayouts() throws Exception {
        assertTrue(JobStart.step(() -> upload != null && !ShadowDialog.getLatestDialog().isShowing()));
        File db = File.createTempFile("upload", ".sqlite");
        Files.write(db.toPath(), new GZIPInputStream(new ByteArrayInputStream(upload)).readAllBytes());
        String payouts = "select group_concat(memo || ' ' || buyerMoney) from t_transaction";
        try (Cursor rows = SQLiteDatabase.openDatabase(db.getPath(), null, 0).rawQuery(payouts, null)) {
            return rows.moveToFirst() ? rows.getString(0) : null;
        }
    }
}
