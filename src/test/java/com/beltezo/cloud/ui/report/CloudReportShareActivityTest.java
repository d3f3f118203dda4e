package com.beltezo.cloud.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report share page, opened through its route (/cloudbook/report_share), gets the report image's file
 * and the report's name from its router injector and stays open to share that image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudReportShareActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void routedShareGetsItsFileAndName() throws Exception {
        JobStart.withRouter();
        File image = File.createTempFile("report", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/cloudbook/report_share").withString("filePath", image.getPath())
                .withString("reportName", "月报").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(CloudReportShareActivity.class.getName(), open.getComponent().getClassName());

        CloudReportShareActivity page = pages.keep(Robolectric.buildActivity(CloudReportShareActivity.class, open)).setup().get();
        assertEquals(image.getPath(), page.filePath);
        assertEquals("月报", page.reportName);
        assertFalse(page.isFinishing());
    }
}
