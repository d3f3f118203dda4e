package com.beltezo.biz.caoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * After a crash the crash library opens the screen that answers its error action; "customer service"
 * copies the crash details to the clipboard before it opens the chat, and a feedback that can't reach the
 * server says it failed (and may be sent again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMoneyErrorActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    /** The intent the crash library starts: the activity found by its error action, the config and the trace. */
    private MyMoneyErrorActivity crashScreen(Application app, Throwable crash) throws Exception {
        Intent error = new Intent("cat.ereza.customactivityoncrash.ERROR").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(error, 0);
        assertEquals(1, found.size());
        // the config MainMockApplication applies at start
        CaocConfig config = CaocConfig.Builder.create().backgroundMode(0).showErrorDetails(false).get();
        Intent intent = new Intent().setClassName(app, found.get(0).activityInfo.name)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", Log.getStackTraceString(crash));
        return pages.keep(Robolectric.buildActivity(MyMoneyErrorActivity.class, intent)).setup().get();
    }

    @Test
    public void customerServiceCopiesTheCrash() throws Exception {
        Application app = JobStart.withRouter();
        MyMoneyErrorActivity screen = crashScreen(app, new IllegalStateException("book lost"));
        screen.findViewById(R.id.customer_service_button).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("java.lang.IllegalStateException: book lost"));
        assertEquals("您尚未安装微信", JobStart.toast()); // the chat needs WeChat, which this phone lacks
    }

    @Test
    public void feedbackThatCannotBeSentSaysSo() throws Exception {
        Application app = JobStart.withRouter();
        MyMoneyErrorActivity screen = crashScreen(app, new IllegalStateException("book lost"));
        screen.findViewById(R.id.feedback_button).performClick(); // the server can't be reached here
        String failed = app.getString(R.string.SettingFeedbackActivity_res_id_17);
        assertEquals(failed, JobStart.awaitToast(failed));
        assertEquals(false, screen.feedbackSent);
    }
}
