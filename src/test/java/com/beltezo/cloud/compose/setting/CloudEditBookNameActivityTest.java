package com.beltezo.cloud.compose.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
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

/** The cloud book's new name, saved on its edit page (/cloudbook/cloud_edit_book_name), goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudEditBookNameActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void newNameIsSent() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (request.url().encodedPath().endsWith("/v2/account-books/book/cb-rename-book-000001")) {
                Buffer body = new Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                sent.add(request.method() + " " + body.readUtf8());
            }
            return "{}";
        });
        JobStart.cloudBook("cb-rename-book-000001", "Home");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get(); // the book's settings page
        MRouter.get().build("/cloudbook/cloud_edit_book_name").navigation(settings);
        JobStart.await(() -> shadowOf(settings).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        CloudEditBookNameActivity page = pages.keep(Robolectric.buildActivity(CloudEditBookNameActivity.class,
                shadowOf(settings).getNextStartedActivity())).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.type(content, " Family ")));
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("8/16"))); // the counter: the new text is in
        assertTrue(ComposeTexts.click(content, "保存"));
        assertTrue(JobStart.await(page::isFinishing));
        shadowOf(Looper.getMainLooper()).idle(); // delivers the book the save posted, so no post is left pending past this test
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"name\":\"Family\""));
        assertEquals("Family", StoreManager.INSTANCE.getCurrentBook().getBookName());
    }

    @Test
    public void failedSaveKeepsOldName() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            if (request.url().encodedPath().endsWith("/v2/account-books/book/cb-rename-book-000002")) {
                sent.add(request.method());
                throw new java.io.UncheckedIOException(new java.net.ConnectException("no network")); // the save fails
            }
            return "{}";
        });
        JobStart.cloudBook("cb-rename-book-000002", "Home");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get(); // the book's settings page
        MRouter.get().build("/cloudbook/cloud_edit_book_name").navigation(settings);
        JobStart.await(() -> shadowOf(settings).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        CloudEditBookNameActivity page = pages.keep(Robolectric.buildActivity(CloudEditBookNameActivity.class,
                shadowOf(settings).getNextStartedActivity())).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.type(content, "Family")));
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("6/16")));
        assertTrue(ComposeTexts.click(content, "保存"));
        assertTrue(JobStart.await(page::isFinishing));
        assertEquals(1, sent.size());
        assertEquals("Home", StoreManager.INSTANCE.getCurrentBook().getBookName()); // the name the server keeps
    }
}
