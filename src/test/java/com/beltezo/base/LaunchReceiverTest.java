package com.beltezo.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.beltezo.application.JobStart;
import com.beltezo.common.CommonWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A launch command (requestGoToUrl) sent to the app's LaunchReceiver opens the screen it names (old type 58: in-app web). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchReceiverTest {
    @Test
    public void launchCommandOpensItsPage() throws Exception {
        Application app = JobStart.withRouter();

        String p = "{\"type\":\"ActivityNavigation\",\"url\":\"58\"}"; // 58: the in-app web page
        // the command as UrlLauncher.launchScheme sends it for a non-web link
        app.sendBroadcast(new Intent("com.beltezo.action.SERVER_RECEIVER_LAUNCH").setPackage(app.getPackageName())
                .putExtra("launch_scheme_cmd", "launch_finance_cmd")
                .putExtra("url", "zenlanix://finance/requestGoToUrl?p=" + Uri.encode(p)));
        shadowOf(Looper.getMainLooper()).idle();

        JobStart.await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
    }
}
