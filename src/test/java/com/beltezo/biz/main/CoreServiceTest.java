package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.AppKv;
import com.beltezo.model.AccountBookVo;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BookServiceHolder;
import unnamed.BookStorage;
import unnamed.SQLiteManager;

/** The background service's run removes a transaction stored twice and tells the user in a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {
    @Rule public final OpenPages pages = new OpenPages();

    /**
     * The run schedules the cached-transaction upload check. An earlier test's WorkManager outlives this test and runs
     * it, and the switch it sets (AppKv too lives on) sends later tests' cloud uploads to workers nothing runs.
     */
    @After
    public void noUploadCheck() throws Exception {
        if (WorkManager.isInitialized()) {
            WorkManager.getInstance(ApplicationProvider.getApplicationContext()).cancelUniqueWork("UploadCheckWorker").getResult().get();
        }
        AppKv.INSTANCE.setSupportWorkManagerTransUpload(false);
    }

    @Test
    public void runDeletesRepeatedTransaction() throws Exception {
        Application app = JobStart.withRouter();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // offline: no server steps
        AccountBookVo book = JobStart.openBook("core_service_book");
        book.setAccountBookName("Home");
        BookStorage.getInstance(null).saveBook(book); // a book kept on this phone
        SQLiteDatabase db = SQLiteManager.getInstance(book.getOpenOptions()).getDatabase();
        for (long id : new long[] {-1, -2}) {
            db.execSQL("INSERT INTO t_transaction (transactionPOID, type, tradeTime, createdTime, buyerMoney, sellerMoney, memo)"
                    + " VALUES (?, 0, 1000, 2000, 12.5, 12.5, 'lunch')", new Object[] {id});
        }
        db.execSQL("INSERT INTO t_transaction (transactionPOID, type, tradeTime, createdTime, buyerMoney, sellerMoney, memo)"
                + " VALUES (-3, 0, 1000, 2000, 12.5, 12.5, 'dinner')");

        CoreService service = pages.keep(Robolectric.buildService(CoreService.class)).create().get();
        try {
            service.onHandleIntent(new Intent(app, CoreService.class));
        } finally {
            BookStorage.getInstance(null).removeBook(book, false); // later tests list the phone's books
        }

        assertEquals(2, SQLiteManager.getInstance(book.getOpenOptions()).getDatabase()
                .compileStatement("SELECT count(*) FROM t_transaction").simpleQueryForLong());
        assertEquals(1, BookServiceHolder.forBook(book).getMessageService().getAllMessages().size());
    }
}
