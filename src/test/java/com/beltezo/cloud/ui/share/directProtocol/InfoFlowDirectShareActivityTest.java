package com.beltezo.cloud.ui.share.directProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.ui.share.CloudCommonShareActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The info flow's direct share opens the common share page on today's card, made from the server's user info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class InfoFlowDirectShareActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void todaysCardIsOfferedForSharing() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/homepage/infoFlow/operation")
                ? "{\"show\":true,\"data\":[{\"style\":\"default\",\"style_item_list\":["
                        + "{\"key\":\"accounting_days\",\"value\":\"321\"},{\"key\":\"current_time\",\"value\":\"" + System.currentTimeMillis() + "\"}],"
                        + "\"share_data\":{\"qr_code_url\":\"https://example.com/mini\"}}]}"
                : "{}");
        JobStart.cloudBook("cb-info-flow-share-book", "Home");

        InfoFlowDirectShareActivity direct = pages.keep(Robolectric.buildActivity(InfoFlowDirectShareActivity.class)).setup().get();
        assertTrue(JobStart.await(direct::isFinishing));
        Intent next = Shadows.shadowOf(direct).getNextStartedActivity();
        assertEquals(CloudCommonShareActivity.class.getName(), next.getComponent().getClassName());

        CloudCommonShareActivity share = pages.keep(Robolectric.buildActivity(CloudCommonShareActivity.class, next)).setup().get();
        View content = share.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("321"))); // the days the server counted
        assertTrue(ComposeTexts.of(content).contains("今日分享"));
    }
}
