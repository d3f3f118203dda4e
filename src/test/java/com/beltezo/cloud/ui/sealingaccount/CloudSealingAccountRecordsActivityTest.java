package com.beltezo.cloud.ui.sealingaccount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sealing records. The records page (route /cloudbook/cloud_sealing_account_records) lists the cloud's
 * sealings with their dates and who sealed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSealingAccountRecordsActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void noServers() {
        JobStart.realServers();
    }

    @Test
    public void cloudSealingsAreListed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v3/account-book/closingaccount/close")
                ? "{\"paging\":{\"has_more\":false},\"data\":[{\"id\":\"s1\",\"start_time\":\"1700049600000\",\"end_time\":"
                + "\"1701000000000\",\"update_time\":\"1701000000000\",\"remark\":\"Q4 closed\",\"creator\":{\"nickname\":\"Alice\"}}]}" : "{}");
        JobStart.cloudBook("cb-sealing-records-book-1", "Seal");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/cloudbook/cloud_sealing_account_records").navigation(caller);
        assertTrue(JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null));
        Activity page = pages.keep(Robolectric.buildActivity(CloudSealingRecordsActivity.class, shadowOf(caller).getNextStartedActivity())).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("Q4 closed")));
        List<String> shown = ComposeTexts.of(content);
        assertTrue(shown.toString(), shown.contains("2023.11.15-2023.11.26") && shown.contains("操作人：Alice"));
    }
}
