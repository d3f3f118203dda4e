package com.beltezo.cloud.compose.restore;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.app.Application;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The book recycle bin lists the deleted cloud and sync books together, the latest deleted first; a cloud book
 * restored at the service's price (balance enough) is restored through the server and the sheet offers to view it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class CloudBookRestoreActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void deletedBookIsListedAndRestored() throws Exception {
        JobStart.withRouter();
        String[] consumed = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/premium-features/book_recover/intro")) {
                return "{\"feature_name\":\"Restore\",\"resources\":[{\"code\":\"800003\",\"display_name\":\"Restore a cloud book\",\"content\":\"Back with its data\"}]}";
            }
            if (path.endsWith("/premium-features/book_recover/discounts")) {
                return "{\"discount_amount\":\"0\"}";
            }
            if (path.endsWith("/terminal/premium-features/book_recover")) {
                return "{\"price\":\"10\"}";
            }
            if (path.endsWith("/v1/personal/accounts")) {
                return "[{\"source_type\":\"total\",\"balance\":\"100\"}]";
            }
            if (path.endsWith("/cloud-svcs/book_recover/pay-if-exhaust")) {
                okio.Buffer body = new okio.Buffer();
                try {
                    request.body().writeTo(body);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                consumed[0] = body.readUtf8();
                return "{}";
            }
            if (path.endsWith("/v3/book-group/cloud/deleted")) {
                return "{\"data\":[{\"book_id\":\"cb-deleted-cloud-book\",\"book_name\":\"Old cloud\",\"del_time\":\"1000\"}]}";
            }
            if (path.endsWith("/v1/accountbooks/deleted")) {
                return "{\"books\":[{\"id\":7,\"name\":\"New sync\",\"last_modify_time\":2000}]}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-restore-owner-book", "Current");

        CloudBookRestoreActivity page = pages.keep(Robolectric.buildActivity(CloudBookRestoreActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("Old cloud")));
        List<String> texts = ComposeTexts.of(content);
        assertTrue(texts.toString(), texts.indexOf("New sync") >= 0 && texts.indexOf("New sync") < texts.indexOf("Old cloud"));

        assertTrue(ComposeTexts.touch(content, "恢复", "Old cloud")); // the row's button answers raw touches only
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("10贝/次，确认恢复"))); // price 10, balance 100
        long settled = System.currentTimeMillis() + 1500; // the sheet slides up first
        JobStart.await(() -> System.currentTimeMillis() > settled);
        assertTrue(ComposeTexts.touch(content, "10贝/次，确认恢复"));
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("查看账本")));
        assertTrue(consumed[0], consumed[0].contains("\"operation_object_id\":\"cb-deleted-cloud-book\""));
    }
}
