package com.beltezo.cloud.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltezo.application.JobStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 71: creating a cloud book from a template. Without the cloud the template list fails: a toast, the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreateAccBookActivityTest {
    @Test
    public void noTemplatesFromTheCloudClosesThePage() throws Exception {
        JobStart.withRouter();
        CreateAccBookActivity screen = Robolectric.buildActivity(CreateAccBookActivity.class).setup().get();
        assertEquals("获取账本模板失败", JobStart.awaitToast("获取账本模板失败"));
        assertTrue(screen.isFinishing());
    }
}
