package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;

/**
 * A switch-book link naming a cloud template no book of the phone comes from starts the book-creating
 * page for that template, which asks the cloud for a book of it and switches to the new book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAESEncryptUtil.class)
public class CreateBookLoadingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
        StoreManager.INSTANCE.setBookList(null);
    }

    @Test
    public void linkToANewTemplateCreatesTheBookAndSwitchesToIt() throws Exception {
        Application app = JobStart.withRouter();
        CulInit.INSTANCE.init(); // as MainMockApplication.onCreate does
        AppPreferences.setCurrentAccount("owner@example.com");
        StoreManager.INSTANCE.setBookList(new ArrayList<>()); // the user's cloud books, as loaded at start
        List<String> created = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v4/account-books")) {
                return "{}";
            }
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            created.add(body.readUtf8());
            return "{\"id\":\"book-000000000000000009\",\"name\":\"Travel\",\"cover\":{\"url\":\"\"},\"remark\":\"\","
                    + "\"role_list\":[\"owner\"],\"bill_status\":\"normal\",\"auth_status\":\"normal\"}";
        });
        // the link opened through the router, as the app opens a link: the router runs the switch-book service
        MRouter.get().build(Uri.parse("https://link.app.example/main/switch_book?cloudstoreId=tpl-unseen-9&dfrom=h5")).navigation();

        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateBookLoadingActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("tpl-unseen-9", create.getStringExtra("cloud_store_id"));

        CreateBookLoadingActivity page = pages.keep(Robolectric.buildActivity(CreateBookLoadingActivity.class, create)).setup().get();
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals("[{\"id\":\"tpl-unseen-9\",\"dfrom\":\"h5\"}]", created.toString());
        assertEquals("Travel", AccountBookManager.getInstance().getCurrentBook().getAccountBookName());
    }

    @Test
    public void pageResumedWhileCreatingAsksForOneBook() throws Exception {
        Application app = JobStart.withRouter();
        CulInit.INSTANCE.init(); // as MainMockApplication.onCreate does
        AppPreferences.setCurrentAccount("owner@example.com");
        StoreManager.INSTANCE.setBookList(new ArrayList<>());
        List<String> created = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v4/account-books")) {
                return "{}";
            }
            created.add(request.method());
            return "{\"id\":\"book-000000000000000010\",\"name\":\"Trip\",\"cover\":{\"url\":\"\"},\"remark\":\"\","
                    + "\"role_list\":[\"owner\"],\"bill_status\":\"normal\",\"auth_status\":\"normal\"}";
        });
        Intent create = new Intent(app, CreateBookLoadingActivity.class)
                .putExtra("cloud_store_id", "tpl-unseen-10").putExtra("bookFrom", "h5");

        // the user leaves the page and comes back while the book is being made
        CreateBookLoadingActivity page = pages.keep(Robolectric.buildActivity(CreateBookLoadingActivity.class, create))
                .setup().pause().resume().get();
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals("[POST]", created.toString());
    }
}
